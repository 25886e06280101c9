/*
 * Builds a RemoteAdPolicySync from the policy repository's fetch, a reader of the runtime's
 * current config, the runtime's applyConfig (which also stores the policy) and the
 * elapsed-realtime clock, then exposes it through one suspend refresh call.
 */
package com.dalvaria.apex.mall.android.pangle

import android.content.Context
import android.os.SystemClock
import com.dalvaria.apex.mall.android.core.data.repository.AdPolicyRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 拉取远端广告策略并应用到 [PangleAdRuntime.config]。
 *
 * 回到前台（RESUMED）和冷启动开屏时强制刷新（30 s 冷却），其余按策略的刷新间隔。
 */
@Singleton
class AdPolicySynchronizer @Inject constructor(
    repository: AdPolicyRepository,
    @ApplicationContext private val context: Context,
) {
    /**
     * Elapsed realtime keeps the refresh timing unaffected by wall-clock changes.
     */
    private val sync = RemoteAdPolicySync(
        fetch = repository::get,
        current = { PangleAdRuntime.config.value },
        apply = { PangleAdRuntime.applyConfig(context, it) },
        now = SystemClock::elapsedRealtime,
    )

    /** 返回是否拉到并应用了新策略。 */
    suspend fun refresh(force: Boolean = false): Boolean {
        // Loads the stored policy first, so the interval check uses it.
        PangleAdRuntime.policy(context)
        // The force flag reaches the sync as onForeground, the path that is subject to the
        // cooldown.
        return sync.refresh(onForeground = force)
    }
}
