/*
 * Checks PayViewModel's channel list and pay flow over FakePayRepository, and how
 * PayEventCollector handles the Alipay step through AlipayStandIn. Events go into one shared list
 * through record, which each runTest test calls before acting, and Main is unconfined so each call
 * has emitted before the next line runs. The Alipay path has two steps: pay emits StartAlipay with
 * the order string, and feeding that event to the collector makes it read AlipayStandIn.answer.
 * Depending on that answer, the view model then emits either a not-finished toast or GoResult.
 */
package com.dalvaria.apex.mall.android.feature.checkout

import alipay.AlipayAnswer
import alipay.AlipayStandIn
import androidx.test.core.app.ApplicationProvider
import com.dalvaria.apex.mall.android.core.model.PaySubmitResult
import com.dalvaria.apex.mall.android.feature.FakePayRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PayViewModelTest {
    private val repo = FakePayRepository()
    private val viewModel = PayViewModel(repo)
    private val events = mutableListOf<PayEvent>()

    @Before fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())
    @After fun tearDown() {
        Dispatchers.resetMain()
        // AlipayStandIn.answer is global, so it is set back to unpaid after each test to keep a
        // paid answer from carrying into the next.
        AlipayStandIn.answer = { AlipayAnswer(paid = false, memo = null) }
    }

    /**
     * Runs on this test's scheduler in backgroundScope, so the collection ends with the test.
     */
    private fun TestScope.record() {
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { viewModel.events.toList(events) }
    }

    @Test
    fun channelsHideMockGetDisplayNamesAndTheFirstIsChosen() {
        // mock is dropped, known codes get display names, unknown ones such as bank keep their
        // code, and the first remaining channel, wallet, is preselected.
        repo.channels = listOf("wallet", "alipay_app", "wx_lite", "mock", "bank")
        viewModel.load(7L)
        val state = viewModel.uiState.value
        assertEquals(listOf("余额支付", "支付宝", "微信支付", "bank"), state.channels.map { it.name })
        assertEquals("wallet", state.selectedChannel)
        assertEquals(5000L, state.balance)
    }

    @Test
    fun noChannelAsksForOneAndTheWalletGoesToTheResult() = runTest {
        record()
        repo.channels = emptyList()
        viewModel.load(7L)
        // With no channel selected, pay only toasts and submits nothing.
        viewModel.pay()
        assertEquals(listOf<PayEvent>(PayEvent.Toast("请选择支付方式")), events)
        assertTrue(repo.submits.isEmpty())

        viewModel.selectChannel("wallet")
        viewModel.pay()
        // A wallet payment submits the pay order id with its channel and goes straight to the
        // result.
        assertEquals(listOf(7L to "wallet"), repo.submits)
        assertEquals(PayEvent.GoResult, events.last())
    }

    @Test
    fun alipayAnswersUnpaidUnlessTheTestMakesItPaid() = runTest {
        record()
        var finished = 0
        val collector = PayEventCollector({ finished++ }, viewModel, ApplicationProvider.getApplicationContext())
        repo.channels = listOf("alipay_app")
        // An order string of only spaces counts as empty, and pay is refused before Alipay starts.
        repo.submitted = Result.success(PaySubmitResult(0, "app", "  "))
        viewModel.load(7L)
        viewModel.pay()
        assertEquals(PayEvent.Toast("支付宝支付参数为空"), events.last())

        repo.submitted = Result.success(PaySubmitResult(0, "app", "order-string"))
        viewModel.pay()
        assertEquals(PayEvent.StartAlipay("order-string"), events.last())
        // The default answer is unpaid, so the view model toasts and clears isPaying.
        collector.emit(events.last())
        assertEquals(PayEvent.Toast("支付宝支付未完成"), events.last())
        assertEquals(false, viewModel.uiState.value.isPaying)

        AlipayStandIn.answer = { AlipayAnswer(paid = true, memo = null) }
        collector.emit(PayEvent.StartAlipay("order-string"))
        // The paid answer made the view model emit GoResult; handing that event to the collector
        // runs its callback once.
        collector.emit(events.last())
        assertEquals(PayEvent.GoResult, events.last())
        assertEquals(1, finished)
    }
}
