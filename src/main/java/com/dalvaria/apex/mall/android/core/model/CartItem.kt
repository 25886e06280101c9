package com.dalvaria.apex.mall.android.core.model

/** 购物车行；[valid] 为 false 时商品已失效。 */
data class CartItem(
    val id: Long,
    val count: Int,
    val selected: Boolean,
    val valid: Boolean,
    val spuId: Long,
    val spuName: String,
    val picUrl: String?,
    val skuId: Long,
    val price: Int,
    val stock: Int,
    val properties: List<ProductProperty>,
)
