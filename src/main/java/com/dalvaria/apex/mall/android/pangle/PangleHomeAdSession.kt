/*
 * Keeps one view-ad controller per ad key (kind, code id, slot) across recompositions and shows it
 * in Compose. PangleViewAd waits for the SDK, measures the width, obtains a controller from the
 * session (a prefetched one if available), activates it with visibility and lifecycle, and reports
 * its height through onResult. For banners it loads a standby controller before the refresh time
 * and promotes it when due, bumping a generation counter so the new entry is remembered. Loaded
 * ads that are never shown expire after the retention window. The session destroys all its
 * controllers on close, which runs when rememberPangleHomeAdSession leaves composition.
 */
package com.dalvaria.apex.mall.android.pangle

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.SystemClock
import android.view.ViewGroup
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/** 每个广位维护一个稳定实例，并复用预缓存。 */
class PangleHomeAdSession {
    /**
     * Current controller per adKey; replaced by obtain when disposed or resized, and by promote.
     */
    private val entries = mutableMapOf<String, ViewAdController>()
    /**
     * At most one pending replacement per key, loading while the current banner is still on
     * screen.
     */
    private val standbys = mutableMapOf<String, ViewAdController>()

    internal fun obtain(
        kind: AdKind,
        codeId: String,
        slot: Int,
        widthDp: Float,
        factory: () -> ViewAdController,
    ): ViewAdController {
        val key = adKey(kind, codeId, slot)
        val current = entries[key]
        if (current != null) {
            // Reuse needs a live controller whose width matches within 2 dp; otherwise the old one
            // is destroyed before the map entry is overwritten.
            if (!current.disposed && sameAdWidth(current.widthDp, widthDp)) return current
            current.destroy()
        }
        // A prefetched controller for the same kind, code id, slot and width wins over building a
        // new one; whichever is returned becomes the entry.
        return (
            PangleAdPrefetcher.take(kind, codeId, slot, widthDp)
                ?: factory()
            ).also { entries[key] = it }
    }

    /**
     * Same reuse rule as obtain, but a new standby is started at once so it loads in the
     * background.
     */
    internal fun standby(
        current: ViewAdController,
        factory: () -> ViewAdController,
    ): ViewAdController {
        val key = current.key
        val existing = standbys[key]
        if (existing != null) {
            if (!existing.disposed && sameAdWidth(existing.widthDp, current.widthDp)) return existing
            existing.destroy()
        }
        return factory().also {
            standbys[key] = it
            it.start("request_banner_standby")
        }
    }

    internal fun promote(current: ViewAdController, next: ViewAdController) {
        val key = current.key
        // The identity check removes the standby only when it is the one being promoted; the old
        // current controller is then destroyed.
        if (standbys[key] === next) standbys.remove(key)
        entries[key] = next
        current.destroy()
    }

    internal fun dropStandby(current: ViewAdController) {
        standbys.remove(current.key)?.destroy()
    }

    /**
     * After close both maps are empty, so a later obtain starts from prefetch or the factory.
     */
    fun close() {
        (entries.values + standbys.values).forEach { it.destroy() }
        entries.clear()
        standbys.clear()
    }
}

/**
 * The standby request begins this long before the banner's refresh time.
 */
private const val BANNER_STANDBY_LEAD_MS = 10_000L
/**
 * Pause before trying again when a standby was disposed before it could be promoted.
 */
private const val BANNER_STANDBY_RETRY_MS = 10_000L

fun adKey(kind: AdKind, codeId: String, slot: Int): String = "$kind:$codeId#$slot"

/**
 * Example: 360 vs 361.5 gives 1.5, so it is reused; 360 vs 362 gives 2, so a new controller is
 * made.
 */
fun sameAdWidth(a: Float, b: Float): Boolean = abs(a - b) < 2f

@Composable
fun rememberPangleHomeAdSession(): PangleHomeAdSession {
    val context = LocalContext.current
    PangleAdRuntime.policy(context)
    val session = remember { PangleHomeAdSession() }
    // Leaving composition closes the session and destroys every controller it holds.
    DisposableEffect(session) {
        onDispose { session.close() }
    }
    return session
}

@Composable
fun PangleViewAd(
    session: PangleHomeAdSession,
    kind: AdKind,
    codeId: String,
    active: Boolean,
    onResult: (Float) -> Unit,
    slot: Int = 0,
    attach: Boolean = true,
    factory: (Activity, Float) -> ViewAdController,
) {
    val context = LocalContext.current
    // Without an Activity in the context chain nothing is rendered and nothing is reported.
    val activity = context.findActivity() ?: return
    val ready by PangleSdkInitializer.ready.collectAsStateWithLifecycle()
    val settings by PangleAdRuntime.config.collectAsStateWithLifecycle()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val lifecycleState by lifecycle.currentStateFlow.collectAsStateWithLifecycle()
    val resumed = lifecycleState.isAtLeast(Lifecycle.State.RESUMED)
    val report by rememberUpdatedState(onResult)

    // Report zero height when the SDK does not become ready in time.
    LaunchedEffect(codeId, active, resumed) {
        if (!active || !resumed) return@LaunchedEffect
        // If the SDK is already ready, first returns at once; only a 10 s timeout reports height
        // 0. The effect restarts whenever codeId, active or resumed changes.
        val arrived = withTimeoutOrNull(10_000) { PangleSdkInitializer.ready.first { it } } ?: false
        if (!arrived) report(0f)
    }
    if (!ready) return

    BoxWithConstraints(Modifier.fillMaxWidth()) {
        val width = maxWidth.value
        // Unbounded or zero width skips rendering, since controllers are sized by width.
        if (!width.isFinite() || width <= 0f) return@BoxWithConstraints
        if (attach) LaunchedEffect(kind, width) { PangleAdRuntime.rememberAdWidth(activity, kind, width) }
        // Resets to 0 when session, kind, code id, slot or width change; raised after a standby
        // promotion.
        var generation by remember(session, kind, codeId, slot, width) { mutableIntStateOf(0) }
        // Including generation makes remember call obtain again after promote, which now returns
        // the promoted entry.
        val controller = remember(generation, session, kind, codeId, slot, width) {
            session.obtain(kind, codeId, slot, width) { factory(activity, width) }
        }
        // onDispose deactivates the old state before the next one applies, so a controller is
        // active only while both active and resumed.
        DisposableEffect(controller, active, resumed) {
            controller.setActive(active && resumed)
            onDispose { controller.setActive(false) }
        }
        val height = controller.heightDp
        LaunchedEffect(controller, height) { report(controller.heightDp) }

        // A plain array flag changes without recomposing; the first activation keeps an already
        // shown ad, and later reactivations pass retireShown = true.
        val firstActivation = remember(controller) { booleanArrayOf(true) }
        LaunchedEffect(controller, active, resumed) {
            if (!active || !resumed) return@LaunchedEffect
            controller.validatePending(retireShown = !firstActivation[0])
            firstActivation[0] = false
            // Only an idle controller waits out the policy delay; one already working starts
            // immediately.
            if (controller.idle) {
                val policy = PangleAdRuntime.policy(activity)
                val wait = policy.remainingDelay(kind, codeId, slot)
                delay(wait)
            }
            val event = when {
                kind.isFeed -> "request_near_viewport"
                generation > 0 -> "request_visible_banner_refresh"
                else -> "request_visible_banner"
            }
            controller.start(event)
        }
        // settings is a key so new refresh or retention values restart the timers; updateRetention
        // runs even while inactive.
        LaunchedEffect(controller, active, resumed, settings) {
            controller.updateRetention()
            if (!active || !resumed) return@LaunchedEffect
            // collectLatest cancels any pending delay when either timestamp changes.
            snapshotFlow { controller.loadedAt to controller.shownAt }
                .collectLatest { (loadedAt, shownAt) ->
                    if (shownAt != null && kind == AdKind.BANNER) {
                        // Load a standby banner ahead of the refresh time and swap it in once due.
                        val refreshAt = shownAt + settings.bannerRefreshMs
                        // Example: shownAt 100000 and bannerRefreshMs 30000 give refreshAt 130000,
                        // so the standby starts at 120000; if that time has passed it starts now.
                        delay(max(refreshAt - BANNER_STANDBY_LEAD_MS - SystemClock.elapsedRealtime(), 0L))
                        while (true) {
                            val policy = PangleAdRuntime.policy(activity)
                            val wait = policy.remainingDelay(kind, codeId, slot)
                            delay(wait)
                            if (controller.disposed) {
                                session.dropStandby(controller)
                                return@collectLatest
                            }
                            val standby = session.standby(controller) { factory(activity, width) }
                            // Suspends until the current or standby controller is disposed or the
                            // standby has loaded.
                            snapshotFlow {
                                controller.disposed || standby.disposed || standby.loadedAt != null
                            }.first { it }
                            if (controller.disposed) {
                                session.dropStandby(controller)
                                return@collectLatest
                            }
                            if (!standby.disposed) {
                                // A standby that loads early still waits until refreshAt before
                                // the swap.
                                val due = refreshAt - SystemClock.elapsedRealtime()
                                delay(max(due, 0L))
                                if (controller.disposed) {
                                    session.dropStandby(controller)
                                    return@collectLatest
                                }
                                if (!standby.disposed) {
                                    session.promote(controller, standby)
                                    // The bump re-runs obtain; the old controller is destroyed, so
                                    // the key change ends this effect.
                                    generation += 1
                                    return@collectLatest
                                }
                            }
                            // Reached only when the standby was disposed; on the next pass
                            // standby() destroys it and builds a fresh one.
                            delay(BANNER_STANDBY_RETRY_MS)
                        }
                    } else if (loadedAt != null && shownAt == null) {
                        // Example: loaded at 50000 with unusedRetentionMs 60000 expires at 110000.
                        val expiry = loadedAt + settings.unusedRetentionMs
                        delay(max(expiry - SystemClock.elapsedRealtime(), 0L))
                        controller.expire()
                    }
                }
        }

        // When this fails the controller still runs its effects; only the view is not attached.
        if (!attachRendered(attach, resumed, controller.heightDp, controller.disposed)) return@BoxWithConstraints
        val heightValue = controller.heightDp
        // Banners get a fixed height from the controller; other kinds wrap their content.
        val modifier = if (kind == AdKind.BANNER) {
            Modifier
                .fillMaxWidth()
                .height(heightValue.dp)
        } else {
            Modifier.fillMaxWidth()
        }
        // A new controller gets a new AndroidView; the factory first detaches the container from
        // any previous parent, since Android rejects adding a view that already has one.
        key(controller) {
            AndroidView(
                factory = {
                    val container = controller.container
                    (container.parent as? ViewGroup)?.removeView(container)
                    container
                },
                modifier = modifier,
            )
        }
    }
}

fun attachRendered(attach: Boolean, resumed: Boolean, heightDp: Float, disposed: Boolean): Boolean =
    attach && resumed && heightDp > 0f && !disposed

/** 沿 [ContextWrapper] 链找到所属的 Activity；没有时为 null。 */
fun Context.findActivity(): Activity? {
    var context: Context? = this
    // Follows baseContext through each wrapper; the first Activity wins, and a non-wrapper context
    // ends the search.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
