package com.dalvaria.apex.mall.android

import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.geometry.Offset
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.dalvaria.apex.mall.stub.MallStubServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The app as it starts: MallApplication's Hilt component, MainActivity, the real repositories, talking
 * to the local stand-in server through the base-URL setting. Each test starts with a fresh app (new
 * preferences: consent not yet given, logged out); the server keeps its state for the class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class MallAppTest {
    /**
     * The platform's part of the start that Robolectric leaves out: it creates the manifest's content
     * providers only on first use, so androidx.startup's provider, which starts ProcessLifecycleOwner, is
     * created here before the activity. After the activity has closed, the process's stop goes through.
     */
    @get:Rule(order = 0)
    val processStart = object : ExternalResource() {
        override fun before() {
            // androidx.startup keeps its initializers in a static that outlives each test's app.
            AppInitializer::class.java.getDeclaredField("sInstance").run { isAccessible = true; set(null, null) }
            Robolectric.setupContentProvider(InitializationProvider::class.java, "com.dalvaria.apex.mall.android.androidx-startup")
        }

        override fun after() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @get:Rule(order = 1)
    val app = createAndroidComposeRule<MainActivity>()

    /** Waits until [text] shows somewhere in the window; network answers arrive on other threads. */
    fun waitFor(text: String, substring: Boolean = false, timeoutMs: Long = 30_000): SemanticsNodeInteraction {
        app.waitUntil(timeoutMs) {
            app.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
        }
        return app.onAllNodesWithText(text, substring = substring)[0]
    }

    /** Waits until [done], letting the main looper run between checks (app.waitUntil alone does not). */
    fun waitUntil(timeoutMs: Long = 30_000, done: () -> Boolean) = app.waitUntil(timeoutMs) { app.waitForIdle(); done() }

    fun click(text: String, substring: Boolean = false) = waitFor(text, substring).performClick()

    fun shows(text: String, substring: Boolean = false): Boolean =
        app.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()

    /**
     * The consent gate's 同意并继续, then the cold splash ad: its countdown runs on the main looper, whose
     * clock the test moves on until the tab bar shows.
     */
    fun agreeToPrivacy() {
        click("同意并继续")
        passTime { shows("首页") && shows("我的") }
    }

    /** Moves the main looper's clock on a second at a time (at most 20 s) until [done]. */
    fun passTime(done: () -> Boolean) {
        repeat(20) {
            if (done()) return
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            app.mainClock.advanceTimeBy(1_000)
        }
        check(done()) { "still waiting after 20 s" }
    }

    /** Logs in through the SMS login screen with the code the stand-in's SMS gateway delivered. */
    fun loginThroughUi(mobile: String = MEMBER_MOBILE) {
        waitFor("请输入手机号").performTextInput(mobile)
        // The row's check circle at its left edge, so the tap does not land on a protocol link in it.
        app.onNodeWithText("我已阅读并同意", substring = true).performTouchInput { click(centerLeft + Offset(4f, 0f)) }
        smsCodes.remove(mobile)
        click("获取验证码")
        waitUntil { smsCodes[mobile] != null }
        app.onNode(hasText("请输入验证码")).performTextInput(smsCodes.getValue(mobile))
        click("登 录")
        waitUntil { !shows("请输入手机号") }
    }

    companion object {
        const val MEMBER_MOBILE = "13800000001"
        val smsCodes = java.util.concurrent.ConcurrentHashMap<String, String>()
        lateinit var server: MallStubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = MallStubServer(sms = { mobile, text ->
                Regex("\\d{4,8}").find(text)?.let { smsCodes[mobile] = it.value }
            }).start()
            System.setProperty("mall.baseUrl", server.mallBaseUrl)
            System.setProperty("mall.diversionBaseUrl", server.diversionBaseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty("mall.baseUrl")
            System.clearProperty("mall.diversionBaseUrl")
        }
    }
}
