/*
 * Tests how AdRequestPolicy paces ad requests per kind, code and slot, using a clock held in now
 * that each test advances by hand. acquire returns an attempt or null, and that attempt is later
 * settled with shown, failed or cancelled. remainingDelay gives the wait before the next acquire
 * on that slot can succeed. The config sets a 30 s minimum interval and retry waits of 5 s, 15 s
 * and at most 60 s.
 */
package com.dalvaria.apex.mall.android.pangle

import com.dalvaria.apex.mall.android.core.model.AdPolicyConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

class AdRequestPolicyTest {
    private var now = 1_000_000L
    private val config = AdPolicyConfig(
        minRequestIntervalSeconds = 30,
        retryFirstSeconds = 5,
        retrySecondSeconds = 15,
        retryMaxSeconds = 60,
    )
    /**
     * Both lambdas are read on each call, so advancing now moves the policy's clock.
     */
    private val policy = AdRequestPolicy(config = { config }, now = { now })

    @Test
    fun oneRequestInFlightPerSlotThenPacedByTheMinimumInterval() {
        val first = policy.acquire(AdKind.FEED, "901", 0)
        assertNotNull(first)
        // Same slot while in flight: refused; another slot of the same code: allowed.
        assertNull(policy.acquire(AdKind.FEED, "901", 0))
        assertNotNull(policy.acquire(AdKind.FEED, "901", 1))

        now += 10_000
        policy.shown(first!!)
        // Shown 10 s after the request started: the 30 s interval counts from the acquire, so 20 s
        // remain.
        assertEquals(20_000L, policy.remainingDelay(AdKind.FEED, "901", 0))
        assertNull(policy.acquire(AdKind.FEED, "901", 0))

        now += 20_000
        assertEquals(0L, policy.remainingDelay(AdKind.FEED, "901", 0))
        assertNotNull(policy.acquire(AdKind.FEED, "901", 0))
    }

    @Test
    fun failuresBackOffFirstSecondThenMaxAndAShowResetsTheCount() {
        // Each failure raises the retry count: 5 s, then 15 s, then the 60 s cap for each later
        // failure; advancing now by the wait lets the next acquire succeed.
        val waits = (1..4).map {
            val attempt = policy.acquire(AdKind.BANNER, "902", 0)!!
            policy.failed(attempt)
            // A later cancel of a settled attempt (the controller's destroy) changes nothing.
            policy.cancelled(attempt)
            policy.remainingDelay(AdKind.BANNER, "902", 0).also { now += it }
        }
        assertEquals(listOf(5_000L, 15_000L, 60_000L, 60_000L), waits)

        policy.shown(policy.acquire(AdKind.BANNER, "902", 0)!!)
        // A show resets the failure count, so the wait is back to the 30 s minimum interval.
        assertEquals(30_000L, policy.remainingDelay(AdKind.BANNER, "902", 0))
    }

    @Test
    fun aCancelledRequestIsNotAFailure() {
        policy.cancelled(policy.acquire(AdKind.SPLASH, "903", 0)!!)
        // A cancel still starts the 30 s interval but is not counted as a failure, so the next
        // attempt's retry count is 0.
        assertEquals(30_000L, policy.remainingDelay(AdKind.SPLASH, "903", 0))
        now += 30_000
        assertEquals(0, policy.acquire(AdKind.SPLASH, "903", 0)!!.retry)
    }
}
