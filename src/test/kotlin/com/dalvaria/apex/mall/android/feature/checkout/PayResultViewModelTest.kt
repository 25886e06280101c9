/*
 * Checks how PayResultViewModel polls a pay order, using FakePayRepository: repo.orders sets the
 * orders the polls see, and getOrderCalls records each poll's id and flag. Main uses a
 * StandardTestDispatcher, so nothing runs until the test advances virtual time, which lets a test
 * stop between polls and count them. Status 10 ends polling as SUCCESS with the order's price and
 * 20 as CLOSED. An order still at status 0 after five polls is FAILED, and a true fail flag
 * reports failure without polling.
 */
package com.dalvaria.apex.mall.android.feature.checkout

import com.dalvaria.apex.mall.android.feature.FakePayRepository
import com.dalvaria.apex.mall.android.feature.payOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Pay result: polls pay/order/get with sync up to 5 times, 2 s apart. */
// Under Robolectric, so the Android main dispatcher the view models touch loads inside its sandbox.
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PayResultViewModelTest {
    private val repo = FakePayRepository()
    private val viewModel = PayResultViewModel(repo)

    /**
     * runTest picks up this dispatcher's scheduler, so advancing time in the test also drives the
     * view model's polling.
     */
    @Before fun setUp() = Dispatchers.setMain(StandardTestDispatcher())
    @After fun tearDown() = Dispatchers.resetMain()

    @Test
    fun aPaidOrderFoundByPollingIsASuccessWithItsPrice() = runTest {
        repo.orders = listOf(payOrder(status = 0), payOrder(status = 10, price = 2590))
        viewModel.start(payOrderId = 7L, failFlag = false)
        advanceUntilIdle()
        // The first poll sees status 0 and waits; the second sees 10 and ends with its price,
        // 2590.
        assertEquals(PayResultUiState(PayResultStatus.SUCCESS, 2590), viewModel.uiState.value)
        // Each poll passes the pay order id with true.
        assertEquals(listOf(7L to true, 7L to true), repo.getOrderCalls)
    }

    @Test
    fun anUnpaidOrderFailsAfterTheFifthPoll() = runTest {
        viewModel.start(payOrderId = 7L, failFlag = false)
        // runCurrent runs the first poll at time 0 and the next ones follow at 2, 4 and 6 s, so by
        // 7999 ms four have run and the fifth, due at 8 s, has not.
        runCurrent()
        advanceTimeBy(7_999)
        assertEquals(PayResultStatus.WAITING, viewModel.uiState.value.status)
        assertEquals(4, repo.getOrderCalls.size)
        advanceUntilIdle()
        // The fifth answer still has no paid status, so the wait ends as FAILED.
        assertEquals(PayResultStatus.FAILED, viewModel.uiState.value.status)
        assertEquals(5, repo.getOrderCalls.size)
    }

    @Test
    fun aClosedOrderStopsPollingAndTheFailFlagSkipsIt() = runTest {
        repo.orders = listOf(payOrder(status = 20))
        viewModel.start(payOrderId = 7L, failFlag = false)
        advanceUntilIdle()
        assertEquals(PayResultStatus.CLOSED, viewModel.uiState.value.status)
        // A closed order stops after one poll.
        assertEquals(1, repo.getOrderCalls.size)

        val failed = PayResultViewModel(repo)
        // A second view model over the same repository; with the fail flag it reports FAILED and
        // adds no poll, so the count stays at 1.
        failed.start(payOrderId = 7L, failFlag = true)
        advanceUntilIdle()
        assertEquals(PayResultStatus.FAILED, failed.uiState.value.status)
        assertEquals(1, repo.getOrderCalls.size)
    }
}
