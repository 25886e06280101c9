package com.dalvaria.apex.mall.android.core.model

/** 我的优惠券；status 1 可用、2 已使用、3 已过期；discountType 1 满减、2 折扣。 */
data class Coupon(
    val id: Long,
    val name: String,
    val status: Int,
    val usePrice: Int,
    val validStartTime: Long?,
    val validEndTime: Long?,
    val discountType: Int?,
    val discountPercent: Int?,
    val discountPrice: Int?,
    val discountLimitPrice: Int?,
)

/** 可领取的优惠券模板。 */
data class CouponTemplate(
    val id: Long,
    val name: String,
    val description: String,
    val usePrice: Int,
    val validityType: Int?,
    val validStartTime: Long?,
    val validEndTime: Long?,
    val fixedStartTerm: Int?,
    val fixedEndTerm: Int?,
    val discountType: Int?,
    val discountPercent: Int?,
    val discountPrice: Int?,
    val canTake: Boolean,
)
