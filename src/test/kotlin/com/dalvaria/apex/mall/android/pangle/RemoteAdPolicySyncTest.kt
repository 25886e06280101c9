/*
 * Drives RemoteAdPolicySync through fake fetch, read and apply functions and a millisecond clock,
 * all kept in the test's fields. Each test moves time by adding to now and swaps what the fetch
 * answers. Together they pin the 30 s foreground cooldown, the configured wait between scheduled
 * refreshes, and the fetch timeout.
 */
package com.dalvaria.apex.mall.android.pangle

import com.dalvaria.apex.mall.android.core.model.AdPolicyConfig
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RemoteAdPolicySyncTest {
    private var now = 0L
    private var current = AdPolicyConfig(configRefreshSeconds = 300)
    private var fetches = 0
    private var answer: suspend () -> Result<AdPolicyConfig> = { Result.success(AdPolicyConfig(minRequestIntervalSeconds = 7)) }
    private val sync = RemoteAdPolicySync(
        fetch = { fetches++; answer() },
        current = { current },
        apply = { current = it },
        now = { now },
    )

    @Test
    fun foregroundRefreshAppliesThePolicyAndCoolsDownForThirtySeconds() = runTest {
        assertTrue(sync.refresh(onForeground = true))
        assertEquals(7L, current.minRequestIntervalSeconds)

        // At 29_999 ms the refresh is refused before any fetch runs, since the count stays 1; one
        // more ms ends the cooldown.
        now += 29_999
        assertFalse(sync.refresh(onForeground = true))
        assertEquals(1, fetches)
        now += 1
        assertTrue(sync.refresh(onForeground = true))
        assertEquals(2, fetches)
    }

    @Test
    fun scheduledRefreshWaitsForTheConfiguredIntervalAndAFailureAlsoStartsIt() = runTest {
        answer = { Result.failure(IOException("offline")) }
        assertFalse(sync.refresh())
        assertEquals(300L, current.configRefreshSeconds)

        // The failed fetch at time 0 leaves configRefreshSeconds at 300 but still starts that
        // wait: refused at 299 s, allowed at 300 s.
        now += 299_000
        assertFalse(sync.refresh())
        assertEquals(1, fetches)
        now += 1_000
        answer = { Result.success(AdPolicyConfig(configRefreshSeconds = 60)) }
        assertTrue(sync.refresh())
        assertEquals(60_000L, current.refreshIntervalMs)
    }

    @Test
    fun aFetchSlowerThanTheNetworkTimeoutLeavesThePolicyAsItWas() = runTest {
        answer = {
            delay(1_201)
            Result.success(AdPolicyConfig(minRequestIntervalSeconds = 1))
        }
        // Under runTest the 1_201 ms delay passes on virtual time and the sync gives up first, so
        // the default of 30 stays.
        assertFalse(sync.refresh(onForeground = true))
        assertEquals(30L, current.minRequestIntervalSeconds)
    }
}
