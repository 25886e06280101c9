/*
 * Initializes the GroMore ad SDK on the main looper once the user has agreed to the privacy terms,
 * and keeps its personalized-ads flag in sync afterwards. Concurrent callers of
 * initializeAfterConsent share one CompletableDeferred held in pending. Whichever comes first
 * completes it and clears pending: SDK success, SDK failure, a thrown exception or the 10-second
 * timeout. All reads and writes of pending and mutableReady happen on the main looper, either
 * inside Dispatchers.Main.immediate or through posts to mainHandler, so they need no lock.
 * PrivacyController supplies the permission and mediation privacy answers the SDK reads, and
 * setPersonalizedAds pushes later changes to an SDK that is already ready.
 */
package com.dalvaria.apex.mall.android.pangle

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig
import com.dalvaria.apex.mall.android.R
import com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 穿山甲 GroMore SDK 初始化：在用户同意隐私协议后初始化，并同步个性化广告设置。
 */
object PangleSdkInitializer {

    private const val TAG = "PangleSdk"
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The in-flight initialization, or null when none is running; callbacks compare identity
     * against it to learn whether their attempt is still current.
     */
    private var pending: CompletableDeferred<Boolean>? = null

    private val mutableReady = MutableStateFlow(false)
    val ready: StateFlow<Boolean> = mutableReady.asStateFlow()

    suspend fun initializeAfterConsent(
        application: Application,
        preferences: MallPreferencesDataSource,
    ): Boolean = withContext(Dispatchers.Main.immediate) {
        // Without consent, or with a blank app id, the SDK is never touched and the result is
        // false.
        if (!preferences.privacyAgreed.first() || SDK_APP_ID.isBlank()) return@withContext false

        // Read before building the config so both the data string and PrivacyController reflect
        // the stored preference.
        PrivacyController.personalized = preferences.personalizedAdsEnabled.first()
        if (TTAdSdk.isSdkReady()) {
            mutableReady.value = true
            return@withContext true
        }

        // 已有进行中的初始化时复用其结果
        pending?.let { return@withContext it.await() }

        val result = CompletableDeferred<Boolean>()
        pending = result
        // Acts only if this attempt is still pending: it releases waiting callers with false but
        // leaves ready unchanged.
        val timeoutRunnable = Runnable {
            if (pending === result) {
                Timber.tag(TAG).w("GroMore 初始化超时")
                pending = null
                result.complete(false)
            }
        }
        mainHandler.postDelayed(timeoutRunnable, INIT_TIMEOUT_MS)

        runCatching {
            val config = TTAdConfig.Builder()
                .appId(SDK_APP_ID)
                .appName(application.getString(R.string.app_name))
                .useMediation(true)
                .debug(false)
                .supportMultiProcess(false)
                .allowShowNotify(true)
                .customController(PrivacyController)
                .data(personalAdsData(PrivacyController.personalized))
                .build()

            // A false return from init ends the attempt without calling start.
            if (!TTAdSdk.init(application, config)) {
                Timber.tag(TAG).e("GroMore init 失败")
                complete(result, timeoutRunnable, false)
                return@runCatching
            }

            TTAdSdk.start(object : TTAdSdk.Callback {
                override fun success() {
                    Timber.tag(TAG).i(
                        "GroMore 初始化成功，版本=%s",
                        "7.8.1.4"
                    )
                    complete(result, timeoutRunnable, true)
                }

                override fun fail(code: Int, message: String?) {
                    Timber.tag(TAG).e("GroMore 初始化失败：%d %s", code, message)
                    complete(result, timeoutRunnable, false)
                }
            })
        }.onFailure { exception ->
            Timber.tag(TAG).e(exception, "GroMore 初始化异常")
            complete(result, timeoutRunnable, false)
        }

        // Suspends until complete() or the timeout resolves this deferred, both of which run on
        // the main looper.
        result.await()
    }

    /**
     * True only when the flow says ready and the SDK itself still reports ready.
     */
    fun isReady(): Boolean = mutableReady.value && TTAdSdk.isSdkReady()

    fun setPersonalizedAds(enabled: Boolean) {
        mainHandler.post {
            // Posted so it is ordered with initialization steps; an unchanged value is ignored,
            // and before the SDK is ready only the flag is stored.
            if (PrivacyController.personalized == enabled) return@post
            PrivacyController.personalized = enabled
            if (!TTAdSdk.isSdkReady()) return@post
            runCatching {
                TTAdSdk.updateAdConfig(
                    TTAdConfig.Builder()
                        .data(personalAdsData(enabled))
                        .build()
                )
                TTAdSdk.getMediationManager()?.updatePrivacyConfig(PrivacyController)
            }.onFailure { exception ->
                Timber.tag(TAG).w(exception, "个性化推荐设置下发失败")
            }
        }
    }

    private fun personalAdsData(enabled: Boolean): String {
        val value = if (enabled) 1 else 0
        // For example, enabled=true yields [{"name":"personal_ads_type","value":"1"}], with the
        // value sent as a string.
        return "[{\"name\":\"personal_ads_type\",\"value\":\"$value\"}]"
    }

    private fun complete(
        result: CompletableDeferred<Boolean>,
        timeoutRunnable: Runnable,
        success: Boolean,
    ) {
        mainHandler.post {
            // A callback that arrives after the timeout, or after a newer attempt replaced
            // pending, cannot complete this deferred again, but a late success still marks ready
            // when the SDK reports ready.
            if (pending !== result) {
                if (success && TTAdSdk.isSdkReady()) mutableReady.value = true
                return@post
            }
            mainHandler.removeCallbacks(timeoutRunnable)
            mutableReady.value = success
            pending = null
            result.complete(success)
        }
    }

    private object PrivacyController : TTCustomController() {
        /**
         * Volatile so SDK reads on any thread see the latest value written from the main thread.
         */
        @Volatile var personalized = true

        override fun isCanUseLocation(): Boolean = false
        override fun isCanUsePhoneState(): Boolean = false
        override fun isCanUseWriteExternal(): Boolean = false
        override fun isCanUseAndroidId(): Boolean = true
        override fun alist(): Boolean = false
        override fun isCanUseWifiState(): Boolean = false
        override fun isCanUsePermissionRecordAudio(): Boolean = false
        override fun isCanUseMessage(): Boolean = false
        /**
         * The returned object reads personalized on each call, so updatePrivacyConfig reports the
         * current flag.
         */
        override fun getMediationPrivacyConfig(): MediationPrivacyConfig =
            object : MediationPrivacyConfig() {
                override fun isLimitPersonalAds(): Boolean = !personalized
                override fun isProgrammaticRecommend(): Boolean = personalized
                override fun isCanUseOaid(): Boolean = true
            }

        override fun userPrivacyConfig(): Map<String, Any> = mutableMapOf("motion_info" to 0)
    }

    private const val INIT_TIMEOUT_MS = 10_000L
    private const val SDK_APP_ID = "YOUR_PANGLE_APP_ID"
}
