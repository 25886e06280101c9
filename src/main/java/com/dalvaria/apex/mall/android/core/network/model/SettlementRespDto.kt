/*
 * Serializable checkout preview that mirrors Settlement, with every field nullable and defaulted
 * to null. The price block and address arrive as nested objects. The address has the same fields
 * as AddressDto but is declared as its own type.
 */
package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** 结算预览。 */
@Serializable
data class SettlementRespDto(
    val items: List<SettlementItemDto>? = null,
    val coupons: List<SettlementCouponDto>? = null,
    val price: SettlementPriceDto? = null,
    val address: SettlementAddressDto? = null,
    val usePoint: Int? = null,
    val totalPoint: Int? = null,
)

/**
 * Same fields as SettlementItem, with each one nullable.
 */
@Serializable
data class SettlementItemDto(
    val spuId: Long? = null,
    val spuName: String? = null,
    val skuId: Long? = null,
    val price: Int? = null,
    val picUrl: String? = null,
    val properties: List<ProductPropertyDto>? = null,
    val cartId: Long? = null,
    val count: Int? = null,
)

/**
 * mismatchReason belongs with match false, and both may be null in the received data.
 */
@Serializable
data class SettlementCouponDto(
    val id: Long? = null,
    val name: String? = null,
    val usePrice: Int? = null,
    val discountType: Int? = null,
    val discountPercent: Int? = null,
    val discountPrice: Int? = null,
    val discountLimitPrice: Int? = null,
    val validStartTime: Long? = null,
    val validEndTime: Long? = null,
    val match: Boolean? = null,
    val mismatchReason: String? = null,
)

/**
 * Every amount is nullable here, whereas SettlementPrice holds non-null Int values that default to
 * 0.
 */
@Serializable
data class SettlementPriceDto(
    val totalPrice: Int? = null,
    val discountPrice: Int? = null,
    val deliveryPrice: Int? = null,
    val couponPrice: Int? = null,
    val pointPrice: Int? = null,
    val vipPrice: Int? = null,
    val payPrice: Int? = null,
)

/**
 * The fields match AddressDto one for one.
 */
@Serializable
data class SettlementAddressDto(
    val id: Long? = null,
    val name: String? = null,
    val mobile: String? = null,
    val areaId: Long? = null,
    val areaName: String? = null,
    val detailAddress: String? = null,
    val defaultStatus: Boolean? = null,
)
