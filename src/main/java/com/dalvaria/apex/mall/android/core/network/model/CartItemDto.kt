/*
 * Serializable cart payloads: a list split into valid and invalid rows, each row nesting its
 * product and sku parts, plus the bodies for adding an item and changing a count. Every response
 * field is nullable with a null default, so missing keys decode without error.
 */
package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** 购物车列表：有效行与失效行。 */
@Serializable
data class CartListDto(
    val validList: List<CartItemDto>? = null,
    val invalidList: List<CartItemDto>? = null,
)

@Serializable
data class CartItemDto(
    val id: Long? = null,
    val count: Int? = null,
    val selected: Boolean? = null,
    val spu: CartSpuDto? = null,
    val sku: CartSkuDto? = null,
)

@Serializable
data class CartSpuDto(
    val id: Long? = null,
    val name: String? = null,
    val picUrl: String? = null,
)

/**
 * Price, stock and properties belong to the chosen sku, not to the product.
 */
@Serializable
data class CartSkuDto(
    val id: Long? = null,
    val picUrl: String? = null,
    val price: Int? = null,
    val stock: Int? = null,
    val properties: List<ProductPropertyDto>? = null,
)

@Serializable
data class CartAddRequest(
    val skuId: Long,
    val count: Int,
)

/**
 * The row is named by its cart id, not by sku.
 */
@Serializable
data class CartUpdateCountRequest(
    val id: Long,
    val count: Int,
)
