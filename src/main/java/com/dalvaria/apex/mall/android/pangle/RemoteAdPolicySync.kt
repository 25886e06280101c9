/*
 * Throttles remote ad-policy refreshes and passes each successful config to apply. Because callers
 * run one at a time under the mutex, lastAttemptAt has a single reader and writer.
 */
package com.dalvaria.apex.mall.android.pangle

import com.dalvaria.apex.mall.android.core.model.AdPolicyConfig
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Polls the remote ad policy on foreground or on schedule. A mutex prevents duplicate
 * requests.
 */
class RemoteAdPolicySync(
    private val fetch: suspend () -> Result<AdPolicyConfig>,
    private val current: () -> AdPolicyConfig,
    private val apply: (AdPolicyConfig) -> Unit,
    private val now: () -> Long,
) {
    private val mutex = Mutex()
    private var lastAttemptAt: Long? = null

    /** Returns whether a successful response was applied. */
    suspend fun refresh(onForeground: Boolean = false): Boolean = mutex.withLock {
        val currentTime = now()
        val minimumInterval = if (onForeground) {
            FOREGROUND_REFRESH_COOLDOWN_MS
        } else {
            current().refreshIntervalMs
        }
        // Foreground calls need 30 s since the last attempt; others use the policy's own interval.
        // E.g. an attempt at 100_000 and a foreground call at 120_000 gives 20_000 < 30_000, so it
        // returns false.
        lastAttemptAt?.let { previous ->
            if (currentTime - previous < minimumInterval) return@withLock false
        }
        // Recorded before fetching, so failed or timed-out attempts also start the cooldown.
        lastAttemptAt = currentTime

        val config = withTimeoutOrNull(NETWORK_TIMEOUT_MS) { fetch() }?.getOrNull()
            ?: return@withLock false

        apply(config)
        true
    }

    companion object {
        private const val FOREGROUND_REFRESH_COOLDOWN_MS: Long = 30_000L
        private const val NETWORK_TIMEOUT_MS: Long = 1_200L
    }
}
