/*
 * Gates ad requests per placement key. acquire grants an Attempt only when the slot has nothing in
 * flight and its wait has passed, and the holder must end that attempt with shown, failed or
 * cancelled, which frees the slot and updates its failure count. The wait is worked out on each
 * check from the injected config and clock, so a policy change applies to the next check. The
 * public methods synchronize on the instance, which guards the shared slot map.
 */
package com.dalvaria.apex.mall.android.pangle

import com.dalvaria.apex.mall.android.core.model.AdPolicyConfig

/**
 * 广告请求节奏，按广告位（kind + codeId + slot）计：
 * - 同一广告位同时只有一个进行中的请求；
 * - 两次请求至少间隔 minRequestIntervalSeconds；
 * - 失败后改按退避等待：第 1 次 retryFirstSeconds，第 2 次 retrySecondSeconds，之后每次 retryMaxSeconds；
 *   一次展示清零。
 */
class AdRequestPolicy(
    private val config: () -> AdPolicyConfig,
    private val now: () -> Long,
) {
    /** 一次获准的请求，以 [shown]、[failed]、[cancelled] 之一结束；先到者有效。 */
    class Attempt internal constructor(val key: String, val retry: Int) {
        internal var settled = false

        override fun toString(): String = if (retry == 0) key else "$key retry=$retry"
    }

    private class Slot {
        var inFlight: Attempt? = null
        var requestedAt: Long? = null
        var failures = 0
        var failedAt = 0L
    }

    private val slots = mutableMapOf<String, Slot>()

    /** 可以请求时返回新的 [Attempt]；冷却中或已有进行中的请求时返回 null。 */
    @Synchronized
    fun acquire(kind: AdKind, codeId: String, slot: Int): Attempt? {
        val key = adKey(kind, codeId, slot)
        val state = slots.getOrPut(key) { Slot() }
        // A slot that is still waiting, or one already requesting, gets null, and the caller must
        // not request.
        if (state.inFlight != null || remaining(state) > 0L) return null
        state.requestedAt = now()
        // retry carries the slot's failure count at grant time, so a request after two failures
        // logs as retry=2.
        return Attempt(key, state.failures).also { state.inFlight = it }
    }

    /** 距离该广告位可以再请求还要等的毫秒数，0 为现在即可。 */
    @Synchronized
    fun remainingDelay(kind: AdKind, codeId: String, slot: Int): Long =
        slots[adKey(kind, codeId, slot)]?.let(::remaining) ?: 0L

    @Synchronized
    fun shown(attempt: Attempt) = settle(attempt) { failures = 0 }

    @Synchronized
    fun failed(attempt: Attempt) = settle(attempt) {
        failures += 1
        // The backoff is counted from the failure, not from the request that failed.
        failedAt = now()
    }

    /** 请求被放弃（销毁、过期）：不算失败。 */
    @Synchronized
    fun cancelled(attempt: Attempt) = settle(attempt) {}

    private inline fun settle(attempt: Attempt, update: Slot.() -> Unit) {
        if (attempt.settled) return
        attempt.settled = true
        val state = slots[attempt.key] ?: return
        // Only the slot's own in-flight attempt clears the marker; the update still applies to the
        // slot.
        if (state.inFlight === attempt) state.inFlight = null
        state.update()
    }

    private fun remaining(state: Slot): Long {
        val policy = config()
        // With two failures and a retrySecondSeconds of 30, the slot is ready 30 000 ms after
        // failedAt; the minimum interval is not checked while failures is above zero.
        val readyAt = if (state.failures > 0) {
            val seconds = when (state.failures) {
                1 -> policy.retryFirstSeconds
                2 -> policy.retrySecondSeconds
                else -> policy.retryMaxSeconds
            }
            state.failedAt + seconds * 1_000L
        } else {
            // A slot that was never requested has no wait.
            val last = state.requestedAt ?: return 0L
            last + policy.minRequestIntervalSeconds * 1_000L
        }
        // Clamped, so a ready time in the past reads as 0, meaning request now.
        return (readyAt - now()).coerceAtLeast(0L)
    }
}
