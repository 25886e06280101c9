package com.dalvaria.apex.mall.android.pangle

import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.dalvaria.apex.mall.android.MallAppTest
import com.dalvaria.apex.mall.android.core.model.AdPolicyConfig
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
        app.waitUntil(10_000) { adViews().isNotEmpty() }
        assertTrue(PangleSdkInitializer.isReady())
        // The user turned personalised ads off before agreeing: the SDK serves non-personalised ads.
        assertTrue("非个性化" in drawnTexts(adViews()[0]))
        val policy = PangleAdRuntime.config.value
        assertEquals(600L, policy.configRefreshSeconds)
        assertEquals(6, policy.feedAdIntervalProducts)
        app.waitUntil(10_000) { server.activationReports.size == activations + 1 }

        // A new start of the activity runs the work after consent again, but reports no second activation.
        app.activityRule.scenario.recreate()
        waitFor("猜你喜欢")
        Thread.sleep(1_000)
        app.waitForIdle()
        assertEquals(activations + 1, server.activationReports.size)
    }

    @Test
    fun thirtySecondsAwayBringTheHotSplashWhichBackClosesButNotAfterAnAdsClickAndEachStopFlushesTheEvents() {
        pastEarlierTestsRequests()
        process(Lifecycle.Event.ON_START)
        agreeToPrivacy()
        waitFor("猜你喜欢")
        app.waitUntil(10_000) { adViews().isNotEmpty() }
        val before = server.adEvents.size

        awayFor(Duration.ofSeconds(31))
        // The home ads' impressions, sent by the flush on the process stop.
        app.waitUntil(10_000) { server.adEvents.size > before }
        app.waitUntil(10_000) { splashAd() != null }
        tap(splashAd()!!)
        app.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }
        app.waitForIdle()
        assertNull(splashAd())

        val seen = server.adEvents.size
        // The click opened the ad's page; coming back from it brings no hot splash.
        awayFor(Duration.ofSeconds(31))
        app.waitUntil(10_000) { server.adEvents.drop(seen).any { it.isEvent("HOT_SPLASH", "click") } }
        Thread.sleep(1_000)
        app.waitForIdle()
        assertNull(splashAd())
    }

    private fun kotlinx.serialization.json.JsonObject.isEvent(type: String, event: String) =
        get("type")?.jsonPrimitive?.content == type && get("event")?.jsonPrimitive?.content == event

    /**
     * The ad request pacing lives as long as the process, which here holds every test, while each test
     * starts the clock again: an hour on puts the earlier tests' requests behind this one's.
     */
    private fun pastEarlierTestsRequests() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1))

    /** The process goes to the background for [time] (the main looper's clock moves on), then returns. */
    private fun awayFor(time: Duration) {
        process(Lifecycle.Event.ON_STOP)
        shadowOf(Looper.getMainLooper()).idleFor(time)
        process(Lifecycle.Event.ON_START)
    }

    private fun process(event: Lifecycle.Event) = app.runOnUiThread {
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(event)
    }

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

    /** A splash ad fills most of the window; banner and feed ads do not. */
    private fun splashAd(): View? = adViews().firstOrNull { it.height > app.activity.window.decorView.height / 2 }

    private fun drawnTexts(view: View): List<String> {
        val canvas = Canvas()
        app.runOnUiThread { view.draw(canvas) }
        val shadow = shadowOf(canvas)
        return (0 until shadow.textHistoryCount).map { shadow.getDrawnTextEvent(it).text }
    }

    private fun tap(view: View) = app.runOnUiThread {
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.width / 2f, view.height / 2f, 0))
        }
    }
}
