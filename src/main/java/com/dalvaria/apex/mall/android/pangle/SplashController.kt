/*
 * Drives one splash ad into a given container. loadWhenLaidOut waits for a size, acquires a
 * request attempt, loads with the container's pixel and dp sizes, and shows the ad once it
 * renders. Two deferreds report progress: loadSettled completes on any load outcome, and rendered
 * tells whether the ad reached the container. giveUp completes both, so waiters do not hang.
 * finish ends the splash and calls onDone once, while destroy also cancels the attempt and empties
 * the container. SDK callbacks are posted to the UI thread, and the finished flag makes late
 * results drop out.
 */
package com.dalvaria.apex.mall.android.pangle

import android.app.Activity
import android.widget.FrameLayout
import androidx.core.view.doOnLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * 开屏广告：[container] 布局完成后按其尺寸请求开屏广告并放入其中。
 *
 * 广告关闭（跳过或倒计时结束）、调用方超时 [timedOut] 或离开 [finish] 时结束，并只调用一次 [onDone]。
 * 所有方法在主线程调用。
 */
class SplashController(
    private val activity: Activity,
    private val container: FrameLayout,
    private val type: AdEventType,
    private val onDone: () -> Unit,
) {
    /**
     * Getting the policy also loads the saved ad policy before the first request.
     */
    private val policy = PangleAdRuntime.policy(activity)
    private val settled = CompletableDeferred<Unit>()
    private val shown = CompletableDeferred<Boolean>()
    private var codeId: String? = null
    private var attempt: AdRequestPolicy.Attempt? = null
    private var ad: CSJSplashAd? = null
    /**
     * Set by finish and destroy; once set, loads, renders and failures are ignored.
     */
    private var finished = false
    private var destroyed = false

    /** 加载有了结果（成功、失败或放弃）时完成。 */
    val loadSettled: Deferred<Unit> get() = settled

    /** 广告渲染并放进容器为 true；请求被节奏拦下、加载或渲染失败、结束或销毁为 false。 */
    val rendered: Deferred<Boolean> get() = shown

    /** 等容器有了尺寸再请求 [codeId]；只请求一次。 */
    fun loadWhenLaidOut(codeId: String) {
        // A second call, or any call after finish, is ignored.
        if (finished || this.codeId != null) return
        this.codeId = codeId
        container.doOnLayout { load(codeId) }
    }

    /** 预算用尽仍未展示：结束开屏。 */
    fun timedOut() {
        if (finished) return
        // A timeout is logged only when nothing was shown; finish then completes any pending
        // signal with false.
        if (!shown.isCompleted) event("timeout")
        finish()
    }

    /** 结束开屏（广告关闭、离开页面）；只回调一次 [onDone]。 */
    fun finish() {
        if (finished) return
        finished = true
        // Both signals are complete before onDone runs, so a caller reacting to onDone does not
        // wait on them.
        giveUp()
        onDone()
    }

    fun destroy() {
        if (destroyed) return
        destroyed = true
        finished = true
        giveUp()
        // Cancelled rather than failed, so no backoff follows; an attempt already settled by show
        // or fail ignores this.
        attempt?.let(policy::cancelled)
        ad = null
        container.removeAllViews()
    }

    private fun load(codeId: String) {
        if (finished) return
        attempt = policy.acquire(AdKind.SPLASH, codeId, 0)
        // A null attempt means a cooldown or a request in flight, so the splash gives up without
        // requesting.
        if (attempt == null) {
            event("suppressed_cooldown_or_inflight")
            giveUp()
            return
        }
        event("request")
        // Express size is in dp, image size in pixels: a 1080×1920 px container at density 3
        // requests 360×640 dp.
        val density = activity.resources.displayMetrics.density
        val slot = AdSlot.Builder()
            .setCodeId(codeId)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setExtraObject("show_adn_load_error_detail", false)
                    .build(),
            )
            .setImageAcceptedSize(container.width, container.height)
            .setExpressViewAcceptedSize(container.width / density, container.height / density)
            .build()
        // Each SDK callback is posted to the UI thread, which keeps all state changes on one
        // thread as the class requires.
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(slot, object : TTAdNative.CSJSplashAdListener {
            override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
                activity.runOnUiThread {
                    event("loaded")
                    // Load success completes only loadSettled; rendered waits for the render
                    // callback.
                    settled.complete(Unit)
                }
            }

            override fun onSplashLoadFail(error: CSJAdError?) {
                activity.runOnUiThread { fail("load_failed", error) }
            }

            override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                activity.runOnUiThread { show(ad) }
            }

            override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
                activity.runOnUiThread { fail("render_failed", error) }
            }
        }, LOAD_TIMEOUT_MS)
    }

    private fun show(splash: CSJSplashAd?) {
        // A load that ends after the splash is over is dropped.
        if (finished || splash == null) {
            // A render after the end, or a null one, cancels its attempt so the slot is freed
            // without backoff.
            attempt?.let(policy::cancelled)
            giveUp()
            return
        }
        ad = splash
        splash.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
            override fun onSplashAdShow(ad: CSJSplashAd?) {
                // The attempt is settled as shown at impression, which clears the slot's failure
                // backoff.
                attempt?.let(policy::shown)
                event("impression")
                PangleAdRuntime.track(type, codeId.orEmpty(), click = false, ecpm = ad?.mediationManager?.showEcpm)
            }

            override fun onSplashAdClick(ad: CSJSplashAd?) {
                event("click")
                PangleAdRuntime.track(type, codeId.orEmpty(), click = true)
            }

            override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
                event("closed", closeType)
                // Closing by skip or countdown goes through finish, which calls onDone once.
                finish()
            }
        })
        // The container is cleared before the ad view goes in.
        container.removeAllViews()
        splash.showSplashView(container)
        event("rendered")
        // complete has no effect once already completed, so loadSettled keeps its earlier
        // completion from load success.
        settled.complete(Unit)
        shown.complete(true)
    }

    private fun fail(reason: String, error: CSJAdError?) {
        // Failures arriving after the splash has ended are ignored.
        if (finished) return
        // Counts toward backoff: after a first failure the next splash request waits
        // retryFirstSeconds.
        attempt?.let(policy::failed)
        event(reason, error?.code, error?.msg)
        giveUp()
    }

    /** Completes both signals; one already completed keeps its value. */
    private fun giveUp() {
        settled.complete(Unit)
        shown.complete(false)
    }

    private fun event(event: String, code: Int? = null, detail: String? = null) {
        PangleAdRuntime.event(AdKind.SPLASH, codeId.orEmpty(), "${type.name.lowercase()}_$event", attempt, code, detail)
    }

    private companion object {
        /**
         * Passed to loadSplashAd as its load timeout.
         */
        const val LOAD_TIMEOUT_MS = 3_500
    }
}
