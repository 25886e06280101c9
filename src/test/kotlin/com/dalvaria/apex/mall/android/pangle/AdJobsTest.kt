package com.dalvaria.apex.mall.android.pangle

import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.dalvaria.apex.mall.android.MallAppTest
import com.dalvaria.apex.mall.android.core.model.AdPolicyConfig
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The ad jobs from the app's start, on the ad SDK stand-in and the local server. */
class AdJobsTest : MallAppTest() {
    @Test
    fun afterConsentTheSdkStartsWithTheAdsFlagAndTheHomePlacesAdsOnTheFetchedPolicyAndActivationIsReportedOnce() {
        pastEarlierTestsRequests()
        runBlocking { app.activity.preferences.setPersonalizedAdsEnabled(false) }
        app.runOnUiThread { PangleAdRuntime.applyConfig(app.activity, AdPolicyConfig()) }
        val activations = server.activationReports.size

        agreeToPrivacy()
        waitFor("猜你喜欢")
        waitUntil(10_000) { adViews().isNotEmpty() }
        assertTrue(PangleSdkInitializer.isReady())
        // The user turned personalised ads off before agreeing: the SDK serves non-personalised ads.
        assertTrue("非个性化" in drawnTexts(adViews()[0]))
        val policy = PangleAdRuntime.config.value
        assertEquals(600L, policy.configRefreshSeconds)
        assertEquals(6, policy.feedAdIntervalProducts)
        waitUntil(10_000) { server.activationReports.size == activations + 1 }

        // A new start of the activity runs the work after consent again, but reports no second activation.
        app.activityRule.scenario.recreate()
        waitFor("猜你喜欢")
        Thread.sleep(1_000)
        app.waitForIdle()
        assertEquals(activations + 1, server.activationReports.size)

        // The policy is fetched again at its interval (600 s): a policy changed meanwhile gives way to the server's.
        app.runOnUiThread { PangleAdRuntime.applyConfig(app.activity, AdPolicyConfig()) }
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(595))
        // The fetch runs on a network thread within a 1.2 s timeout on the main clock: the clock moves in small steps.
        repeat(200) {
            if (PangleAdRuntime.config.value.configRefreshSeconds != 600L) {
                looper.idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
            }
        }
        assertEquals(600L, PangleAdRuntime.config.value.configRefreshSeconds)
    }

    @Test
    fun aStopFlushesTheEventsAndAReturnAfterThirtySecondsShowsTheHotSplashWhichBackClosesButNotAfterAnAdClick() {
        pastEarlierTestsRequests()
        agreeToPrivacy()
        waitFor("猜你喜欢")
        waitUntil { adViews().isNotEmpty() }
        val reported = server.adEvents.size
        awayFor(Duration.ofSeconds(10))
        // The process's stop sent the queued events; a return after 10 s shows no splash.
        waitUntil { server.adEvents.size > reported }
        assertFalse(splashShows())

        awayFor(Duration.ofSeconds(31))
        waitUntil { splashShows() }
        app.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }
        waitUntil { !splashShows() }
        assertFalse(app.activity.isFinishing)

        // The user leaves through an ad's click: the return from it shows no splash.
        val ad = adViews()[0]
        app.runOnUiThread {
            val now = SystemClock.uptimeMillis()
            ad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, ad.height / 2f, 0))
            ad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10f, ad.height / 2f, 0))
        }
        awayFor(Duration.ofSeconds(31))
        Thread.sleep(1_000)
        app.waitForIdle()
        assertFalse(splashShows())
    }

    @Test
    fun theMemberRewardAndCardPagesShowTheirAds() {
        pastEarlierTestsRequests()
        agreeToPrivacy()
        click("会员卡")
        waitFor("观看广告 10 秒后可领取会员卡资格")
        waitUntil { adViews().isNotEmpty() }
        passTime { shows("跳过") }
        click("跳过")
        waitFor("立即领取")
        waitUntil { adViews().isNotEmpty() }
    }

    /** The app goes to the background for [time] (the process stops once its last activity has stopped) and comes back. */
    private fun awayFor(time: Duration) {
        app.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        shadowOf(Looper.getMainLooper()).idleFor(time)
        app.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
    }

    /** A splash ad shows: the stand-in draws 跳过 and its countdown on it. */
    private fun splashShows() = adViews().any { view -> drawnTexts(view).any { it.startsWith("跳过") } }

    /**
     * The ad request pacing lives as long as the process, which here holds every test, while each test
     * starts the clock again: an hour more than the test before puts the earlier tests' requests behind this one's.
     */
    private fun pastEarlierTestsRequests() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(++hoursOn))

    /** The ad views on screen (the stand-in's views describe themselves as 广告). */
    private fun adViews(): List<View> {
        val found = mutableListOf<View>()
        fun walk(v: View) {
            if (v.contentDescription == "广告" && v.isShown) found += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        app.runOnUiThread { walk(app.activity.window.decorView) }
        return found
    }

    private fun drawnTexts(view: View): List<String> {
        val canvas = Canvas()
        app.runOnUiThread { view.draw(canvas) }
        val shadow = shadowOf(canvas)
        return (0 until shadow.textHistoryCount).map { shadow.getDrawnTextEvent(it).text }
    }

    private companion object {
        var hoursOn = 0L
    }
}
