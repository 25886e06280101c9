/*
 * Provides fixed-answer product, cart, address, order and pay repositories, plus builders for
 * ProductSpu and PayOrder values. A test sets the public var fields to choose the answers before
 * the view model under test calls in, then reads the recorded-call lists to check what was asked.
 * Nothing here reaches the network. FakeProductRepository can be held mid-call through its
 * deferred, and FakePayRepository steps through a list of pay-order answers.
 */
package com.dalvaria.apex.mall.android.feature

import com.dalvaria.apex.mall.android.core.data.repository.AddressRepository
import com.dalvaria.apex.mall.android.core.data.repository.AuthRepository
import com.dalvaria.apex.mall.android.core.data.repository.CartRepository
import com.dalvaria.apex.mall.android.core.data.repository.OrderRepository
import com.dalvaria.apex.mall.android.core.data.repository.PayRepository
import com.dalvaria.apex.mall.android.core.data.repository.ProductRepository
import com.dalvaria.apex.mall.android.core.model.Address
import com.dalvaria.apex.mall.android.core.model.CartItem
import com.dalvaria.apex.mall.android.core.model.ExpressTrack
import com.dalvaria.apex.mall.android.core.model.Order
import com.dalvaria.apex.mall.android.core.model.OrderCount
import com.dalvaria.apex.mall.android.core.model.OrderCreateResult
import com.dalvaria.apex.mall.android.core.model.OrderDetail
import com.dalvaria.apex.mall.android.core.model.OrderItemCommentInput
import com.dalvaria.apex.mall.android.core.model.OrderSkuInput
import com.dalvaria.apex.mall.android.core.model.PayOrder
import com.dalvaria.apex.mall.android.core.model.PaySubmitResult
import com.dalvaria.apex.mall.android.core.model.ProductCategory
import com.dalvaria.apex.mall.android.core.model.ProductSpu
import com.dalvaria.apex.mall.android.core.model.ProductSpuDetail
import com.dalvaria.apex.mall.android.core.model.Settlement
import com.dalvaria.apex.mall.android.core.model.UserSession
import com.dalvaria.apex.mall.android.core.model.Wallet
import com.dalvaria.apex.mall.android.core.model.WalletTransaction
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow

/** In-memory repositories for the shopping view models: each records its calls and answers from its fields. */

fun spu(id: Long, price: Int = 100) = ProductSpu(id, "商品$id", null, null, price, null, 0, 10)

class FakeProductRepository : ProductRepository {
    // Fails until a test sets a detail.
    var detail: Result<ProductSpuDetail> = Result.failure(IllegalStateException("no detail"))
    val pageCalls = mutableListOf<Map<String, Any?>>()
    var pageSize = 20
    /** When set, page calls wait for it. */
    var hold: CompletableDeferred<Unit>? = null

    override suspend fun getCategoryList(): Result<List<ProductCategory>> = Result.success(emptyList())
    override suspend fun getSpuPage(
        pageNo: Int, pageSize: Int, categoryId: Long?, keyword: String?, sortField: String?, sortAsc: Boolean?,
    ): Result<List<ProductSpu>> {
        // Recorded before the hold is awaited, so a test can see the request while it is still
        // pending.
        pageCalls += mapOf("pageNo" to pageNo, "sortField" to sortField, "sortAsc" to sortAsc)
        hold?.await()
        // Returns this.pageSize products, not the requested size. Ids are pageNo * 100 + position,
        // so page 2 with pageSize 20 gives 201 to 220, and pages never share an id while pageSize
        // is at most 100.
        return Result.success((1..this.pageSize).map { spu(pageNo * 100L + it) })
    }
    override suspend fun getSpuDetail(id: Long) = detail
    // Categories, recommendations and the by-ids lookup always answer with an empty list.
    override suspend fun getRecommendPage(pageNo: Int, pageSize: Int, excludeIds: List<Long>) = Result.success(emptyList<ProductSpu>())
    override suspend fun getSpuListByIds(ids: List<Long>) = Result.success(emptyList<ProductSpu>())
}

class FakeCartRepository : CartRepository {
    /**
     * Pairs of sku id and count, in call order. getCount answers with the number of pairs, not the
     * sum of counts: adding 2 of one sku and 1 of another gives 2.
     */
    val added = mutableListOf<Pair<Long, Int>>()
    /**
     * Returned by getList as set; add does not change it.
     */
    var items = listOf<CartItem>()
    /**
     * Text records such as "count 5 2" or "selected [1, 2] true" of delete, count and selection
     * updates, in call order.
     */
    val calls = mutableListOf<String>()
    /**
     * Every add answers with id 1.
     */
    override suspend fun add(skuId: Long, count: Int): Result<Long> { added += skuId to count; return Result.success(1L) }
    override suspend fun delete(ids: List<Long>): Result<Unit> { calls += "delete $ids"; return Result.success(Unit) }
    override suspend fun getCount() = Result.success(added.size)
    override suspend fun getList() = Result.success(items)
    override suspend fun updateCount(id: Long, count: Int): Result<Unit> { calls += "count $id $count"; return Result.success(Unit) }
    override suspend fun updateSelected(ids: List<Long>, selected: Boolean): Result<Unit> { calls += "selected $ids $selected"; return Result.success(Unit) }
}

/**
 * Holds at most one address. getList gives it alone, or an empty list when default is null, and
 * get returns it whatever id is asked.
 */
class FakeAddressRepository(private val default: Address? = null) : AddressRepository {
    override suspend fun getList() = Result.success(listOfNotNull(default))
    override suspend fun getDefault() = Result.success(default)
    override suspend fun get(id: Long) = Result.success(default)
    /**
     * Writes change nothing, and create always answers with id 1.
     */
    override suspend fun create(name: String, mobile: String, areaId: Long, detailAddress: String, defaultStatus: Boolean) = Result.success(1L)
    override suspend fun update(id: Long, name: String, mobile: String, areaId: Long, detailAddress: String, defaultStatus: Boolean) = Result.success(Unit)
    override suspend fun delete(id: Long) = Result.success(Unit)
}

class FakeOrderRepository : OrderRepository {
    /** Builds the settlement for the asked coupon. */
    var settle: (couponId: Long?) -> Settlement = { error("no settlement") }
    /**
     * Fails with a message until a test sets a result.
     */
    var created: Result<OrderCreateResult> = Result.failure(IllegalStateException("下单失败，请重试"))
    /**
     * Records the items, address id and coupon id of each settlement; the delivery type and point
     * status are not kept.
     */
    val settlementCalls = mutableListOf<Triple<List<OrderSkuInput>, Long?, Long?>>()
    /**
     * Address id and coupon id of each create call.
     */
    val createCalls = mutableListOf<Pair<Long?, Long?>>()

    override suspend fun settlement(items: List<OrderSkuInput>, deliveryType: Int, addressId: Long?, couponId: Long?, pointStatus: Boolean): Result<Settlement> {
        settlementCalls += Triple(items, addressId, couponId)
        return runCatching { settle(couponId) }
    }
    override suspend fun create(items: List<OrderSkuInput>, deliveryType: Int, addressId: Long?, couponId: Long?, pointStatus: Boolean, remark: String?): Result<OrderCreateResult> {
        createCalls += addressId to couponId
        return created
    }
    /**
     * Lists are empty and actions succeed, while detail and count always fail.
     */
    override suspend fun getPage(pageNo: Int, pageSize: Int, status: Int?) = Result.success(emptyList<Order>())
    override suspend fun getDetail(id: Long): Result<OrderDetail> = Result.failure(UnsupportedOperationException())
    override suspend fun getCount(): Result<OrderCount> = Result.failure(UnsupportedOperationException())
    override suspend fun cancel(id: Long) = Result.success(Unit)
    override suspend fun delete(id: Long) = Result.success(Unit)
    override suspend fun receive(id: Long) = Result.success(Unit)
    override suspend fun createComment(input: OrderItemCommentInput) = Result.success(Unit)
    override suspend fun getExpressTrackList(id: Long) = Result.success(emptyList<ExpressTrack>())
}

class FakePayRepository : PayRepository {
    /** Answers of successive getOrder calls; the last one repeats. */
    var orders: List<PayOrder> = listOf(payOrder(status = 0))
    /**
     * The channel codes getEnableChannels returns, whatever app id is asked.
     */
    var channels = listOf("wallet")
    var submitted: Result<PaySubmitResult> = Result.success(PaySubmitResult(10, null, null))
    val getOrderCalls = mutableListOf<Pair<Long, Boolean>>()
    /**
     * Pay order id and channel code of each submit.
     */
    val submits = mutableListOf<Pair<Long, String>>()

    override suspend fun getOrder(id: Long, sync: Boolean): Result<PayOrder> {
        // Recorded before the answer is picked, so the call count includes this call.
        getOrderCalls += id to sync
        // Picks index min(calls so far, size) - 1: with three answers, calls 1, 2, 3 and 5 get
        // indexes 0, 1, 2 and 2. The list must not be empty.
        return Result.success(orders[minOf(getOrderCalls.size, orders.size) - 1])
    }
    override suspend fun getEnableChannels(appId: Long) = Result.success(channels)
    override suspend fun submit(payOrderId: Long, channelCode: String): Result<PaySubmitResult> {
        submits += payOrderId to channelCode
        return submitted
    }
    /**
     * A fixed wallet whatever the test does.
     */
    override suspend fun getWallet() = Result.success(Wallet(5000L, 0L, 0))
    override suspend fun getWalletTransactions(pageNo: Int, pageSize: Int, type: Int?) = Result.success(emptyList<WalletTransaction>())
}

/**
 * Every built pay order has the same fixed fields apart from status and price, and price defaults
 * to 1999.
 */
fun payOrder(status: Int, price: Int = 1999) = PayOrder(7L, 1L, status, price, "订单", null, null)
