/*
 * Runs the splash flow end to end under Robolectric. Consent is stored, the ad SDK is started, a
 * SplashController loads into a FrameLayout, and the shown ad is tapped and then left to count
 * down. Events go to an AdEventReporter whose Retrofit client points at a MockWebServer, so the
 * test reads the reported impression and click back from the request body. The main looper does
 * not run on its own, so idle and onMain advance it by hand.
 */
package com.dalvaria.apex.mall.android.pangle

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.dalvaria.apex.mall.android.core.common.util.ForegroundReturnGuard
import com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource
import com.dalvaria.apex.mall.android.core.network.api.AdEventApi
import com.dalvaria.apex.mall.android.core.network.model.AdEventReportRequest
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashControllerTest {
    @get:Rule val folder = TemporaryFolder()
    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun afterConsentTheSdkStartsAndTheColdSplashShowsIsReportedAndEndsWithItsCountdown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val preferences = MallPreferencesDataSource(PreferenceDataStoreFactory.create { File(folder.root, "p.preferences_pb") })
        runBlocking { preferences.setPrivacyAgreed() }
        // initializeAfterConsent suspends, so onMain runs it on the main looper, after the consent
        // stored just above.
        assertTrue(onMain { PangleSdkInitializer.initializeAfterConsent(activity.application, preferences) })
        assertTrue(PangleSdkInitializer.isReady())

        val reporter = AdEventReporter(
            Retrofit.Builder()
                .baseUrl(server.url("/app-api/"))
                .addConverterFactory(Json.asConverterFactory("application/json".toMediaType()))
                .build()
                .create(AdEventApi::class.java),
        )
        // The reporter is handed to the shared PangleAdRuntime, where the splash's impression and
        // click are expected to land.
        PangleAdRuntime.attachReporter(reporter)
        val container = FrameLayout(activity)
        activity.setContentView(container)
        var done = false
        val splash = SplashController(activity, container, AdEventType.SPLASH) { done = true }
        splash.loadWhenLaidOut("980000799")
        // 100 ms of looper time lets loadWhenLaidOut see the layout and lets the posted load
        // answer. Only then is the ad view looked up as the container's first child.
        idle(Duration.ofMillis(100))
        assertTrue(splash.loadSettled.isCompleted)
        assertTrue(onMain { splash.rendered.await() })
        val ad = container.getChildAt(0)
        assertNotNull(ad)

        // A tap on the ad opens it: the coming return to the app must not bring the hot splash.
        ForegroundReturnGuard.consume()
        val now = SystemClock.uptimeMillis()
        // Both events land at the ad's centre, away from the corner skip button, so the ACTION_UP
        // counts as a click, not a skip. The consume() just above clears any earlier flag, so the
        // assert reads only this tap.
        ad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, ad.width / 2f, ad.height / 2f, 0))
        ad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, ad.width / 2f, ad.height / 2f, 0))
        assertTrue(ForegroundReturnGuard.consume())

        assertFalse(done)
        // Six seconds outlast the countdown that starts once the ad is shown; its end closes the
        // splash and runs the finish lambda.
        idle(Duration.ofSeconds(6))
        assertTrue(done)

        // The mock server answers with code 0, and send() delivers the queued events as one
        // request, read back within 5 s: impression first, then click, both tagged SPLASH with the
        // code id.
        server.enqueue(MockResponse().setBody("""{"code":0,"data":true}"""))
        runBlocking { reporter.send() }
        val events = Json.decodeFromString<AdEventReportRequest>(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8()).events
        assertEquals(listOf("impression", "click"), events.map { it.event })
        assertEquals(setOf("SPLASH:980000799"), events.map { "${it.type}:${it.codeId}" }.toSet())
        assertNotNull(events[0].ecpm)
    }

    private fun idle(duration: Duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration)
    }

    /** Runs [block] on the main looper, pumping it until the result is in. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> onMain(block: suspend () -> T): T {
        val result = MainScope().async { block() }
        // Up to 500 rounds of idling with 10 ms sleeps give about five seconds before failing;
        // getCompleted needs the opt-in.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (result.isCompleted) return result.getCompleted()
            Thread.sleep(10)
        }
        error("no result on the main looper")
    }
}
