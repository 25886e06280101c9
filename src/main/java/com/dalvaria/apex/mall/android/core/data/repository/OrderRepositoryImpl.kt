package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.common.di.Dispatcher
import com.dalvaria.apex.mall.android.core.common.di.MallDispatcher
import com.dalvaria.apex.mall.android.core.model.ExpressTrack
import com.dalvaria.apex.mall.android.core.model.Order
import com.dalvaria.apex.mall.android.core.model.OrderCount
import com.dalvaria.apex.mall.android.core.model.OrderCreateResult
import com.dalvaria.apex.mall.android.core.model.OrderDetail
import com.dalvaria.apex.mall.android.core.model.OrderItemCommentInput
import com.dalvaria.apex.mall.android.core.model.OrderSkuInput
import com.dalvaria.apex.mall.android.core.model.Settlement
import com.dalvaria.apex.mall.android.core.network.api.TradeOrderApi
import com.dalvaria.apex.mall.android.core.network.model.ApiException
import com.dalvaria.apex.mall.android.core.network.model.CreateOrderRequest
import com.dalvaria.apex.mall.android.core.network.model.OrderItemCommentRequest
import com.dalvaria.apex.mall.android.core.network.model.OrderItemRequest
import com.dalvaria.apex.mall.android.core.network.model.dataOrThrow
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** 订单仓库实现：所有请求在 IO 调度器上执行，结果包装为 Result。 */
class OrderRepositoryImpl @Inject constructor(
    private val tradeOrderApi: TradeOrderApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : OrderRepository {

    override suspend fun settlement(
        items: List<OrderSkuInput>,
        deliveryType: Int,
        addressId: Long?,
        couponId: Long?,
        pointStatus: Boolean,
    ): Result<Settlement> = withContext(ioDispatcher) {
        // runCatching also catches CancellationException, so cancellation reaches callers as a
        // failed Result.
        runCatching {
            val body = buildSettlementParams(items, deliveryType, addressId, couponId, pointStatus)
            // A null payload after dataOrThrow becomes an ApiException with a null code, so
            // callers see a failed Result rather than a null Settlement.
            tradeOrderApi.settlement(body).dataOrThrow()?.toModel() ?: throw ApiException(null, "结算失败，请重试")
        }
    }

    override suspend fun create(
        items: List<OrderSkuInput>,
        deliveryType: Int,
        addressId: Long?,
        couponId: Long?,
        pointStatus: Boolean,
        remark: String?,
    ): Result<OrderCreateResult> = withContext(ioDispatcher) {
        runCatching {
            val request = CreateOrderRequest(
                items = items.map { OrderItemRequest(skuId = it.skuId, count = it.count, cartId = it.cartId) },
                deliveryType = deliveryType,
                addressId = addressId,
                couponId = couponId,
                pointStatus = pointStatus,
                remark = remark,
            )
            val resp = tradeOrderApi.create(request).dataOrThrow() ?: throw ApiException(null, "下单失败，请重试")
            // An order without an id counts as a failure even though the request succeeded. A null
            // payOrderId is passed through unchanged.
            val orderId = resp.id ?: throw ApiException(null, "下单响应缺少订单号")
            OrderCreateResult(orderId = orderId, payOrderId = resp.payOrderId)
        }
    }

    override suspend fun getDetail(id: Long): Result<OrderDetail> =
        withContext(ioDispatcher) {
            runCatching {
                tradeOrderApi.getDetail(id).dataOrThrow()?.toModel() ?: throw ApiException(null, "订单不存在")
            }
        }

    override suspend fun getPage(pageNo: Int, pageSize: Int, status: Int?): Result<List<Order>> =
        withContext(ioDispatcher) {
            runCatching {
                // A null page or list gives an empty list. Entries whose toModel returns null are
                // dropped, so a page can hold fewer than pageSize orders.
                tradeOrderApi.page(pageNo, pageSize, status)
                    .dataOrThrow()?.list.orEmpty().mapNotNull { it.toModel() }
            }
        }

    override suspend fun getCount(): Result<OrderCount> = withContext(ioDispatcher) {
        runCatching {
            // A null map, or any missing key, yields 0 for that count, so a partial response still
            // builds a full OrderCount.
            val m = tradeOrderApi.getCount().dataOrThrow().orEmpty()
            OrderCount(
                all = m["allCount"] ?: 0L, unpaid = m["unpaidCount"] ?: 0L,
                undelivered = m["undeliveredCount"] ?: 0L, delivered = m["deliveredCount"] ?: 0L,
                uncommented = m["uncommentedCount"] ?: 0L, afterSale = m["afterSaleCount"] ?: 0L,
            )
        }
    }

    override suspend fun receive(id: Long): Result<Unit> = withContext(ioDispatcher) {
        // The returned data is discarded. Only an error raised by dataOrThrow turns the Result
        // into a failure.
        runCatching { tradeOrderApi.receive(id).dataOrThrow(); Unit }
    }

    override suspend fun cancel(id: Long): Result<Unit> = withContext(ioDispatcher) {
        runCatching { tradeOrderApi.cancel(id).dataOrThrow(); Unit }
    }

    override suspend fun delete(id: Long): Result<Unit> = withContext(ioDispatcher) {
        runCatching { tradeOrderApi.delete(id).dataOrThrow(); Unit }
    }

    override suspend fun getExpressTrackList(id: Long): Result<List<ExpressTrack>> =
        withContext(ioDispatcher) {
            runCatching {
                // A null track list gives an empty list. A missing time becomes 0 and missing
                // content becomes an empty string.
                tradeOrderApi.getExpressTrackList(id).dataOrThrow().orEmpty().map {
                    ExpressTrack(time = it.time ?: 0L, content = it.content.orEmpty())
                }
            }
        }

    override suspend fun createComment(input: OrderItemCommentInput): Result<Unit> = withContext(ioDispatcher) {
        runCatching {
            tradeOrderApi.createComment(
                OrderItemCommentRequest(
                    anonymous = input.anonymous,
                    orderItemId = input.orderItemId,
                    descriptionScores = input.descriptionScores,
                    benefitScores = input.benefitScores,
                    content = input.content,
                    picUrls = input.picUrls,
                ),
            ).dataOrThrow()
            // The comment response is ignored. Success means only that dataOrThrow did not throw.
            Unit
        }
    }
}
