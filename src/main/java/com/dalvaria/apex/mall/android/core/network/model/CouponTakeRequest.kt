/*
 * Request body naming the coupon template to take, by its id.
 */
package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization uses the property name templateId as the field key.
 */
@Serializable
data class CouponTakeRequest(
    val templateId: Long,
)
