package com.dalvaria.apex.mall.android.pangle

import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.dalvaria.apex.mall.android.MallAppTest
import com.dalvaria.apex.mall.android.core.model.AdPolicyConfig
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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

    /**
     * The ad request pacing lives as long as the process, which here holds every test, while each test
     * starts the clock again: an hour on puts the earlier tests' requests behind this one's.
     */
    private fun pastEarlierTestsRequests() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1))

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
}
