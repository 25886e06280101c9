/*
 * Models orders at three depths: list rows with their item lines, a full detail with price
 * breakdown, delivery and receiver fields, and counts per status. It also holds inputs for placing
 * an order and commenting on an item. Only Order derives a value itself: statusLabel turns the
 * numeric status into a label.
 */
package com.dalvaria.apex.mall.android.core.model

/** 订单列表项；status 0 待付款、10 待发货、20 待收货、30 已完成、40 已取消。 */
data class Order(
    val id: Long,
    val no: String,
    val type: Int?,
    val status: Int,
    val productCount: Int,
    val commentStatus: Boolean,
    val createTime: Long,
    val payOrderId: Long?,
    val payPrice: Int,
    val deliveryType: Int?,
    val items: List<OrderItem>,
) {
    /**
     * Computed on each read from status and commentStatus; an unlisted status gives an empty label
     * rather than failing, so status 50 gives "".
     */
    val statusLabel: String
        get() = when (status) {
            0 -> "待付款"
            10 -> "待发货"
            20 -> "待收货"
            // Status 30 alone does not fix the label: commentStatus true gives 已完成, and false
            // gives 待评价.
            30 -> if (commentStatus) "已完成" else "待评价"
            40 -> "已取消"
            else -> ""
        }
}

data class OrderItem(
    val id: Long,
    val spuId: Long,
    val spuName: String,
    val skuId: Long,
    val properties: List<ProductProperty>,
    val picUrl: String?,
    val count: Int,
    val price: Int,
    val payPrice: Int,
    val commentStatus: Boolean,
    val afterSaleStatus: Int?,
)

/**
 * Pay, expiry, delivery and receive times, the logistics fields and the remark are nullable and
 * may each be absent.
 */
data class OrderDetail(
    val id: Long,
    val no: String,
    val status: Int,
    val createTime: Long,
    val payStatus: Boolean,
    val payOrderId: Long?,
    val payTime: Long?,
    val payExpireTime: Long?,
    val productCount: Int,
    val totalPrice: Int,
    val discountPrice: Int,
    val deliveryPrice: Int,
    val couponPrice: Int,
    val pointPrice: Int,
    val payPrice: Int,
    val deliveryType: Int?,
    val logisticsName: String?,
    val logisticsNo: String?,
    val deliveryTime: Long?,
    val receiveTime: Long?,
    val receiverName: String,
    val receiverMobile: String,
    val receiverAreaName: String,
    val receiverDetailAddress: String,
    val userRemark: String?,
    val commentStatus: Boolean,
    val items: List<OrderItem>,
)

/** 各状态订单数。 */
data class OrderCount(
    val all: Long = 0,
    val unpaid: Long = 0,
    val undelivered: Long = 0,
    val delivered: Long = 0,
    val uncommented: Long = 0,
    val afterSale: Long = 0,
)

/**
 * payOrderId may be null, so a created order does not always come with a pay order to open.
 */
data class OrderCreateResult(
    val orderId: Long,
    val payOrderId: Long?,
)

/** 下单/结算的一个商品：按 sku 直购，或按购物车行 [cartId]。 */
data class OrderSkuInput(
    val skuId: Long? = null,
    val count: Int? = null,
    val cartId: Long? = null,
)

/**
 * Both scores are plain Int with no range check here, and picUrls defaults to an empty list.
 */
data class OrderItemCommentInput(
    val anonymous: Boolean,
    val orderItemId: Long,
    val descriptionScores: Int,
    val benefitScores: Int,
    val content: String,
    val picUrls: List<String> = emptyList(),
)
