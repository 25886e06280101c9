/*
 * Checks that a home feed ad prefetched before it is on screen is handed to a PangleHomeAdSession
 * instead of being loaded again. It also checks that the ad counts as shown only once its
 * container is attached. SDK initialization runs in a MainScope coroutine, so the test polls
 * isReady while advancing the paused main looper. The obtain lambdas fail the test if called, so
 * reaching the asserts proves the ad came first from the prefetch and then from the session.
 */
package com.dalvaria.apex.mall.android.pangle

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource
import java.io.File
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeFeedAdTest {
    @get:Rule val folder = TemporaryFolder()

    @Test
    fun aFeedAdPrefetchedOffScreenIsTakenByTheHomeAndCountsAsShownOnlyOnScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A fresh preferences file in the temporary folder, so consent is set only by this test.
        val preferences = MallPreferencesDataSource(PreferenceDataStoreFactory.create { File(folder.root, "p.preferences_pb") })
        runBlocking { preferences.setPrivacyAgreed() }
        MainScope().launch { PangleSdkInitializer.initializeAfterConsent(activity.application, preferences) }
        // Up to 200 rounds of 10 ms looper time, each with a real 10 ms sleep for work off the
        // main thread.
        repeat(200) {
            if (!PangleSdkInitializer.isReady()) {
                idle(Duration.ofMillis(10))
                Thread.sleep(10)
            }
        }
        assertTrue(PangleSdkInitializer.isReady())

        // Prefetches slot 1 at 180 dp wide, which the session asks for below at 181 dp.
        prefetchHomeFeedAd(activity, "980000801", 1, 180f)
        idle(Duration.ofMillis(100))
        val session = PangleHomeAdSession()
        // Within 2 dp counts as the same width, so the home takes the prefetched ad.
        val ad = session.obtain(AdKind.FEED, "980000801", 1, 181f) { error("the prefetched ad is reused") }
        // loadedAt being set means the prefetch had finished loading before the home took it.
        assertNotNull(ad.loadedAt)
        // 16:9 at 180 dp wide.
        assertEquals(101f, ad.heightDp, 1f)
        // Not shown yet, because the container has not been on screen.
        assertNull(ad.shownAt)

        // Attaching the container to the activity is what marks the ad shown.
        activity.setContentView(ad.container)
        idle(Duration.ofMillis(100))
        assertNotNull(ad.shownAt)
        // The session hands back the same ad object for this slot on the next request.
        assertSame(ad, session.obtain(AdKind.FEED, "980000801", 1, 180f) { error("kept") })
    }

    private fun idle(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)
}
