/*
 * Checks CheckoutViewModel over FakeOrderRepository. The settle lambda decides what each
 * settlement request returns, settlementCalls records each request, and created and createCalls
 * cover order creation. Cart checkout passes cart ids as a comma list and a direct purchase passes
 * a sku and count. Choosing a coupon or an address reruns settlement with the other choice kept.
 * Submit needs an address from the settlement and turns the creation result into a GoPay, GoDetail
 * or Toast event; faceText is checked for percent and amount coupons.
 */
package com.dalvaria.apex.mall.android.feature.checkout

import com.dalvaria.apex.mall.android.core.model.Address
import com.dalvaria.apex.mall.android.core.model.OrderCreateResult
import com.dalvaria.apex.mall.android.core.model.OrderSkuInput
import com.dalvaria.apex.mall.android.core.model.Settlement
import com.dalvaria.apex.mall.android.core.model.SettlementCoupon
import com.dalvaria.apex.mall.android.core.model.SettlementPrice
import com.dalvaria.apex.mall.android.feature.FakeOrderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Under Robolectric, so the Android main dispatcher the view models touch loads inside its sandbox.
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CheckoutViewModelTest {
    private val repo = FakeOrderRepository()
    private val viewModel = CheckoutViewModel(repo)

    /**
     * The match flag also sets the reason text, none when it matches and a threshold message when
     * not; by default this is a type-1 coupon worth 500.
     */
    private fun coupon(id: Long, match: Boolean, type: Int = 1, percent: Int? = null, price: Int? = 500, usePrice: Int = 0) =
        SettlementCoupon(id, "券$id", usePrice, type, percent, price, null, null, null, match, if (match) null else "未满足使用门槛")

    /**
     * The pay price is 3000 minus the coupon price, so a 500 coupon leaves 2500.
     */
    private fun settlement(couponPrice: Int, address: Address?) = Settlement(
        items = emptyList(),
        coupons = listOf(coupon(5, match = true), coupon(6, match = false)),
        price = SettlementPrice(totalPrice = 3000, couponPrice = couponPrice, payPrice = 3000 - couponPrice),
        address = address,
        usePoint = 0,
        totalPoint = 0,
    )

    private val home = Address(9L, "张三", "13800000000", 1L, "北京市 朝阳区", "某路 1 号", true)

    @Before fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())
    @After fun tearDown() = Dispatchers.resetMain()

    @Test
    fun cartSettlementReRunsForTheChosenCouponAndAddress() {
        // Only coupon 5 takes 500 off; any other id, or none, gives no discount.
        repo.settle = { couponId -> settlement(if (couponId == 5L) 500 else 0, home) }
        viewModel.init(skuId = null, count = null, cartIdsParam = "3,4")
        // "3,4" becomes one OrderSkuInput per cart id, in order.
        assertEquals(listOf(OrderSkuInput(cartId = 3), OrderSkuInput(cartId = 4)), repo.settlementCalls.last().first)
        // With no coupon chosen the summary counts the matching coupons: 5 matches and 6 does not,
        // giving one.
        assertEquals("1张可用", viewModel.uiState.value.couponSummary)

        viewModel.selectCoupon(5L)
        // Once a coupon is chosen the summary shows its discount, 500 shown as ¥5.00.
        assertEquals("-¥5.00", viewModel.uiState.value.couponSummary)
        assertEquals(2500, viewModel.uiState.value.settlement?.price?.payPrice)
        viewModel.selectAddress(12L)
        // Choosing address 12 keeps coupon 5 and makes the third settlement request, after init
        // and the coupon choice.
        assertEquals(Triple(12L, 5L, 3), repo.settlementCalls.last().let { Triple(it.second, it.third, repo.settlementCalls.size) })
    }

    @Test
    fun couponFaceShowsPercentOrAmountAndTheThreshold() {
        // Percent 85 shows as 8.5折 and 80 as 8折 without a trailing zero; usePrice 10000 shows as
        // 100.00.
        assertEquals("8.5折 · 满100.00可用", coupon(1, true, type = 2, percent = 85, usePrice = 10000).faceText())
        assertEquals("8折 · 满100.00可用", coupon(1, true, type = 2, percent = 80, usePrice = 10000).faceText())
        // The default coupon shows its 500 off as 减¥5.00, and usePrice 0 shows 无门槛.
        assertEquals("减¥5.00 · 无门槛", coupon(1, true).faceText())
    }

    @Test
    fun submitGoesToPayOrToTheOrderAndNeedsAnAddress() = runTest {
        val events = mutableListOf<CheckoutEvent>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { viewModel.events.toList(events) }
        repo.settle = { settlement(0, null) }
        viewModel.init(skuId = 11L, count = 2, cartIdsParam = null)
        assertEquals(listOf(OrderSkuInput(skuId = 11L, count = 2)), repo.settlementCalls.last().first)
        // This settlement has no address, so submit only toasts and no order is created.
        viewModel.submit()
        assertEquals(CheckoutEvent.Toast("请选择收货地址"), events.last())
        assertEquals(0, repo.createCalls.size)

        repo.settle = { settlement(0, home) }
        // Reloading picks up the settlement that carries address 9, which submit needs.
        viewModel.loadSettlement()
        repo.created = Result.success(OrderCreateResult(orderId = 30L, payOrderId = 40L))
        viewModel.submit()
        assertEquals(CheckoutEvent.GoPay(40L, 30L), events.last())
        // Creation receives the settlement's address id 9.
        assertEquals(9L to null, repo.createCalls.last())

        repo.created = Result.success(OrderCreateResult(orderId = 31L, payOrderId = null))
        // Without a pay order id, submit goes to the order detail instead of pay.
        viewModel.submit()
        assertEquals(CheckoutEvent.GoDetail(31L), events.last())

        repo.created = Result.failure(IllegalStateException("下单响应缺少订单号"))
        // A failed creation toasts the failure's own message.
        viewModel.submit()
        assertEquals(CheckoutEvent.Toast("下单响应缺少订单号"), events.last())
    }
}
