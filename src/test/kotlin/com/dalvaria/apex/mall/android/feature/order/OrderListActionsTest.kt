/*
 * Compose tests that tap the actions on order cards and on the detail screen. Through a real
 * OrderListViewModel and OrderDetailViewModel, they check which callbacks fire and what reaches
 * FakeOrderRepository. The main dispatcher is unconfined, so view model work runs at once on each
 * click, and the tall screen qualifier gives all six cards room to lay out. show puts the orders
 * into repo before composing, because getPage serves whatever repo.orders holds at load time.
 */
package com.dalvaria.apex.mall.android.feature.order

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** 订单卡片按状态给出的操作，经真实 OrderListViewModel 落到仓库。 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h2400dp", application = android.app.Application::class)
class OrderListActionsTest {
    @get:Rule val compose = createComposeRule()
    private val repo = FakeOrderRepository()
    private val opened = mutableListOf<String>()

    @Before fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())
    @After fun tearDown() = Dispatchers.resetMain()

    /**
     * Called with no orders, every tab comes back empty.
     */
    private fun show(vararg orders: com.dalvaria.apex.mall.android.core.model.Order) {
        repo.orders = orders.toList()
        compose.setContent {
            OrderListRoute(
                initialStatus = null,
                onBack = {},
                onOpenOrderDetail = { opened += "detail$it" },
                onOpenExpress = { opened += "express$it" },
                onOpenComment = { opened += "comment$it" },
                viewModel = OrderListViewModel(repo),
            )
        }
    }

    @Test
    fun eachStatusOffersItsOwnActions() {
        // One order each with statuses 0, 10, 20, 30, 30 and 40; order 5 is already commented and
        // has delivery type 2.
        show(order(1, 0), order(2, 10), order(3, 20), order(4, 30), order(5, 30, commented = true, deliveryType = 2), order(6, 40))

        // 继续支付 on the unpaid order 1 opens its detail through onOpenOrderDetail, hence detail1.
        compose.onNodeWithText("继续支付").performClick()
        // Cancelling asks for confirmation, so 确定 must be tapped before order 1 reaches
        // repo.cancelled.
        compose.onNodeWithText("取消订单").performClick()
        compose.onNodeWithText("确定").performClick()
        compose.onNodeWithText("确认收货").performClick()
        compose.onNodeWithText("评价").performClick()
        compose.onNodeWithText("删除订单").performClick()
        // Logistics for the shipped order and the delivered one, not for the picked-up order.
        compose.onAllNodesWithText("查看物流").assertCountEquals(2)
        // The second logistics button belongs to order 4, which gives express4.
        compose.onAllNodesWithText("查看物流")[1].performClick()

        assertEquals(listOf("detail1", "comment4", "express4"), opened)
        assertEquals(listOf(1L), repo.cancelled)
        assertEquals(listOf(3L), repo.received)
        assertEquals(listOf(6L), repo.deleted)
    }

    @Test
    fun detailOffersPayForAnUnpaidOrderAndReceiptForAShippedOne() {
        // The view model is kept in vm so the same instance can be reloaded after the detail is
        // swapped.
        repo.detail = detail(status = 0)
        val vm = OrderDetailViewModel(repo)
        compose.setContent {
            OrderDetailRoute(orderId = 5, onBack = { opened += "back" }, onPay = { pay, id -> opened += "pay$pay/$id" }, viewModel = vm)
        }
        compose.onNodeWithText("确认收货").assertDoesNotExist()
        compose.onNodeWithText("继续支付").performClick()
        // 返回 fires onBack, which is recorded after the pay entry.
        compose.onNodeWithText("返回").performClick()

        repo.detail = detail(status = 20)
        // The reload is done by hand after swapping the detail, and the composed screen follows
        // the new state.
        vm.load(5)
        compose.onNodeWithText("继续支付").assertDoesNotExist()
        compose.onNodeWithText("确认收货").performClick()
        // pay105/5 joins payOrderId 105 from detail() with the route's orderId 5.
        assertEquals(listOf("pay105/5", "back"), opened)
        assertEquals(listOf(5L), repo.received)
    }

    @Test
    fun anEmptyTabSaysSo() {
        show()
        compose.onNodeWithText("待评价").performClick()
        compose.onNodeWithText("暂无相关订单").assertExists()
        // The first load asks for all orders with a null status, and tapping 待评价 then asks for
        // status 30.
        assertEquals(listOf<Int?>(null, 30), repo.pageStatuses)
    }
}
