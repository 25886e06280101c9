/*
 * Carries one coupon record that kotlinx.serialization decodes from network data into plain
 * nullable properties.
 */
package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so keys missing from the payload decode as null
 * instead of failing deserialization.
 */
@Serializable
data class CouponDto(
    val id: Long? = null,
    val name: String? = null,
    val status: Int? = null,
    val usePrice: Int? = null,
    val productScope: Int? = null,
    val productScopeValues: List<Long>? = null,
    val validStartTime: Long? = null,
    val validEndTime: Long? = null,
    val discountType: Int? = null,
    val discountPercent: Int? = null,
    val discountPrice: Int? = null,
    val discountLimitPrice: Int? = null,
)
