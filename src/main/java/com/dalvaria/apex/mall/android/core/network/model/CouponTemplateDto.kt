package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** 优惠券模板；canTake 为当前用户是否还能领取。 */
@Serializable
data class CouponTemplateDto(
    val id: Long? = null,
    val name: String? = null,
    val description: String? = null,
    val usePrice: Int? = null,
    val validityType: Int? = null,
    val validStartTime: Long? = null,
    val validEndTime: Long? = null,
    val fixedStartTerm: Int? = null,
    val fixedEndTerm: Int? = null,
    val discountType: Int? = null,
    val discountPercent: Int? = null,
    val discountPrice: Int? = null,
    val canTake: Boolean? = null,
)
