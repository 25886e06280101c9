/*
 * Two composables show a Pangle splash ad inside a remembered FrameLayout that SplashSurface
 * hosts. Each one creates a SplashController, destroys it on dispose and finishes it on ON_STOP.
 * In a LaunchedEffect each takes the first SDK banner, asks the controller to load it once laid
 * out, and awaits its rendered result. Any outcome other than true (a timeout, no banner, or the
 * SDK not being usable) calls timedOut(). The cold-start gate also refreshes the ad policy in
 * parallel, initialises the SDK and prefetches home ads.
 */
package com.dalvaria.apex.mall.android.pangle

import android.app.Activity
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.dalvaria.apex.mall.android.R
import com.dalvaria.apex.mall.android.core.data.repository.BannerRepository
import com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/**
 * While [gated], holds [content] behind a Pangle splash ad until the splash
 * controller reports it is done. The ad policy is refreshed and the SDK is
 * initialised before the ad is loaded; home ads are prefetched meanwhile.
 */
@Composable
fun PangleSplashGate(
    activity: Activity,
    preferences: MallPreferencesDataSource,
    bannerRepository: BannerRepository,
    adPolicySynchronizer: AdPolicySynchronizer,
    gated: Boolean,
    content: @Composable () -> Unit,
) {
    // The flag is saveable, so a recreated activity does not show the splash again. It starts true
    // when ungated.
    val done = rememberSaveable { mutableStateOf(!gated) }
    // This returns before the container, the controller or any effect exists. Once the controller
    // callback sets done, the next recomposition takes this branch and the controller is disposed.
    if (!gated || done.value) {
        content()
        return
    }
    // The container is keyed on the activity and the controller on the container. A new activity
    // therefore gets a fresh controller, and the old one is destroyed by the DisposableEffect.
    val container = remember(activity) { FrameLayout(activity) }
    val controller = remember(container) {
        SplashController(activity, container, AdEventType.SPLASH) { done.value = true }
    }
    DisposableEffect(controller) { onDispose { controller.destroy() } }
    LifecycleEventEffect(Lifecycle.Event.ON_STOP) {
        controller.finish()
    }
    LaunchedEffect(controller) {
        val prefetch = HomeAdPrefetch(activity, bannerRepository)
        val entered = try {
            // The whole sequence has 6 s. If the refresh takes 5 s, the 2 s lookup has already
            // finished, but coroutineScope still waits for the refresh. That leaves about 1 s for
            // init and rendering.
            withTimeoutOrNull(6_000L) {
                val sdkBanner = coroutineScope {
                    // The refresh runs concurrently with the banner lookup, and coroutineScope
                    // does not return until both finish.
                    val refresh = async { adPolicySynchronizer.refresh(true) }
                    val lookup = withTimeoutOrNull(2_000L) {
                        bannerRepository.getBanners(7).getOrNull()
                            ?.firstOrNull { it.isSdkAd }
                    }
                    refresh.await()
                    lookup
                }
                // The SDK is initialised only when an SDK banner was found, because the ||
                // short-circuits.
                if (sdkBanner == null || !PangleSdkInitializer.initializeAfterConsent(activity.application, preferences)) false
                else {
                    controller.loadWhenLaidOut(sdkBanner.adCodeId)
                    // The prefetch is tied to the controller's loadSettled result.
                    prefetch.releaseAfter(controller.loadSettled)
                    // Wait until the controller reports whether the ad rendered.
                    controller.rendered.await()
                }
            }
        } finally {
            // The finally block runs on every exit, including a timeout or cancellation of the
            // effect, so the prefetch never outlives this effect.
            prefetch.cancel()
        }
        // entered is null on a timeout and false when there is no banner or init fails. Both cases
        // end the splash through timedOut.
        if (entered != true) controller.timedOut()
    }
    SplashSurface(container)
}

/**
 * Splash ad shown when the app comes back to the foreground.
 */
@Composable
fun PangleHotSplash(
    activity: Activity,
    bannerRepository: BannerRepository,
    onFinished: () -> Unit,
) {
    val container = remember(activity) { FrameLayout(activity) }
    val controller = remember(container) {
        SplashController(activity, container, AdEventType.HOT_SPLASH, onFinished)
    }
    DisposableEffect(controller) { onDispose { controller.destroy() } }
    LifecycleEventEffect(Lifecycle.Event.ON_STOP) {
        // Leaving the screen ends the splash.
        controller.finish()
    }
    LaunchedEffect(controller) {
        // A tighter 4 s budget applies here. No initialisation happens, so the splash proceeds
        // only if the SDK is already ready.
        val entered = withTimeoutOrNull(4_000L) {
            if (!PangleSdkInitializer.isReady()) false else {
                val banner = withTimeoutOrNull(1_500L) {
                    bannerRepository.getBanners(7).getOrNull()?.firstOrNull { it.isSdkAd }
                }
                if (banner == null) false
                else {
                    controller.loadWhenLaidOut(banner.adCodeId)
                    // Wait until the controller reports whether the ad rendered.
                    controller.rendered.await()
                }
            }
        }
        if (entered != true) {
            controller.timedOut()
        }
    }
    SplashSurface(container)
}

/**
 * The factory returns the same remembered container, so the controller's view survives
 * recomposition. systemBarsPadding keeps the ad clear of the system bars while the brand image
 * stays centred behind it.
 */
@Composable
private fun SplashSurface(container: FrameLayout) {
    Box(
        modifier = Modifier.fillMaxSize().background(Color.White),
        contentAlignment = Alignment.TopStart,
    ) {
        // Brand image behind the ad container.
        Image(
            painter = painterResource(R.drawable.splash_icon),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .size(288.dp),
        )
        AndroidView(
            factory = { container },
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding(),
        )
    }
}
