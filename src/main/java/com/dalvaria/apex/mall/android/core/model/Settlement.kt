/*
 * Holds a checkout preview: the item lines, every candidate coupon with whether it applies, a
 * price breakdown, an optional address and point figures. Coupons that do not apply stay in the
 * list with match false, so callers filter on match rather than on presence.
 */
package com.dalvaria.apex.mall.android.core.model

/** 结算预览：商品行、可用券、金额、收货地址与积分。 */
data class Settlement(
    val items: List<SettlementItem>,
    val coupons: List<SettlementCoupon>,
    val price: SettlementPrice,
    val address: Address?,
    val usePoint: Int,
    val totalPoint: Int,
)

/**
 * Every amount defaults to 0, and no field is checked against the others; payPrice is not
 * recomputed from totalPrice and the discounts.
 */
data class SettlementPrice(
    val totalPrice: Int = 0,
    val discountPrice: Int = 0,
    val deliveryPrice: Int = 0,
    val couponPrice: Int = 0,
    val pointPrice: Int = 0,
    val vipPrice: Int = 0,
    val payPrice: Int = 0,
)

/**
 * cartId is nullable, matching the two ways OrderSkuInput names a line.
 */
data class SettlementItem(
    val spuId: Long,
    val spuName: String,
    val skuId: Long,
    val price: Int,
    val picUrl: String?,
    val properties: List<ProductProperty>,
    val cartId: Long?,
    val count: Int,
)

/** 结算可选券；[match] 为 false 时 [mismatchReason] 说明原因。 */
data class SettlementCoupon(
    val id: Long,
    val name: String,
    val usePrice: Int,
    val discountType: Int?,
    val discountPercent: Int?,
    val discountPrice: Int?,
    val discountLimitPrice: Int?,
    val validStartTime: Long?,
    val validEndTime: Long?,
    val match: Boolean,
    val mismatchReason: String?,
)
