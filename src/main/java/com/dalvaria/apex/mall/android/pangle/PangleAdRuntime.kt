/*
 * Holds the process-wide ad state: a StateFlow of the active policy, one AdRequestPolicy that
 * reads that flow on each check, an optional event reporter and a lazily opened preferences store.
 * The first call that needs the store, through policy, applyConfig or the width methods, opens it
 * and, if a saved policy exists, replaces the default config with it. applyConfig later overwrites
 * both the flow and the saved copy. track forwards impressions and clicks to the reporter, while
 * event only writes debug logs.
 */
package com.dalvaria.apex.mall.android.pangle

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.dalvaria.apex.mall.android.core.common.util.ForegroundReturnGuard
import com.dalvaria.apex.mall.android.core.model.AdPolicyConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

/**
 * 进程内共享的广告运行时：当前广告策略、请求节奏、事件上报入口。
 *
 * 最近一次拉到的策略和各类广告位宽度存在本地，下次冷启动在远端策略到达前沿用。
 */
object PangleAdRuntime {
    private const val TAG = "PangleAd"
    private const val PREFS = "pangle_ad_runtime"

    /**
     * Holds the model's defaults until a saved or fetched policy replaces it.
     */
    private val mutableConfig = MutableStateFlow(AdPolicyConfig())

    /** 当前广告策略；[AdPolicySynchronizer] 拉到新策略后更新。 */
    val config: StateFlow<AdPolicyConfig> = mutableConfig.asStateFlow()

    /**
     * Volatile, so a reporter set on one thread is seen by track on another.
     */
    @Volatile private var reporter: AdEventReporter? = null
    /**
     * Assigned only inside the synchronized prefs, and only once, since later calls return the
     * cached value.
     */
    private var store: SharedPreferences? = null
    /**
     * Reads config.value on every check, so a new policy takes effect without rebuilding the
     * request policy.
     */
    private val requestPolicy = AdRequestPolicy(config = { config.value }, now = SystemClock::elapsedRealtime)

    /** 同意隐私协议后接入事件上报；之前的展示/点击不上报。 */
    fun attachReporter(reporter: AdEventReporter) {
        this.reporter = reporter
    }

    /** 请求节奏（进程内唯一）；首次调用时载入本地保存的策略。 */
    fun policy(context: Context): AdRequestPolicy {
        // Called for its side effect of loading the saved policy before callers rely on the
        // request timings.
        prefs(context)
        return requestPolicy
    }

    /** 应用远端策略并保存，供下次冷启动使用。 */
    internal fun applyConfig(context: Context, config: AdPolicyConfig) {
        val prefs = prefs(context)
        // The flow is updated before the write, so readers see the new policy at once; apply
        // writes the preferences asynchronously.
        mutableConfig.value = config
        // Each field goes under its own key, and readConfig must read back the same keys.
        prefs.edit()
            .putLong("minRequestIntervalSeconds", config.minRequestIntervalSeconds)
            .putLong("bannerRefreshSeconds", config.bannerRefreshSeconds)
            .putLong("unusedRetentionSeconds", config.unusedRetentionSeconds)
            .putLong("retryFirstSeconds", config.retryFirstSeconds)
            .putLong("retrySecondSeconds", config.retrySecondSeconds)
            .putLong("retryMaxSeconds", config.retryMaxSeconds)
            .putInt("feedPrefetchScreens", config.feedPrefetchScreens)
            .putLong("configRefreshSeconds", config.configRefreshSeconds)
            .putInt("feedAdIntervalProducts", config.feedAdIntervalProducts)
            .putInt("feedAdMaxSlots", config.feedAdMaxSlots)
            .apply()
    }

    /** 记下某类广告位的实际宽度（dp），冷启动预取按它请求，以便首页直接复用。 */
    fun rememberAdWidth(activity: Activity, kind: AdKind, width: Float) {
        // One key per kind, for example width_BANNER for AdKind.BANNER.
        prefs(activity).edit().putFloat("width_${kind.name}", width).apply()
    }

    /** 上次记下的宽度（dp）；从未记过为 null。 */
    fun adWidth(context: Context, kind: AdKind): Float? =
        prefs(context).getFloat("width_${kind.name}", -1f).takeIf { it > 0f }

    /**
     * 上报一次展示或点击。点击会打开落地页离开应用，回到前台时不应再弹热启动广告。
     */
    fun track(type: AdEventType, codeId: String, click: Boolean, ecpm: MediationAdEcpmInfo? = null) {
        // Set before reporting, so the skip holds even when no reporter is attached yet.
        if (click) ForegroundReturnGuard.skipNext()
        // With no reporter attached, the event is dropped; without ecpm info the network name and
        // ecpm pass as null.
        reporter?.track(type, codeId, if (click) "click" else "impression", ecpm?.sdkName, ecpm?.ecpm)
    }

    /** 广告生命周期日志（请求、加载、渲染、失败、销毁……），仅写日志，不上报。 */
    fun event(
        kind: AdKind,
        codeLabel: String,
        event: String,
        attempt: AdRequestPolicy.Attempt?,
        code: Int?,
        detail: String?,
    ) {
        Timber.tag(TAG).d("%s %s %s attempt=%s code=%s %s", kind, codeLabel, event, attempt, code, detail.orEmpty())
    }

    /**
     * Synchronized, so concurrent first calls open the store and load the saved policy only once;
     * later calls return the cached store and never reread the policy.
     */
    @Synchronized
    private fun prefs(context: Context): SharedPreferences = store ?: context.applicationContext
        .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        .also { prefs ->
            store = prefs
            // configRefreshSeconds serves as the marker that applyConfig has written a full
            // policy.
            if (prefs.contains("configRefreshSeconds")) mutableConfig.value = prefs.readConfig()
        }

    private fun SharedPreferences.readConfig(): AdPolicyConfig {
        // The defaults fill any key missing from the store.
        val d = AdPolicyConfig()
        return AdPolicyConfig(
            minRequestIntervalSeconds = getLong("minRequestIntervalSeconds", d.minRequestIntervalSeconds),
            bannerRefreshSeconds = getLong("bannerRefreshSeconds", d.bannerRefreshSeconds),
            unusedRetentionSeconds = getLong("unusedRetentionSeconds", d.unusedRetentionSeconds),
            retryFirstSeconds = getLong("retryFirstSeconds", d.retryFirstSeconds),
            retrySecondSeconds = getLong("retrySecondSeconds", d.retrySecondSeconds),
            retryMaxSeconds = getLong("retryMaxSeconds", d.retryMaxSeconds),
            feedPrefetchScreens = getInt("feedPrefetchScreens", d.feedPrefetchScreens),
            configRefreshSeconds = getLong("configRefreshSeconds", d.configRefreshSeconds),
            feedAdIntervalProducts = getInt("feedAdIntervalProducts", d.feedAdIntervalProducts),
            feedAdMaxSlots = getInt("feedAdMaxSlots", d.feedAdMaxSlots),
        )
    }
}
