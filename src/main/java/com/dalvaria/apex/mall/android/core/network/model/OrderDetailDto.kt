/*
 * Serializable order payloads that mirror Order, OrderItem and OrderDetail field by field, but
 * with every field nullable and defaulted to null. A missing key therefore decodes to null instead
 * of failing, and the mapping to the model types decides each fallback. Item lines are shared:
 * both the page item and the detail use OrderItemDto, whose properties reuse ProductPropertyDto.
 */
package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** 订单分页项。 */
@Serializable
data class OrderPageItemDto(
    val id: Long? = null,
    val no: String? = null,
    val type: Int? = null,
    val status: Int? = null,
    val productCount: Int? = null,
    val commentStatus: Boolean? = null,
    val createTime: Long? = null,
    val payOrderId: Long? = null,
    val payPrice: Int? = null,
    val deliveryType: Int? = null,
    val items: List<OrderItemDto>? = null,
)

/**
 * Both this type and OrderItem keep afterSaleStatus nullable.
 */
@Serializable
data class OrderItemDto(
    val id: Long? = null,
    val spuId: Long? = null,
    val spuName: String? = null,
    val skuId: Long? = null,
    val properties: List<ProductPropertyDto>? = null,
    val picUrl: String? = null,
    val count: Int? = null,
    val price: Int? = null,
    val payPrice: Int? = null,
    val commentStatus: Boolean? = null,
    val afterSaleStatus: Int? = null,
)

/**
 * status uses the same codes as Order, while payStatus is a separate boolean that nothing here
 * derives from status.
 */
@Serializable
data class OrderDetailDto(
    val id: Long? = null,
    val no: String? = null,
    val status: Int? = null,
    val createTime: Long? = null,
    val payStatus: Boolean? = null,
    val payOrderId: Long? = null,
    val payTime: Long? = null,
    val payExpireTime: Long? = null,
    val productCount: Int? = null,
    val totalPrice: Int? = null,
    val discountPrice: Int? = null,
    val deliveryPrice: Int? = null,
    val couponPrice: Int? = null,
    val pointPrice: Int? = null,
    val payPrice: Int? = null,
    val deliveryType: Int? = null,
    val logisticsName: String? = null,
    val logisticsNo: String? = null,
    val deliveryTime: Long? = null,
    val receiveTime: Long? = null,
    val receiverName: String? = null,
    val receiverMobile: String? = null,
    val receiverAreaName: String? = null,
    val receiverDetailAddress: String? = null,
    val userRemark: String? = null,
    val commentStatus: Boolean? = null,
    val items: List<OrderItemDto>? = null,
)
