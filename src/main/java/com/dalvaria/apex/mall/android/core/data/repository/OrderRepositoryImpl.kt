/*
 * Wraps the trade-order API as a repository returning Result values. Every public method switches
 * to the injected IO dispatcher, calls one TradeOrderApi endpoint, unwraps the response with
 * dataOrThrow and maps the DTO to a domain model inside runCatching, so any thrown exception
 * becomes a failed Result. The private toModel extensions turn nullable DTO fields into defaults
 * (0, false, empty string or list). DTOs whose id is null map to null and are dropped from lists.
 * Settlement sends a flat string map built by buildSettlementParams, while create sends a typed
 * CreateOrderRequest.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.common.di.Dispatcher
import com.dalvaria.apex.mall.android.core.common.di.MallDispatcher
import com.dalvaria.apex.mall.android.core.model.Address
import com.dalvaria.apex.mall.android.core.model.ExpressTrack
import com.dalvaria.apex.mall.android.core.model.Order
import com.dalvaria.apex.mall.android.core.model.OrderCount
import com.dalvaria.apex.mall.android.core.model.OrderCreateResult
import com.dalvaria.apex.mall.android.core.model.OrderDetail
import com.dalvaria.apex.mall.android.core.model.OrderItem
import com.dalvaria.apex.mall.android.core.model.OrderItemCommentInput
import com.dalvaria.apex.mall.android.core.model.OrderSkuInput
import com.dalvaria.apex.mall.android.core.model.Settlement
import com.dalvaria.apex.mall.android.core.model.SettlementCoupon
import com.dalvaria.apex.mall.android.core.model.SettlementItem
import com.dalvaria.apex.mall.android.core.model.SettlementPrice
import com.dalvaria.apex.mall.android.core.network.api.TradeOrderApi
import com.dalvaria.apex.mall.android.core.network.model.ApiException
import com.dalvaria.apex.mall.android.core.network.model.CreateOrderRequest
import com.dalvaria.apex.mall.android.core.network.model.OrderDetailDto
import com.dalvaria.apex.mall.android.core.network.model.OrderItemCommentRequest
import com.dalvaria.apex.mall.android.core.network.model.OrderItemDto
import com.dalvaria.apex.mall.android.core.network.model.OrderItemRequest
import com.dalvaria.apex.mall.android.core.network.model.OrderPageItemDto
import com.dalvaria.apex.mall.android.core.network.model.SettlementAddressDto
import com.dalvaria.apex.mall.android.core.network.model.SettlementCouponDto
import com.dalvaria.apex.mall.android.core.network.model.SettlementItemDto
import com.dalvaria.apex.mall.android.core.network.model.SettlementRespDto
import com.dalvaria.apex.mall.android.core.network.model.dataOrThrow
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** 订单仓库实现：所有请求在 IO 调度器上执行，结果包装为 Result。 */
class OrderRepositoryImpl @Inject constructor(
    private val tradeOrderApi: TradeOrderApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : OrderRepository {

    /**
     * Quotes prices, coupons and address for a prospective order without creating it; the inputs
     * match create's, minus remark.
     */
    override suspend fun settlement(
        items: List<OrderSkuInput>,
        deliveryType: Int,
        addressId: Long?,
        couponId: Long?,
        pointStatus: Boolean,
    ): Result<Settlement> = withContext(ioDispatcher) {
        runCatching {
            val body = buildSettlementParams(items, deliveryType, addressId, couponId, pointStatus)
            // A null payload is turned into an ApiException, so success always carries a
            // Settlement; SettlementRespDto.toModel itself never returns null.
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
            // Failure is split into two messages: a missing payload versus a payload without an
            // order id.
            val resp = tradeOrderApi.create(request).dataOrThrow() ?: throw ApiException(null, "下单失败，请重试")
            val orderId = resp.id ?: throw ApiException(null, "下单响应缺少订单号")
            // Only the order id is required; payOrderId is passed through and may be null.
            OrderCreateResult(orderId = orderId, payOrderId = resp.payOrderId)
        }
    }

    override suspend fun getDetail(id: Long): Result<OrderDetail> =
        withContext(ioDispatcher) {
            runCatching {
                // Null here covers both a missing payload and a DTO without an id, since
                // OrderDetailDto.toModel returns null in the latter case; both fail as "order not
                // found".
                tradeOrderApi.getDetail(id).dataOrThrow()?.toModel() ?: throw ApiException(null, "订单不存在")
            }
        }

    override suspend fun getPage(pageNo: Int, pageSize: Int, status: Int?): Result<List<Order>> =
        withContext(ioDispatcher) {
            runCatching {
                // A missing page or list yields an empty list, and entries without an id are
                // dropped, so the result can be shorter than pageSize even when more pages exist.
                tradeOrderApi.page(pageNo, pageSize, status)
                    .dataOrThrow()?.list.orEmpty().mapNotNull { it.toModel() }
            }
        }

    override suspend fun getCount(): Result<OrderCount> = withContext(ioDispatcher) {
        runCatching {
            // A null map becomes empty, so every counter below falls back to 0 instead of failing.
            val m = tradeOrderApi.getCount().dataOrThrow().orEmpty()
            OrderCount(
                all = m["allCount"] ?: 0L, unpaid = m["unpaidCount"] ?: 0L,
                undelivered = m["undeliveredCount"] ?: 0L, delivered = m["deliveredCount"] ?: 0L,
                uncommented = m["uncommentedCount"] ?: 0L, afterSale = m["afterSaleCount"] ?: 0L,
            )
        }
    }

    override suspend fun receive(id: Long): Result<Unit> = withContext(ioDispatcher) {
        // The payload is discarded; success means only that dataOrThrow did not throw. cancel and
        // delete below follow the same pattern.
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
                // Every entry is kept; a missing time becomes 0 and missing content becomes an
                // empty string.
                tradeOrderApi.getExpressTrackList(id).dataOrThrow().orEmpty().map {
                    ExpressTrack(time = it.time ?: 0L, content = it.content.orEmpty())
                }
            }
        }

    override suspend fun createComment(input: OrderItemCommentInput): Result<Unit> = withContext(ioDispatcher) {
        runCatching {
            // Input fields are copied one-to-one into the request; nothing is validated here.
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
            // The response payload is ignored so that the Result type is Unit.
            Unit
        }
    }
}

/** 结算接口参数：items 按下标展开为 `items[i].xxx` 扁平键，空值字段不提交。 */
internal fun buildSettlementParams(
    items: List<OrderSkuInput>,
    deliveryType: Int,
    addressId: Long?,
    couponId: Long?,
    pointStatus: Boolean,
): Map<String, String> = buildMap {
    // Each SKU is flattened by index. For example, two items where the second has no cartId give
    // items[0].skuId, items[0].count, items[0].cartId, items[1].skuId and items[1].count. Indices
    // follow list order, even when a field is skipped.
    items.forEachIndexed { i, sku ->
        sku.skuId?.let { put("items[$i].skuId", it.toString()) }
        // A null count or cartId omits only that key, leaving the item's other keys in place.
        sku.count?.let { put("items[$i].count", it.toString()) }
        sku.cartId?.let { put("items[$i].cartId", it.toString()) }
    }
    // deliveryType and pointStatus are always sent; pointStatus is serialized as "true" or
    // "false".
    put("deliveryType", deliveryType.toString())
    put("pointStatus", pointStatus.toString())
    // Optional ids are left out entirely when null rather than sent as empty values.
    addressId?.let { put("addressId", it.toString()) }
    couponId?.let { put("couponId", it.toString()) }
}

/**
 * Settlement items are kept even without ids, while coupons lacking an id are dropped through
 * mapNotNull.
 */
private fun SettlementRespDto.toModel(): Settlement = Settlement(
    items = items.orEmpty().map { it.toModel() },
    coupons = coupons.orEmpty().mapNotNull { it.toModel() },
    price = price?.let {
        // Each missing price component becomes 0; if the whole price object is absent, the default
        // SettlementPrice() is used instead.
        SettlementPrice(
            totalPrice = it.totalPrice ?: 0,
            discountPrice = it.discountPrice ?: 0,
            deliveryPrice = it.deliveryPrice ?: 0,
            couponPrice = it.couponPrice ?: 0,
            pointPrice = it.pointPrice ?: 0,
            vipPrice = it.vipPrice ?: 0,
            payPrice = it.payPrice ?: 0,
        )
    } ?: SettlementPrice(),
    address = address?.toModel(),
    usePoint = usePoint ?: 0,
    totalPoint = totalPoint ?: 0,
)

/**
 * Never returns null: missing spuId, skuId, price or count become 0, and cartId and picUrl stay
 * nullable.
 */
private fun SettlementItemDto.toModel(): SettlementItem = SettlementItem(
    spuId = spuId ?: 0,
    spuName = spuName.orEmpty(),
    skuId = skuId ?: 0,
    price = price ?: 0,
    picUrl = picUrl,
    properties = properties.orEmpty().map { it.toModel() },
    cartId = cartId,
    count = count ?: 0,
)

/**
 * Returns null when the coupon has no id. A coupon whose match flag is missing is treated as not
 * matching.
 */
private fun SettlementCouponDto.toModel(): SettlementCoupon? = id?.let {
    SettlementCoupon(
        id = it,
        name = name.orEmpty(),
        usePrice = usePrice ?: 0,
        discountType = discountType,
        discountPercent = discountPercent,
        discountPrice = discountPrice,
        discountLimitPrice = discountLimitPrice,
        validStartTime = validStartTime,
        validEndTime = validEndTime,
        match = match ?: false,
        mismatchReason = mismatchReason,
    )
}

/**
 * Returns null without an id, so a settlement address lacking one appears as no address at all.
 */
private fun SettlementAddressDto.toModel(): Address? = id?.let {
    Address(
        id = it,
        name = name.orEmpty(),
        mobile = mobile.orEmpty(),
        areaId = areaId ?: 0,
        areaName = areaName.orEmpty(),
        detailAddress = detailAddress.orEmpty(),
        defaultStatus = defaultStatus ?: false,
    )
}

/**
 * Returns null without an id; callers use mapNotNull, so such items vanish from both order lists
 * and order details.
 */
private fun OrderItemDto.toModel(): OrderItem? = id?.let {
    OrderItem(
        id = it,
        spuId = spuId ?: 0,
        spuName = spuName.orEmpty(),
        skuId = skuId ?: 0,
        properties = properties.orEmpty().map { p -> p.toModel() },
        picUrl = picUrl,
        count = count ?: 0,
        price = price ?: 0,
        payPrice = payPrice ?: 0,
        commentStatus = commentStatus ?: false,
        afterSaleStatus = afterSaleStatus,
    )
}

/**
 * Maps one list row. status and createTime default to 0, while type and deliveryType stay
 * nullable.
 */
private fun OrderPageItemDto.toModel(): Order? = id?.let {
    Order(
        id = it,
        no = no.orEmpty(),
        type = type,
        status = status ?: 0,
        productCount = productCount ?: 0,
        commentStatus = commentStatus ?: false,
        createTime = createTime ?: 0,
        payOrderId = payOrderId,
        payPrice = payPrice ?: 0,
        deliveryType = deliveryType,
        items = items.orEmpty().mapNotNull { it.toModel() },
    )
}

/**
 * Missing amounts default to 0 and receiver fields to empty strings. Pay, delivery and receive
 * times stay null when absent, so callers can distinguish "not happened" from a value.
 */
private fun OrderDetailDto.toModel(): OrderDetail? = id?.let {
    OrderDetail(
        id = it,
        no = no.orEmpty(),
        status = status ?: 0,
        createTime = createTime ?: 0,
        payStatus = payStatus ?: false,
        payOrderId = payOrderId,
        payTime = payTime,
        payExpireTime = payExpireTime,
        productCount = productCount ?: 0,
        totalPrice = totalPrice ?: 0,
        discountPrice = discountPrice ?: 0,
        deliveryPrice = deliveryPrice ?: 0,
        couponPrice = couponPrice ?: 0,
        pointPrice = pointPrice ?: 0,
        payPrice = payPrice ?: 0,
        deliveryType = deliveryType,
        logisticsName = logisticsName,
        logisticsNo = logisticsNo,
        deliveryTime = deliveryTime,
        receiveTime = receiveTime,
        receiverName = receiverName.orEmpty(),
        receiverMobile = receiverMobile.orEmpty(),
        receiverAreaName = receiverAreaName.orEmpty(),
        receiverDetailAddress = receiverDetailAddress.orEmpty(),
        userRemark = userRemark,
        commentStatus = commentStatus ?: false,
        items = items.orEmpty().mapNotNull { it.toModel() },
    )
}
