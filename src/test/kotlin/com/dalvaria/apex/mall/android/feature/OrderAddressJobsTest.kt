/*
 * Drives the order and address screens through the Compose test rule, while preparing and checking
 * server data directly over HTTP. Before each test, every listed order is moved to a state the
 * server will delete, then orders and addresses are removed. Tests seed data with addAddress and
 * newOrder, reach the 我的 tab through openMine, act in the UI and poll the server with waitUntil.
 * The api helper logs in by password once and caches the token in the companion, and call unwraps
 * the code/msg/data envelope.
 */
package com.dalvaria.apex.mall.android.feature

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertHasClickAction
import androidx.compose.ui.test.assertHasNoClickAction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.dalvaria.apex.mall.android.MallAppTest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/**
 * Orders and addresses from the app's start. The member's orders and addresses are laid out
 * over HTTP against the stand-in before each test; every step after that goes through the app.
 */
class OrderAddressJobsTest : MallAppTest() {
    @Before
    fun clearOrdersAndAddresses() {
        // Reads only the first page of up to 100 orders; each one is moved on according to its
        // status and then deleted.
        orders().forEach { o ->
            val id = o["id"]!!.jsonPrimitive.long
            when (o["status"]!!.jsonPrimitive.int) {
                0 -> api("DELETE", "trade/order/cancel?id=$id")
                // For status 10 the server ships the order before receive is sent; statuses other
                // than 0, 10 and 20 get no step before the delete.
                10 -> { server.ship(id); api("PUT", "trade/order/receive?id=$id") }
                20 -> api("PUT", "trade/order/receive?id=$id")
            }
            api("DELETE", "trade/order/delete?id=$id")
        }
        // Addresses are deleted after the orders, each by the id read from the list.
        addresses().forEach { api("DELETE", "member/address/delete?id=${it.jsonObject["id"]!!.jsonPrimitive.long}") }
    }

    @Test
    fun orderListCancelsUnpaidConfirmsShippedDeletesClosedAndShowsAnEmptyTab() {
        addAddress("张三")
        newOrder()
        newOrder(paid = true, shipped = true)
        openMine()
        click("待付款")
        click("取消订单")
        click("确定")
        waitFor("暂无相关订单")
        click("待收货")
        click("确认收货")
        waitFor("暂无相关订单")
        click("全部")
        click("删除订单")
        // The deletion goes through the app, so the server is polled until one order is left, and
        // that one must report status 30.
        waitUntil { orders().size == 1 }
        assertEquals(30, orders().single()["status"]!!.jsonPrimitive.int)
    }

    @Test
    fun orderDetailContinuesToPayAndConfirmsReceipt() {
        addAddress("张三")
        newOrder(paid = true, shipped = true)
        newOrder()
        openMine()
        click("待付款")
        click("继续支付")
        waitFor("订单详情")
        click("继续支付")
        waitFor("收银台")
        // Two back presses, each dispatched on the UI thread and followed by an idle wait, leave
        // the cashier and then the detail opened from the list.
        repeat(2) { app.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }; app.waitForIdle() }
        click("待收货")
        click("订单号", substring = true)
        waitFor("订单详情")
        click("确认收货")
        waitFor("已完成")
    }

    @Test
    fun expressShowsTheTracksOfAShippedOrder() {
        addAddress("张三")
        newOrder(paid = true, shipped = true)
        openMine()
        click("待收货")
        click("查看物流")
        waitFor("物流追踪")
        waitFor("商家已发货", substring = true)
        waitFor("快递公司：顺丰速运")
    }

    @Test
    fun commentNeedsBothScoresThenPublishes() {
        addAddress("张三")
        val id = newOrder(paid = true, shipped = true)
        api("PUT", "trade/order/receive?id=$id")
        openMine()
        click("待评价")
        click("评价")
        waitFor("商品质量")
        // star matches bare clickable nodes, and n is their count. The taps index from the end:
        // with n = 10, the first tap hits index 4 and the second hits index 9.
        val stars = app.onAllNodes(star)
        val n = stars.fetchSemanticsNodes().size
        stars[n - 6].performClick()
        app.onNode(hasSetTextAction()).performTextInput("很好吃")
        // With one score and the text given, 发布 stays disabled until the second score is set.
        app.onNodeWithText("发布").assertIsNotEnabled()
        app.onAllNodes(star)[n - 1].performClick()
        app.onNodeWithText("发布").assertIsEnabled().performClick()
        // Polls the order detail over HTTP until one item reports commentStatus "true"; after that
        // the 待评价 tab must stop showing 评价.
        waitUntil { commentedItems(id) == 1 }
        waitFor("待评价")
        waitUntil { !shows("评价") }
    }

    @Test
    fun addressListDeletesOnlyAfterConfirming() {
        addAddress("李四")
        openMine()
        click("收货地址")
        waitFor("李四")
        click("删除")
        click("取消")
        assertEquals(1, addresses().size)
        click("删除")
        // The second 删除 tap opens a confirmation that also shows 删除, and onLast picks the last
        // such node. The earlier 取消 left the address on the server.
        app.onAllNodesWithText("删除").onLast().performClick()
        waitFor("还没有收货地址，去新增吧")
        assertEquals(0, addresses().size)
    }

    @Test
    fun addressEditCreatesWithTheAreaPickerUpdatesAndDeletes() {
        openMine()
        click("收货地址")
        click("新增收货地址")
        waitFor("新增地址")
        // The form shows once the area tree has loaded.
        waitFor("详细地址")
        val save = { app.onNodeWithText("保存") }
        // Save exposes no click action while the form is incomplete.
        save().assertHasNoClickAction()
        field("姓名").performTextInput("王五")
        field("手机号").performTextInput("1390000000")
        field("详细地址").performTextInput("文三路 1 号")
        click("所在地区")
        click("浙江省")
        click("杭州市")
        click("西湖区")
        waitFor("浙江省 杭州市 西湖区", substring = true)
        // Still not clickable because the mobile typed so far has 10 digits; the appended "2"
        // makes 11, and save becomes clickable.
        save().assertHasNoClickAction()
        field("手机号").performTextInput("2")
        save().assertHasClickAction().performClick()
        waitFor("新增收货地址")
        waitFor("王五")
        // The picked district must reach the server as areaId "330106", compared as string
        // content.
        assertEquals("330106", addresses().single().jsonObject["areaId"]!!.jsonPrimitive.content)
        click("编辑")
        waitFor("编辑地址")
        // The edit form fills asynchronously, so this waits for an editable node holding the saved
        // name. field then finds that node by the name, and after clearing, by its label 姓名.
        waitUntil { app.onAllNodes(hasSetTextAction() and hasText("王五")).fetchSemanticsNodes().isNotEmpty() }
        field("王五").performTextClearance()
        field("姓名").performTextInput("赵六")
        save().performClick()
        waitFor("新增收货地址")
        waitFor("赵六")
        click("编辑")
        click("删除地址")
        app.onAllNodesWithText("删除").onLast().performClick()
        waitFor("还没有收货地址，去新增吧")
    }

    @Test
    fun checkoutTakesTheAddressPickedFromTheList() {
        // 张三 is the default, so checkout starts with it; tapping it opens the list where 李四 is
        // chosen, and 张三 must then be gone.
        addAddress("张三", default = true)
        addAddress("李四")
        openMine()
        click("首页")
        waitFor("每日坚果 750g").performScrollTo().performClick()
        click("立即购买")
        click("确定")
        waitFor("确认订单")
        click("张三", substring = true)
        waitFor("选择收货地址")
        click("李四", substring = true)
        waitFor("确认订单")
        waitFor("李四", substring = true)
        assertEquals(false, shows("张三", substring = true))
    }

    /**
     * Matches clickable nodes that carry no text, content description, toggle state or text input;
     * these are taken here as the rating stars.
     */
    private val star = SemanticsMatcher("a rating star") { n ->
        SemanticsActions.OnClick in n.config && SemanticsProperties.Text !in n.config &&
            SemanticsProperties.ContentDescription !in n.config && SemanticsProperties.ToggleableState !in n.config &&
            SemanticsActions.SetText !in n.config
    }

    /**
     * Finds the single editable node whose text matches label, whether that text is the field's
     * label or a typed value.
     */
    private fun field(label: String) = app.onNode(hasSetTextAction() and hasText(label))

    /**
     * Agrees to the privacy terms, opens 我的, logs in through the UI and waits for 我的订单, so each UI
     * step starts logged in on that tab.
     */
    private fun openMine() {
        agreeToPrivacy()
        click("我的")
        loginThroughUi()
        waitFor("我的订单")
    }

    private fun orders(): List<JsonObject> =
        api("GET", "trade/order/page?pageNo=1&pageSize=100").jsonObject["list"]!!.jsonArray.map { it.jsonObject }

    private fun addresses(): JsonArray = api("GET", "member/address/list").jsonArray

    /**
     * Counts the order's items whose commentStatus reads "true"; an item without the field counts
     * as not commented.
     */
    private fun commentedItems(orderId: Long): Int =
        api("GET", "trade/order/get-detail?id=$orderId").jsonObject["items"]!!.jsonArray
            .count { it.jsonObject["commentStatus"]?.jsonPrimitive?.content == "true" }

    /**
     * Every seeded address uses the same mobile, area 110105 and detail address; only the name and
     * the default flag vary.
     */
    private fun addAddress(name: String, default: Boolean = false) = api(
        "POST", "member/address/create",
        """{"name":"$name","mobile":"13900000001","areaId":110105,"detailAddress":"建国路 8 号","defaultStatus":$default}""",
    )

    /** A one-line order over HTTP; [paid] pays it by the mock channel, [shipped] has the merchant ship it. */
    private fun newOrder(paid: Boolean = false, shipped: Boolean = false): Long {
        // Uses the first listed address, so addAddress must run first; with no address, first()
        // throws NoSuchElementException.
        val addressId = addresses().first().jsonObject["id"]!!.jsonPrimitive.long
        // One unit of sku 101 with delivery type 1.
        val created = api("POST", "trade/order/create", """{"items":[{"skuId":101,"count":1}],"deliveryType":1,"addressId":$addressId}""").jsonObject
        val id = created["id"]!!.jsonPrimitive.long
        // payOrderId is copied into the body as the JSON element the create answer held.
        if (paid) api("POST", "pay/order/submit", """{"id":${created["payOrderId"]},"channelCode":"mock"}""")
        if (shipped) server.ship(id)
        return id
    }

    private fun api(method: String, path: String, body: String? = null): JsonElement {
        // Logs in by password on first use and stores the token in the companion, so later calls
        // and later tests skip the login.
        val token = token ?: call("POST", "member/auth/login", """{"mobile":"$MEMBER_MOBILE","password":"mall1234"}""", null)
            .jsonObject["accessToken"]!!.jsonPrimitive.content.also { token = it }
        return call(method, path, body, token)
    }

    private fun call(method: String, path: String, body: String?, token: String?): JsonElement {
        // GET sends no body, while other methods send an empty JSON body when none is given,
        // because OkHttp rejects POST and PUT without a body.
        val request = Request.Builder().url(server.mallBaseUrl + path)
            .method(method, (body ?: if (method == "GET") null else "").let { it?.toRequestBody("application/json".toMediaType()) })
            .apply { token?.let { header("Authorization", "Bearer $it") } }
            .build()
        // use closes the response once the body has been parsed into a JSON object.
        val envelope = http.newCall(request).execute().use { Json.parseToJsonElement(it.body!!.string()).jsonObject }
        // Any code other than 0 throws IllegalStateException naming the method, the path and the
        // server's msg. Otherwise data is returned, and a missing data field throws
        // NullPointerException.
        check(envelope["code"]!!.jsonPrimitive.int == 0) { "$method $path: ${envelope["msg"]}" }
        return envelope["data"]!!
    }

    private companion object {
        /**
         * One client and one token are shared by all instances of this test class.
         */
        val http = OkHttpClient()
        var token: String? = null
    }
}
