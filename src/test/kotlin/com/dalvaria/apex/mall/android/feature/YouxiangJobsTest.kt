/*
 * Drives the youxiang flow through the app's UI, using the inherited MallAppTest helpers such as
 * click, waitFor, shows and loginThroughUi. Each test first agrees to privacy and logs in from
 * Mine, then opens the identity form from Home. An accepted ID goes on through the profile form,
 * the authorisation step and the match result, while UNDERAGE_ID ends on the review screen. The
 * identity fields are found by their position among editable text nodes, so the order of fields on
 * that screen matters.
 */
package com.dalvaria.apex.mall.android.feature

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.dalvaria.apex.mall.android.MallAppTest
import org.junit.Assert.assertFalse
import org.junit.Test

/** The youxiang flow from the app's start against the stand-in diversion server. */
class YouxiangJobsTest : MallAppTest() {
    @Test
    fun verifyProfileSubmitAuthThenAnOfferOpensAndMineShowsTheEntry() {
        openYouxiang(MEMBER_MOBILE)
        assertFalse("no entry in Mine before a match", mineShowsEntry())
        click("首页")
        click("优享额度")
        // This 14-digit ID is refused: Next shows the ID-format prompt, and the field is then
        // cleared and refilled with ADULT_ID.
        fillIdentity("张三", "11010119900307")
        click("下一步")
        waitFor("请输入正确的身份证号")
        idField().performTextClearance()
        idField().performTextInput(ADULT_ID)
        click("下一步")
        waitFor("资料补充")
        // Submitting the profile with nothing chosen is expected to ask for an occupation first.
        click("提交资料")
        waitFor("请选择您的职业")
        click("企业主")
        click("工作城市")
        click("杭州")
        click("确定")
        click("有房")
        click("有车")
        click("提交资料")
        waitFor("授权确认")
        waitFor("众信小贷")
        click("确认授权")
        // Confirming before the agreement is ticked must show the read-and-agree prompt; the
        // checkbox text is matched as a substring of a longer label.
        waitFor("请先阅读并同意相关协议")
        click("我已阅读并同意", substring = true)
        click("确认授权")
        waitFor("匹配结果")
        click("立即申请")
        // Waiting for the result screen to disappear shows that Apply navigated away before the
        // offer name is checked.
        waitUntil { shows("匹配结果").not() }
        waitFor("安和借")
        // Two back presses on the UI thread, with waitForIdle after each so Compose settles, bring
        // the bottom tabs back within reach.
        repeat(2) { app.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }; app.waitForIdle() }
        click("我的")
        // The entry appears only after a match, so this polls until both labels show at once.
        waitUntil { mineShowsEntry() }
    }

    @Test
    fun anUnderageApplicantGoesToReviewWhichOpensTheChatAndGoesBackHome() {
        openYouxiang("13800000009")
        click("首页")
        click("优享额度")
        fillIdentity("李四", UNDERAGE_ID)
        click("下一步")
        waitFor("资质审核中")
        click("联系客服")
        waitFor("请描述您的问题")
        // Back from the chat returns to the review screen, whose Return home button leads to the
        // home feed.
        app.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }
        click("返回首页")
        waitFor("猜你喜欢")
    }

    private fun openYouxiang(mobile: String) {
        agreeToPrivacy()
        click("我的")
        loginThroughUi(mobile)
        waitFor("我的订单")
    }

    private fun mineShowsEntry() = shows("收货地址") && shows("优享额度")

    /**
     * The second editable text node on the identity screen is the ID field; the first is the name,
     * as fillIdentity also assumes.
     */
    private fun idField() = app.onAllNodes(hasSetTextAction())[1]

    private fun fillIdentity(name: String, id: String) {
        waitFor("实名认证")
        app.onAllNodes(hasSetTextAction())[0].performTextInput(name)
        idField().performTextInput(id)
    }

    private companion object {
        /**
         * ADULT_ID passes the identity step and continues to the profile form, while UNDERAGE_ID
         * is sent to the review screen instead.
         */
        const val ADULT_ID = "110101199003071233"
        const val UNDERAGE_ID = "110101201003071233"
    }
}
