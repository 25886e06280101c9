/*
 * Drives the running app through MallAppTest. Each test agrees to the privacy notice, moves
 * between screens by clicking visible texts and waiting for the next screen, then checks toasts,
 * switch states and the server's in-memory store. Data is seeded by changing server.store while
 * holding the server's monitor. Members are found by mobile, and logging in goes through the UI
 * using codes read from smsCodes.
 */
package com.dalvaria.apex.mall.android.feature

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.geometry.Offset
import com.dalvaria.apex.mall.android.MallAppTest
import com.dalvaria.apex.mall.stub.Coupon
import com.dalvaria.apex.mall.stub.Order
import com.dalvaria.apex.mall.stub.Txn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The account jobs from the app's start: login, Mine, settings, deletion, wallet, history, chat, coupons, member card. */
class AccountJobsTest : MallAppTest() {
    /**
     * Robolectric keeps the text of the latest toast, or null if no toast has been shown.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * first throws if no member has MEMBER_MOBILE.
     */
    private fun member() = server.store.members.values.first { it.mobile == MEMBER_MOBILE }

    /** Agrees to the notice, opens the Mine tab (which asks for login first) and logs in as [mobile]. */
    private fun openMine(mobile: String = MEMBER_MOBILE) {
        agreeToPrivacy()
        click("我的")
        loginThroughUi(mobile)
        waitFor("客服中心")
    }

    private fun openSettings() = app.onNodeWithContentDescription("设置").performClick()

    @Test
    fun smsLoginChecksAgreementMobileAndCodeThenMineShowsTheMember() {
        agreeToPrivacy()
        click("我的")
        val mobile = waitFor("请输入手机号")
        // Seven digits are not a full mobile number, so the code button is expected to be
        // disabled.
        mobile.performTextInput("1380000")
        app.onNodeWithText("获取验证码").assertIsNotEnabled()
        app.onNode(hasText("1380000") and hasSetTextAction()).performTextReplacement(MEMBER_MOBILE)
        // Cleared so the check below proves that no code was sent while the agreement was
        // unticked.
        smsCodes.remove(MEMBER_MOBILE)
        click("获取验证码")
        app.waitForIdle()
        assertEquals("请先阅读并同意《用户协议》和《隐私政策》", toast())
        assertNull(smsCodes[MEMBER_MOBILE])
        // Taps 4 px in from the left edge of the agreement line rather than its centre.
        app.onNodeWithText("我已阅读并同意", substring = true).performTouchInput { click(centerLeft + Offset(4f, 0f)) }
        click("获取验证码")
        // The stand-in texts the code before it answers; the app's own answer toasts last otherwise.
        waitUntil { smsCodes[MEMBER_MOBILE] != null && toast() == "验证码已发送" }
        app.onNode(hasText("请输入验证码")).performTextInput("000000")
        click("登 录")
        // A wrong code keeps the login button on screen and toasts the error.
        waitUntil { shows("登 录") && toast() == "验证码不正确或已过期" }
        // Swaps the wrong code for the one recorded for this mobile.
        app.onNode(hasText("000000") and hasSetTextAction()).performTextReplacement(smsCodes.getValue(MEMBER_MOBILE))
        click("登 录")
        waitFor("小蓝")
        listOf("我的优惠券", "会员卡", "客服中心").forEach { waitFor(it) }
    }

    @Test
    fun mineLoggedInShowsOrderCountsAndLogoutClearsIt() {
        val m = member()
        // Two orders are added straight to the member, so the Mine page is expected to show the
        // count 2.
        synchronized(server) {
            repeat(2) { m.orders += Order(900L + it, "T$it", m, emptyList(), 1, null, null, 0, null, 0, 0, 0, 0, 0, 0) }
        }
        openMine()
        waitFor("小蓝")
        waitFor("2")
        // The orders are cleared before logout, so a 2 still shown afterwards could only come from
        // state the logout failed to clear.
        synchronized(server) { m.orders.clear() }
        openSettings()
        click("退出登录")
        waitFor("点击登录")
        assertFalse(shows("2"))
    }

    @Test
    fun settingsProtocolAndPersonalisedAdsSwitchKeptAcrossARestart() {
        openMine()
        openSettings()
        click("用户协议")
        waitFor("欢迎使用本商城", substring = true)
        app.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("个性化推荐")
        // Only one toggleable node is expected on this screen; onNode fails if it matches more
        // than one.
        app.onNode(isToggleable()).performClick()
        app.waitForIdle()
        // A new activity, then a new settings entry with its own ViewModels reading the setting.
        app.activityRule.scenario.recreate()
        waitFor("个性化推荐")
        app.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("客服中心")
        openSettings()
        waitFor("个性化推荐")
        // The earlier click turned the switch off, and the fresh screen must read that state back
        // after the restart.
        app.onNode(isToggleable()).assertIsOff()
    }

    @Test
    fun accountDeletionNeedsTheAgreementThenRemovesTheMember() {
        val mobile = "13900000002"
        openMine(mobile)
        waitFor("用户0002")
        openSettings()
        click("注销账号")
        waitFor("注销须知")
        // Index 1 picks the second node with this text, the button in the notice, which is
        // scrolled into view before the click.
        app.onAllNodes(hasText("注销账号"))[1].performScrollTo().performClick()
        app.waitForIdle()
        // Without the tick, deletion is refused with this toast.
        assertEquals("请先阅读并同意注销须知", toast())
        click("我已阅读并同意上述注销须知")
        app.onAllNodes(hasText("注销账号"))[1].performClick()
        click("继续注销")
        click("确认注销")
        waitFor("点击登录")
        assertEquals("账号已注销", toast())
        // The member must be gone from the server's store, not only logged out in the app.
        assertTrue(server.store.members.values.none { it.mobile == mobile })
    }

    @Test
    fun walletHistoryCouponsAndChat() {
        val m = member()
        synchronized(server) {
            val now = System.currentTimeMillis()
            m.transactions += Txn(990, "退款入账", 1250, now)
            m.history[1L] = now
            m.history[3L] = now // a speaker taken off the shelf since
            // A coupon from template 1 that became valid a second ago and ends a day from now.
            m.coupons += Coupon(9_001, server.store.templates.getValue(1), now - 1_000, now + 86_400_000, false)
        }
        openMine()
        click("我的钱包")
        waitFor("退款入账")
        // The 1250 in the transaction is expected to show as +12.50.
        waitFor("+12.50")
        app.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        click("浏览记录")
        waitFor("每日坚果 750g")
        click("复古蓝牙音箱")
        // Opening the withdrawn product shows the off-shelf notice instead of its page.
        waitFor("该商品已下架")
        app.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        click("清空")
        // The second node with this text is the button that confirms the clearing.
        app.onAllNodes(hasText("清空"))[1].performClick()
        waitFor("暂无浏览记录")
        // Clearing in the app must also empty the history on the server.
        assertTrue(synchronized(server) { m.history.isEmpty() })
        app.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        click("我的优惠券")
        waitFor("满99减10")
        app.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("客服中心").performScrollTo().performClick()
        waitFor("请描述您的问题").performTextInput("我的物流到哪了")
        click("发送")
        // The chat reply is matched by substring only.
        waitFor("查看物流", substring = true)
    }

    @Test
    fun memberRewardCountsDownWhileResumed() {
        agreeToPrivacy()
        click("会员卡")
        waitFor("观看广告 10 秒后可领取会员卡资格")
        // passTime advances time until the skip button appears, after which the reward is expected
        // to be claimable.
        passTime { shows("跳过") }
        assertTrue(shows("已可领取会员卡资格"))
    }

    @Test
    fun memberCardTakesACouponAfterLoginAndFlipsItToUse() {
        agreeToPrivacy()
        click("会员卡")
        passTime { shows("跳过") }
        click("跳过")
        // Taking the card while logged out asks for login first, so the same button must be
        // pressed again after logging in.
        waitFor("立即领取").performScrollTo().performClick()
        loginThroughUi()
        waitFor("立即领取").performScrollTo().performClick()
        waitFor("去使用")
    }
}
