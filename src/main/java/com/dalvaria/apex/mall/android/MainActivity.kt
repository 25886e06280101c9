/*
 * Hosts the whole app UI and ties the ad flow to privacy consent and to process
 * foreground/background changes. The system splash stays up until the stored consent flag is first
 * read. Content is nested as consent gate, then the cold-start splash gate, then the navigation
 * host with an optional hot-splash overlay on top. A coroutine waits for consent and then starts
 * event reporting, periodic ad-policy refresh, activation reporting, the personalized-ads sync and
 * SDK initialization. A process-level observer shares `consented`, `backgroundAt` and `hotSplash`
 * with that coroutine and the UI, and decides when the hot splash shows.
 */
package com.dalvaria.apex.mall.android

import android.os.Bundle
import android.os.SystemClock
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dalvaria.apex.mall.android.activation.ActivationReporter
import com.dalvaria.apex.mall.android.core.common.util.ForegroundReturnGuard
import com.dalvaria.apex.mall.android.core.data.repository.BannerRepository
import com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource
import com.dalvaria.apex.mall.android.core.designsystem.theme.MallTheme
import com.dalvaria.apex.mall.android.navigation.AppNavHost
import com.dalvaria.apex.mall.android.pangle.AdEventReporter
import com.dalvaria.apex.mall.android.pangle.AdPolicySynchronizer
import com.dalvaria.apex.mall.android.pangle.PangleAdRuntime
import com.dalvaria.apex.mall.android.pangle.PangleHotSplash
import com.dalvaria.apex.mall.android.pangle.PanglePreviewLauncher
import com.dalvaria.apex.mall.android.pangle.PangleSdkInitializer
import com.dalvaria.apex.mall.android.pangle.PangleSplashGate
import com.dalvaria.apex.mall.android.privacy.PrivacyConsentGate
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    @Inject lateinit var preferences: MallPreferencesDataSource
    @Inject lateinit var bannerRepository: BannerRepository
    @Inject lateinit var adPolicySynchronizer: AdPolicySynchronizer
    @Inject lateinit var adEventReporter: AdEventReporter
    @Inject lateinit var activationReporter: ActivationReporter
    /** 用户同意隐私协议后为 true。 */
    private var consented = false
    /**
     * Elapsed-realtime timestamp taken when the process goes to the background; null while in the
     * foreground and before the first stop, and cleared on every start.
     */
    private var backgroundAt: Long? = null
    /**
     * Compose state, so each write from the observer, the back handler or `onFinished` recomposes
     * the content and adds or removes the overlay.
     */
    private var hotSplash by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        val splashScreen = installSplashScreen()
        // Captured by the keep-on-screen lambda; it becomes true only once the first consent value
        // has been read, so until then the system splash stays visible.
        var stateLoaded = false
        splashScreen.setKeepOnScreenCondition { !stateLoaded }
        // 系统启动页退出时淡出 200ms 后移除。
        splashScreen.setOnExitAnimationListener { provider ->
            provider.view.animate()
                .alpha(0f)
                .setDuration(200L)
                .withEndAction { provider.remove() }
                .start()
        }
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            val forceLight = false
            MallTheme {
                PrivacyConsentGate(
                    preferences = preferences,
                    onAgreed = {
                        lifecycleScope.launch { preferences.setPrivacyAgreed() }
                    },
                ) {
                    // savedInstanceState == null 即真·冷启动/进程被回收后的首次启动，播放 Logo 叠层。
                    // 横竖屏/深浅色/语言变更都会重建 Activity（savedInstanceState 非空），跳过 Logo，因为状态已被还原。
                    val showColdLogo = savedInstanceState == null && !forceLight
                    PangleSplashGate(
                        activity = this@MainActivity,
                        preferences = preferences,
                        bannerRepository = bannerRepository,
                        adPolicySynchronizer = adPolicySynchronizer,
                        gated = showColdLogo,
                    ) {
                        Box(Modifier.fillMaxSize()) {
                            AppNavHost()
                            // Drawn after `AppNavHost` in the same `Box`, so the overlay sits
                            // above the navigation content.
                            if (hotSplash) {
                                // 热启动广告全屏时，返回键关闭热启动广告。
                                BackHandler(enabled = true) { hotSplash = false }
                                PangleHotSplash(
                                    activity = this@MainActivity,
                                    bannerRepository = bannerRepository,
                                    onFinished = { hotSplash = false },
                                )
                            }
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            // `first()` returns the currently stored flag; if it is false, the next line suspends
            // until a true value is emitted. Everything below therefore runs only after consent:
            // immediately on later launches, or after the user agrees.
            val initialAgreed = preferences.privacyAgreed.first()
            stateLoaded = true
            if (!initialAgreed) preferences.privacyAgreed.filter { it }.first()
            PangleAdRuntime.attachReporter(adEventReporter)
            // Set only after the reporter is attached, because the process observer uses this flag
            // to decide whether it may start or flush the reporter.
            consented = true
            adEventReporter.start()
            // 广告策略在 RESUMED 生命周期内按动态刷新间隔往复刷新：进入时先强制拉一次，
            // 之后以 PangleAdRuntime.config.refreshIntervalMs 间隔持续刷新；离开 RESUMED 自动取消，再次进入时重跑。
            launch { repeatOnLifecycle(Lifecycle.State.RESUMED) {
                adPolicySynchronizer.refresh(force = true)
                while (true) {
                    // The interval is read again on every pass, so a new `refreshIntervalMs`
                    // applies from the next wait on.
                    delay(PangleAdRuntime.config.value.refreshIntervalMs)
                    adPolicySynchronizer.refresh()
                }
            } }
            launch { activationReporter.reportIfNeeded() }
            // Runs as its own child, because `collect` never completes and would otherwise block
            // the SDK initialization below.
            launch {
                preferences.personalizedAdsEnabled.collect {
                    PangleSdkInitializer.setPersonalizedAds(it)
                }
            }
            val initialized = PangleSdkInitializer.initializeAfterConsent(application, preferences)
            // 调试预览：仅同意后初始化成功才打开。
            val debugPreview = false
            if (initialized && debugPreview && !isFinishing && !isDestroyed) {
                PanglePreviewLauncher.launch(this@MainActivity)
            }
        }
        // `ProcessLifecycleOwner` outlives the activity, so the observer added here is removed in
        // `onDestroy` to keep it from referencing a destroyed activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(processObserver)
    }

    override fun onDestroy() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(processObserver)
        super.onDestroy()
    }

    // 热启动判据：进程切到后台(onStop)≥30s 后回前台则显示热启动广告；进后台时关闭热启动广告。
    // 但若本次回前台由广告触发（ForegroundReturnGuard），则不弹热启动广告。
    private val processObserver = object : DefaultLifecycleObserver {
        override fun onStop(owner: LifecycleOwner) {
            // `elapsedRealtime` is monotonic and keeps counting during deep sleep, so changes to
            // the wall clock cannot distort the time spent away.
            backgroundAt = SystemClock.elapsedRealtime()
            hotSplash = false
            // The reporter is started only after consent, so before consent there is nothing to
            // stop or flush.
            if (consented) adEventReporter.stopAndFlush()
        }
        override fun onStart(owner: LifecycleOwner) {
            // For example, a stop at 100_000 and a start at 135_000 give `away` = 35_000, which is
            // at least 30_000, so the hot splash shows if the other conditions hold. On the first
            // start there was no stop, so `away` is null.
            val away = backgroundAt?.let { SystemClock.elapsedRealtime() - it }
            backgroundAt = null
            // `backgroundAt` is cleared before this check, so a background period that ended
            // before consent is never counted later.
            if (!consented) return
            // 回前台恢复上报；策略刷新由 repeatOnLifecycle(RESUMED) 自动重跑。
            adEventReporter.start()
            // Consumed on every post-consent start, even when `away` is short, so a stale
            // ad-return mark cannot suppress a later genuine hot start.
            val triggeredByAd = ForegroundReturnGuard.consume()
            if (away != null && away >= HOT_SPLASH_MIN_BACKGROUND_MS &&
                !triggeredByAd && PangleSdkInitializer.isReady()
            ) {
                hotSplash = true
            }
        }
    }

    companion object {
        /**
         * The minimum background time, in milliseconds, that counts as a hot start.
         */
        private const val HOT_SPLASH_MIN_BACKGROUND_MS = 30_000L
        const val EXTRA_OPEN_PANGLE_PREVIEW = "open_pangle_preview"
    }
}
