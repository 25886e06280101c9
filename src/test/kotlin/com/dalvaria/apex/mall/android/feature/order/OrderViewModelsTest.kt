/*
 * Unit tests for the order list, comment, detail and express view models, run against
 * FakeOrderRepository with an unconfined main dispatcher so each call finishes before the next
 * assertion. One-shot events are gathered by a background collector started before any action, so
 * every emission is caught. After the class come the builders item, order and detail and the fake
 * repository, which both order test files use. The fake records each call in public lists and
 * fails on demand through failActions or failCommentOn.
 */
package com.dalvaria.apex.mall.android.feature.order

import com.dalvaria.apex.mall.android.core.data.repository.OrderRepository
import com.dalvaria.apex.mall.android.core.model.ExpressTrack
import com.dalvaria.apex.mall.android.core.model.Order
import com.dalvaria.apex.mall.android.core.model.OrderCount
import com.dalvaria.apex.mall.android.core.model.OrderCreateResult
import com.dalvaria.apex.mall.android.core.model.OrderDetail
import com.dalvaria.apex.mall.android.core.model.OrderItem
import com.dalvaria.apex.mall.android.core.model.OrderItemCommentInput
import com.dalvaria.apex.mall.android.core.model.OrderSkuInput
import com.dalvaria.apex.mall.android.core.model.Settlement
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import androidx.test.ext.junit.runners.AndroidJUnit4

// Under Robolectric: a plain JVM test that loads Dispatchers.Main leaves android.os.Build broken for
// the Robolectric tests that run after it in the same JVM.
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class OrderViewModelsTest {
    /**
     * JUnit makes a new test instance per method, so every test starts with an empty fake.
     */
    private val repo = FakeOrderRepository()

    @Before fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())
    @After fun tearDown() = Dispatchers.resetMain()

    @Test
    fun orderListOpensTheRequestedTabAndReloadsAfterAnAction() = runTest {
        val vm = OrderListViewModel(repo)
        val events = mutableListOf<OrderListEvent>()
        // Collects on an unconfined dispatcher bound to the test scheduler and starts before any
        // action, so events emitted right away are not missed; backgroundScope cancels it when the
        // test ends.
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { vm.events.toList(events) }

        vm.init(20)
        // init(20) selects the tab for status 20, labelled 待收货, and loads that status once.
        assertEquals("待收货", ORDER_TABS[vm.uiState.value.selectedTabIndex].label)
        assertEquals(listOf<Int?>(20), repo.pageStatuses)

        vm.receiveOrder(7)
        assertEquals(listOf(7L), repo.received)
        assertEquals(listOf<OrderListEvent>(OrderListEvent.ReceiveSuccessful), events)
        // A successful receive reloads the current tab, which adds a second getPage call.
        assertEquals(2, repo.pageStatuses.size)

        repo.failActions = true
        vm.cancelOrder(8)
        // With failActions set, cancel fails and its message becomes an ActionFailed event; no
        // reload follows, so the page count stays at 2.
        assertEquals(OrderListEvent.ActionFailed("网络异常"), events.last())
        assertEquals(2, repo.pageStatuses.size)

        // Back from another page: the chosen tab stays and reloads.
        vm.selectTab(4)
        vm.init(20)
        // selectTab(4) loads status 30, and the following init(20) keeps tab 4 and reloads status
        // 30 instead of switching to 20.
        assertEquals(listOf<Int?>(30, 30), repo.pageStatuses.takeLast(2))
    }

    @Test
    fun commentNeedsBothScoresOnEveryUncommentedItemAndPublishesEach() = runTest {
        // Item 2 is already commented, so drafts are made only for items 1 and 3.
        repo.detail = detail(status = 30, items = listOf(item(1, commented = false), item(2, commented = true), item(3, commented = false)))
        val vm = CommentViewModel(repo)
        val events = mutableListOf<CommentEvent>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { vm.events.toList(events) }

        vm.load(99)
        assertEquals(listOf(1L, 3L), vm.uiState.value.drafts.map { it.orderItemId })
        // No scores have been set yet, so submitting is not allowed.
        assertFalse(vm.uiState.value.canSubmit)

        vm.setDescriptionScore(0, 5); vm.setBenefitScore(0, 4)
        vm.setDescriptionScore(1, 3)
        // The second draft still lacks its benefit score.
        assertFalse(vm.uiState.value.canSubmit)
        vm.submit()
        // submit does nothing while canSubmit is false.
        assertTrue(repo.comments.isEmpty())

        vm.setBenefitScore(1, 2); vm.setContent(1, " 不错 "); vm.setAnonymous(1, true)
        assertTrue(vm.uiState.value.canSubmit)
        vm.submit()
        assertEquals(listOf(1L, 3L), repo.comments.map { it.orderItemId })
        // The second published input, for item 3, carries the anonymous flag, scores 3 and 2, and
        // the content trimmed from " 不错 " to 不错.
        assertEquals(OrderItemCommentInput(true, 3, 3, 2, "不错"), repo.comments[1])
        assertEquals(CommentEvent.Done, events.last())
    }

    @Test
    fun commentKeepsTheUnpublishedDraftsWhenOneFails() = runTest {
        repo.detail = detail(status = 30, items = listOf(item(1, commented = false), item(2, commented = false)))
        // Only item 2's comment fails; item 1 is published first.
        repo.failCommentOn = 2
        val vm = CommentViewModel(repo)
        val events = mutableListOf<CommentEvent>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { vm.events.toList(events) }
        vm.load(99)
        (0..1).forEach { vm.setDescriptionScore(it, 5); vm.setBenefitScore(it, 5) }

        vm.submit()
        // Item 1 was published and dropped from the drafts, while the failed item 2 stays as the
        // only draft.
        assertEquals(listOf(2L), vm.uiState.value.drafts.map { it.orderItemId })
        // A failure emits only the message, and no Done event follows.
        assertEquals(listOf<CommentEvent>(CommentEvent.Message("网络异常")), events)
    }

    @Test
    fun detailConfirmsReceiptOnlyForAShippedOrder() = runTest {
        repo.detail = detail(status = 10)
        val vm = OrderDetailViewModel(repo)
        vm.load(5)
        // Status 10 is not shipped, so receive never calls the repository.
        vm.receive()
        assertTrue(repo.received.isEmpty())

        repo.detail = detail(status = 20)
        vm.load(5)
        vm.receive()
        assertEquals(listOf(5L), repo.received)
    }

    @Test
    fun expressShowsTracksWithTheWaybillOrTheError() = runTest {
        // copy adds the waybill fields to the standard detail.
        repo.detail = detail(status = 20).copy(logisticsNo = "SF100", logisticsName = "顺丰")
        repo.tracks = listOf(ExpressTrack(2, "派送中"), ExpressTrack(1, "已揽收"))
        val vm = ExpressViewModel(repo)
        vm.load(5)
        assertEquals("SF100", vm.uiState.value.logisticsNo)
        // Tracks keep the repository's order, so the first one is 派送中.
        assertEquals("派送中", vm.uiState.value.tracks.first().content)

        repo.failActions = true
        vm.load(5)
        // A failing reload empties the tracks and sets the error text.
        assertTrue(vm.uiState.value.tracks.isEmpty())
        assertEquals("网络异常", vm.uiState.value.error)
    }
}

/**
 * Order item whose id also appears in its name; commented sets commentStatus.
 */
internal fun item(id: Long, commented: Boolean = false) = OrderItem(
    id = id, spuId = 1, spuName = "T恤$id", skuId = 1, properties = emptyList(), picUrl = null,
    count = 1, price = 1990, payPrice = 1990, commentStatus = commented, afterSaleStatus = null,
)

/**
 * payOrderId is 100 plus the id, and every order carries one item with its own id.
 */
internal fun order(id: Long, status: Int, commented: Boolean = false, deliveryType: Int? = 1) = Order(
    id = id, no = "NO$id", type = 0, status = status, productCount = 1, commentStatus = commented,
    createTime = 0, payOrderId = 100 + id, payPrice = 1990, deliveryType = deliveryType, items = listOf(item(id)),
)

/**
 * Detail with id 5 and payOrderId 105; payStatus is true for every status except 0, and
 * productCount follows the size of the items list.
 */
internal fun detail(status: Int, items: List<OrderItem> = listOf(item(1))) = OrderDetail(
    id = 5, no = "NO5", status = status, createTime = 0, payStatus = status != 0, payOrderId = 105, payTime = null,
    payExpireTime = null, productCount = items.size, totalPrice = 1990, discountPrice = 0, deliveryPrice = 0,
    couponPrice = 0, pointPrice = 0, payPrice = 1990, deliveryType = 1, logisticsName = null, logisticsNo = null,
    deliveryTime = null, receiveTime = null, receiverName = "张三", receiverMobile = "13800138000",
    receiverAreaName = "北京市 东城区", receiverDetailAddress = "1号", userRemark = null, commentStatus = false, items = items,
)

/** 内存订单仓库：记录调用，按开关失败。 */
internal class FakeOrderRepository : OrderRepository {
    // Orders served by getPage, filtered by status.
    var orders: List<Order> = emptyList()
    var detail: OrderDetail = detail(status = 0)
    var tracks: List<ExpressTrack> = emptyList()
    // When true, every call built on answer fails with 网络异常; getPage, getCount and createComment
    // ignore it.
    var failActions = false
    // Item id whose createComment fails; null lets every comment through.
    var failCommentOn: Long? = null
    // Status argument of each getPage call, null included, in call order.
    val pageStatuses = mutableListOf<Int?>()
    val received = mutableListOf<Long>()
    val cancelled = mutableListOf<Long>()
    val deleted = mutableListOf<Long>()
    val comments = mutableListOf<OrderItemCommentInput>()

    // Produces either a success with the value or a failure whose message is the 网络异常 text the
    // tests assert.
    private fun <T> answer(value: T): Result<T> =
        if (failActions) Result.failure(IllegalStateException("网络异常")) else Result.success(value)

    override suspend fun getPage(pageNo: Int, pageSize: Int, status: Int?): Result<List<Order>> {
        pageStatuses += status
        // A null status returns every order; otherwise only orders with exactly that status are
        // returned.
        return Result.success(orders.filter { status == null || it.status == status })
    }
    override suspend fun getDetail(id: Long) = answer(detail)
    override suspend fun getCount(): Result<OrderCount> = Result.success(OrderCount())
    // settlement and create throw through error on any call; no order test reaches them.
    override suspend fun settlement(items: List<OrderSkuInput>, deliveryType: Int, addressId: Long?, couponId: Long?, pointStatus: Boolean): Result<Settlement> =
        error("not used")
    override suspend fun create(items: List<OrderSkuInput>, deliveryType: Int, addressId: Long?, couponId: Long?, pointStatus: Boolean, remark: String?): Result<OrderCreateResult> =
        error("not used")
    // The id is recorded only when answer succeeds, so failed actions leave these lists unchanged.
    override suspend fun cancel(id: Long) = answer(Unit).onSuccess { cancelled += id }
    override suspend fun delete(id: Long) = answer(Unit).onSuccess { deleted += id }
    override suspend fun receive(id: Long) = answer(Unit).onSuccess { received += id }
    // Only successful comments are recorded, and the failing item id leaves comments untouched.
    override suspend fun createComment(input: OrderItemCommentInput): Result<Unit> =
        if (input.orderItemId == failCommentOn) Result.failure(IllegalStateException("网络异常"))
        else Result.success(Unit).also { comments += input }
    override suspend fun getExpressTrackList(id: Long) = answer(tracks)
}
