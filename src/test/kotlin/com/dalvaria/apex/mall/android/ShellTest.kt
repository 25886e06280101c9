/*
 * Robolectric UI tests of the app's start, each on a fresh app against the class's shared test
 * server. Agreeing to privacy reaches the home tab with server data and an activation report.
 * Disagreeing finishes the activity. The user-agreement link opens the server's text, or the
 * bundled text when the server is down. The cart tab asks for login first.
 */
package com.dalvaria.apex.mall.android

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import org.junit.Assert.assertTrue
import org.junit.Test

/** The start: consent gate, splash, the home tab with the server's data, and the tab bar's login gate. */
class ShellTest : MallAppTest() {
    @Test
    fun agreeingShowsTheHomeTabWithTheServersDataAndReportsActivation() {
        agreeToPrivacy()
        waitFor("猜你喜欢")
        waitFor("每日坚果 750g")
        waitUntil { server.activationReports.isNotEmpty() }
    }

    @Test
    fun disagreeingClosesTheApp() {
        click("不同意")
        app.waitForIdle()
        // isFinishing shows the activity was asked to close.
        assertTrue(app.activity.isFinishing)
    }

    @Test
    fun aProtocolLinkOpensTheProtocolTextInPlace() {
        openUserAgreement()
        waitFor("欢迎使用本商城", substring = true)
    }

    @Test
    fun withTheServerDownTheProtocolLinkOpensTheBundledText() {
        // Stopping the server forces the bundled fallback; finally restarts it so later tests in
        // the class still have one.
        server.stop()
        try {
            openUserAgreement()
            waitFor("欢迎使用示例商城", substring = true)
        } finally {
            startServer()
        }
    }

    /** Taps 《用户协议》 in the consent notice's text. */
    private fun openUserAgreement() {
        val notice = waitFor("阅读完整的", substring = true)
        val layout = mutableListOf<TextLayoutResult>()
        // Fetches the notice's text layout to locate the link's characters.
        notice.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layout)
        val start = layout[0].layoutInput.text.text.indexOf("《用户协议》")
        // The index start + 2 falls inside the link text, past the opening bracket, so the tap
        // lands on the link.
        val box = layout[0].getBoundingBox(start + 2)
        notice.performTouchInput { click(box.center) }
    }

    @Test
    fun theCartTabWaitsForLoginThenOpens() {
        agreeToPrivacy()
        // Tapping the cart while logged out brings up the SMS login screen first.
        click("购物车")
        loginThroughUi()
        waitFor("去逛逛")
    }
}
