package com.dalvaria.apex.mall.android.feature

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import alipay.AlipayAnswer
import alipay.AlipayStandIn
import androidx.compose.ui.test.isToggleable
import com.dalvaria.apex.mall.android.MallAppTest
import com.dalvaria.apex.mall.stub.Coupon
import com.dalvaria.apex.mall.stub.PAY_CLOSED
import com.dalvaria.apex.mall.stub.s
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The shopping jobs from the app's start, through the screens, against the stand-in server. */
class ShoppingJobsTest : MallAppTest() {
    @Test
    fun homeShowsItsBlocksAndFeedAndAMenuLinkOpensTheGoodsListWithItsSorts() {
        agreeToPrivacy()
        waitFor("满 99 元包邮")
        waitFor("热卖推荐")
        waitFor("猜你喜欢")
        // The carousel's and the products' pictures are fetched from the server.
        waitUntil { "/pics/ff6b6b.png" in server.picturesServed && "/pics/b08968.png" in server.picturesServed }
        waitFor("没有更多了") // seven products on shelf: one short page ends the feed
        // The shop takes the charger away; pulling the home down loads it afresh without it.
        waitFor("20W 快充充电器")
        synchronized(server) { server.store.spus.values.removeIf { it.json.s("name") == "20W 快充充电器" } }
        waitFor("满 99 元包邮").performTouchInput { swipeDown(startY = centerY, endY = centerY + 800f, durationMillis = 500) }
        waitUntil { !shows("20W 快充充电器") }
        click("零食")
        waitFor("综合")
        waitFor("海苔脆片 10 包")
        app.waitForIdle()
        assertEquals(listOf("每日坚果 750g", "海苔脆片 10 包"), order("每日坚果 750g", "海苔脆片 10 包"))
        // Each tap changes the order, so each wait also tells the earlier answer has arrived.
        click("价格", substring = true)
        waitUntil { order("每日坚果 750g", "海苔脆片 10 包")[0] == "海苔脆片 10 包" }
        click("价格", substring = true) // a second tap sorts the dearest first
        waitUntil { order("每日坚果 750g", "海苔脆片 10 包")[0] == "每日坚果 750g" }
        click("销量")
        waitUntil { order("每日坚果 750g", "海苔脆片 10 包")[0] == "海苔脆片 10 包" }
    }

    @Test
    fun theCategoryTabSwitchesCategoriesAndSearchFindsOrTellsOfNoResult() {
        agreeToPrivacy()
        click("分类")
        waitFor("食品生鲜")
        waitFor("冻干咖啡 24 颗")
        click("数码家电")
        waitFor("手持挂脖风扇")
        assertFalse(shows("冻干咖啡 24 颗"))
        // The shop deletes the fan while the list shows it.
        synchronized(server) { server.store.spus.values.removeIf { it.json.s("name") == "手持挂脖风扇" } }
        click("手持挂脖风扇")
        waitFor("商品不存在或已被删除")
        back()
        click("搜索商品分类")
        search("坚果")
        click("每日坚果 750g")
        waitFor("商品详情")
        back()
        search("火星土特产")
        waitFor("暂无相关商品")
    }

    @Test
    fun specChoiceThenAddToCartLoggedOutAsksForLoginThenTheCartCountsAndChecksOut() {
        agreeToPrivacy()
        open("纯棉短袖T恤")
        click("加入购物车")
        click("黑色"); click("L")
        waitFor("库存 0")
        click("白色"); click("M")
        waitFor("库存 30")
        waitFor("¥59.00")
        click("确定") // logged out: the login screen
        loginThroughUi()
        // Back on the product, whose page loads afresh for the member: choose again.
        addToCart("白色", "M")
        back()
        waitFor("1") // the tab bar's cart badge
        click("购物车")
        waitFor("结算(1)")
        app.onAllNodes(isToggleable())[0].performClick() // the row's check
        waitFor("结算(0)")
        app.onAllNodes(isToggleable())[1].performClick() // 全选
        waitFor("结算(1)")
        click("+")
        waitFor("2")
        click("结算(1)")
        checkoutWithAnAddress()
        click("提交订单")
        waitFor("收银台")
        waitFor("余额支付")
        click("确认支付 ¥", substring = true)
        passTime { shows("支付成功") }
    }

    @Test
    fun buyNowWithACouponThenAlipayUnpaidPaidButUnconfirmedAndClosed() {
        val member = server.store.members.values.first { it.mobile == MEMBER_MOBILE }
        synchronized(server) {
            val now = System.currentTimeMillis()
            member.coupons += Coupon(9_001, server.store.templates.getValue(3), now - 1_000, now + 86_400_000, false)
        }
        agreeToPrivacy()
        open("每日坚果 750g")
        click("立即购买")
        click("确定")
        loginThroughUi()
        waitFor("商品详情")
        app.waitForIdle()
        click("立即购买")
        waitFor("数量")
        click("确定")
        checkoutWithAnAddress()
        click("1张可用 ›")
        click("无门槛5元", substring = true)
        waitFor("-¥5.00 ›")
        click("提交订单")
        click("支付宝")
        click("确认支付 ¥", substring = true)
        // The answer comes at once, so 支付中... may already be gone: wait for the unpaid toast instead.
        waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == "支付宝支付未完成" }
        waitFor("收银台") // unpaid: the cashier stays
        assertFalse(shows("支付成功"))
        try {
            // The wallet app says paid, but the server never hears of it: the result gives up after its polls.
            AlipayStandIn.answer = { AlipayAnswer(paid = true, memo = null) }
            click("确认支付 ¥", substring = true)
            waitFor("正在查询支付结果...")
            passTime { shows("支付失败") }
            click("重新支付")
            // This time the order times out meanwhile: closed.
            AlipayStandIn.answer = {
                synchronized(server) { server.store.payOrders.values.maxBy { it.id }.status = PAY_CLOSED }
                AlipayAnswer(paid = true, memo = null)
            }
            click("支付宝")
            click("确认支付 ¥", substring = true)
            waitFor("该订单已关闭")
        } finally {
            AlipayStandIn.answer = { AlipayAnswer(paid = false, memo = null) }
        }
    }

    @Test
    fun deletingTheCartsRowsLeavesTheEmptyCart() {
        agreeToPrivacy()
        open("冻干咖啡 24 颗")
        click("加入购物车")
        click("确定")
        loginThroughUi()
        addToCart()
        back()
        click("购物车")
        waitFor("冻干咖啡 24 颗")
        click("删除")
        waitFor("去逛逛")
        click("去逛逛")
        waitFor("猜你喜欢")
    }

    @Test
    fun theProductPagesCartButtonLogsInFirstThenOpensTheCart() {
        agreeToPrivacy()
        open("冻干咖啡 24 颗")
        waitFor("商品详情")
        click("购物车") // logged out: login, then the cart
        loginThroughUi()
        waitUntil { shows("全选") || shows("去逛逛") }
        click("首页")
        open("冻干咖啡 24 颗")
        waitFor("商品详情")
        click("购物车") // logged in: the cart at once
        waitUntil { shows("全选") || shows("去逛逛") }
        assertFalse(shows("请输入手机号"))
    }

    /** Opens the address choice, adds one through the address screens if there is none, and picks it. */
    private fun checkoutWithAnAddress() {
        click("请选择收货地址 ›", substring = true)
        waitFor("选择收货地址")
        // The list loads after the title shows: wait for either an address or the empty hint.
        waitUntil { shows("西湖区", substring = true) || shows("还没有收货地址", substring = true) }
        if (!shows("西湖区", substring = true)) {
            click("新增收货地址")
            waitFor("新增地址")
            // The form shows once the area tree has loaded.
            waitFor("详细地址")
            app.onNode(hasSetTextAction() and hasText("姓名")).performTextInput("张三")
            app.onNode(hasSetTextAction() and hasText("手机号")).performTextInput("13900000000")
            click("所在地区")
            click("浙江省"); click("杭州市"); click("西湖区")
            app.onNode(hasSetTextAction() and hasText("详细地址")).performTextInput("文三路 1 号")
            click("保存")
            waitFor("选择收货地址")
            app.waitForIdle()
        }
        click("西湖区", substring = true)
        waitFor("张三  13900000000")
    }

    private fun search(keyword: String) {
        val field = app.onNode(hasSetTextAction())
        field.performTextReplacement(keyword)
        field.performImeAction()
    }

    /** On a product's page: the spec sheet, the [values] chosen, 确定, and the toast that tells it is in the cart. */
    private fun addToCart(vararg values: String) {
        waitFor("商品详情")
        app.waitForIdle()
        click("加入购物车")
        waitFor("数量")
        values.forEach { click(it) }
        click("确定")
        waitUntil { !shows("数量") } // the sheet closes once the row is added
    }

    /** Scrolls the home page to [name] and taps it. */
    private fun open(name: String) = waitFor(name).performScrollTo().performClick()

    private fun back() = app.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }

    /** [names] sorted by where they stand on screen: row first, then column. */
    private fun order(vararg names: String): List<String> = names.sortedWith(compareBy({ top(it) }, { left(it) }))
    private fun top(name: String) = waitFor(name).fetchSemanticsNode().boundsInRoot.top
    private fun left(name: String) = waitFor(name).fetchSemanticsNode().boundsInRoot.left
}
