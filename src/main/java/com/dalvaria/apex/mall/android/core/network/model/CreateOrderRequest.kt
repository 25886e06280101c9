/*
 * Serializable body for placing an order; addressId, couponId and remark may be left out, while
 * items, deliveryType and pointStatus must always be given.
 */
package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** 创建订单；字段同结算接口。 */
@Serializable
data class CreateOrderRequest(
    val items: List<OrderItemRequest>,
    val deliveryType: Int,
    val addressId: Long? = null,
    val couponId: Long? = null,
    val pointStatus: Boolean,
    val remark: String? = null,
)

/**
 * Same shape as OrderSkuInput: either skuId with count, or a cartId.
 */
@Serializable
data class OrderItemRequest(
    val skuId: Long? = null,
    val count: Int? = null,
    val cartId: Long? = null,
)
