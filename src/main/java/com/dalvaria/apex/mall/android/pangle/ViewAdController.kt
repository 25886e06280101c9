/*
 * Drives one view-based ad from request to disposal. start asks the request policy for an attempt,
 * arms a ten-second load timeout and calls the subclass's request. The subclass then reports back
 * through rendered, shown, clicked, fail, discard and dismissed, which update the
 * Compose-observable height and timestamps. A rendered but unshown ad expires after the configured
 * retention, either through a posted timer or through validatePending. The terminal paths call
 * destroy, which cancels both timers, releases the attempt and clears the container, and then set
 * the height to 0 to collapse the slot.
 */
package com.dalvaria.apex.mall.android.pangle

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.FrameLayout
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

abstract class ViewAdController(
  val activity: Activity,
  val kind: AdKind,
  val codeId: String,
  val widthDp: Float,
  val slot: Int = 0,
) {
  val key: String get() = adKey(kind, codeId, slot)
  val container = FrameLayout(activity)
  /**
   * -1 means not yet measured, 0 means collapsed, and a positive value comes from rendered.
   */
  var heightDp by mutableFloatStateOf(-1f)
    private set
  var loadedAt by mutableStateOf<Long?>(null)
    private set
  var shownAt by mutableStateOf<Long?>(null)
    private set
  var disposed by mutableStateOf(false)
    private set

  private val policy = PangleAdRuntime.policy(activity)
  private val handler = Handler(Looper.getMainLooper())
  private val timeout = Runnable { fail("load_timeout") }
  private val unusedTimeout = Runnable { updateRetention() }
  private var attempt: AdRequestPolicy.Attempt? = null
  private var started = false
  private var active = false

  /**
   * True only before start and before disposal.
   */
  val idle: Boolean get() = !started && !disposed

  fun start(trigger: String) {
    // Each controller requests at most once, so later calls do nothing.
    if (started || disposed) return
    started = true
    attempt = policy.acquire(kind, codeId, slot)
    // A null attempt means the policy refused the request, so the controller is disposed and
    // collapsed without ever calling request.
    if (attempt == null) {
      event("suppressed_cooldown_or_inflight")
      destroy()
      heightDp = 0f
      return
    }
    event(trigger)
    handler.postDelayed(timeout, 10_000L)
    // An exception thrown synchronously by request is handled like a load failure.
    runCatching { request() }.onFailure { fail("request_exception", detail = it.javaClass.simpleName) }
  }

  fun setActive(active: Boolean) {
    // The flag is stored so that rendered can apply it to the SDK once the ad exists.
    this.active = active
    if (!disposed) setSdkActive(active)
  }

  /**
   * A shown feed ad is retired once bannerRefreshMs has passed since its impression. An unshown ad
   * expires after unusedRetentionMs from load, or as soon as the SDK is not ready. For example, an
   * ad loaded at 1000 with 60000 retention and checked at 61500 has waited 60500, so it expires.
   */
  fun validatePending(retireShown: Boolean = true) {
    val ready = loadedAt ?: return
    if (disposed) return
    val visible = shownAt
    if (visible != null) {
      if (
        retireShown &&
        kind.isFeed &&
        SystemClock.elapsedRealtime() - visible >= PangleAdRuntime.config.value.bannerRefreshMs
      ) {
        event("previous_impression_retired")
        destroy()
        heightDp = 0f
      }
      return
    }
    if ((SystemClock.elapsedRealtime() - ready) >= PangleAdRuntime.config.value.unusedRetentionMs) expire()
    else if (!sdkReady()) expire("sdk_not_ready")
  }

  protected fun rendered(height: Float) {
    if (disposed) return
    // Cancels the load timeout so that it cannot fail an ad that has already rendered.
    handler.removeCallbacks(timeout)
    loadedAt = SystemClock.elapsedRealtime()
    heightDp = height
    setSdkActive(active)
    updateRetention()
    event("rendered")
  }

  protected fun shown() {
    // Only the first impression is recorded and tracked.
    if (disposed || shownAt != null) return
    shownAt = SystemClock.elapsedRealtime()
    // A shown ad can no longer expire as unused.
    handler.removeCallbacks(unusedTimeout)
    attempt?.let(policy::shown)
    event("impression")
    PangleAdRuntime.track(if (kind.isFeed) AdEventType.FEED else AdEventType.BANNER, codeId, click = false, ecpm = showEcpm())
  }

  protected fun clicked() {
    if (disposed) return
    event("click")
    PangleAdRuntime.track(if (kind.isFeed) AdEventType.FEED else AdEventType.BANNER, codeId, click = true)
  }

  protected fun fail(reason: String, code: Int? = null, detail: String? = null) {
    if (disposed) return
    attempt?.let(policy::failed)
    event(reason, code, detail)
    destroy()
    heightDp = 0f
  }

  protected fun discard(reason: String) {
    if (disposed) return
    event(reason)
    destroy()
    heightDp = 0f
  }

  protected fun dismissed() {
    if (disposed) return
    event("dismissed")
    destroy()
    heightDp = 0f
  }

  fun expire(reason: String = "unused_expired") {
    // Shown ads are never expired as unused.
    if (disposed || shownAt != null) return
    event(reason)
    destroy()
    heightDp = 0f
  }

  fun updateRetention() {
    handler.removeCallbacks(unusedTimeout)
    val ready = loadedAt ?: return
    if (disposed || shownAt != null) return
    // For example, an ad loaded at 5000 with 30000 retention and checked at 20000 gets a 15000 ms
    // timer. When the timer fires at 35000, this method runs again, computes a delay of 0 and
    // expires the ad.
    val delay = ready + PangleAdRuntime.config.value.unusedRetentionMs - SystemClock.elapsedRealtime()
    if (delay <= 0L) expire() else handler.postDelayed(unusedTimeout, delay)
  }

  fun destroy() {
    if (disposed) return
    // Set before teardown, so repeated calls return early.
    disposed = true
    handler.removeCallbacks(timeout)
    handler.removeCallbacks(unusedTimeout)
    attempt?.let(policy::cancelled)
    container.removeAllViews()
    destroyAd()
    event("disposed")
  }

  protected abstract fun request()
  protected abstract fun sdkReady(): Boolean
  protected abstract fun setSdkActive(active: Boolean)
  protected abstract fun showEcpm(): MediationAdEcpmInfo?
  protected abstract fun destroyAd()

  // Slot 0 reports the bare code id; other slots are suffixed with "#slot".
  internal fun event(event: String, code: Int? = null, detail: String? = null) {
    PangleAdRuntime.event(kind, slot.takeIf { it != 0 }?.let { "$codeId#$it" } ?: codeId, event, attempt, code, detail)
  }
}
