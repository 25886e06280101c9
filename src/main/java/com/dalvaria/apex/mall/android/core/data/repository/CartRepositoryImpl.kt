package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.model.CartItem
import com.dalvaria.apex.mall.android.core.network.model.CartItemDto

/**
 * Returns null when the cart id, SKU or SKU id is missing, so callers can drop such rows; a
 * missing count defaults to 1, not 0.
 */
private fun CartItemDto.toModel(valid: Boolean): CartItem? {
    val cartId = id ?: return null
    val sku = sku ?: return null
    val skuId = sku.id ?: return null
    return CartItem(
        id = cartId,
        count = count ?: 1,
        selected = selected ?: false,
        valid = valid,
        spuId = spu?.id ?: 0L,
        spuName = spu?.name.orEmpty(),
        // Fall back to the SPU image when the SKU image is missing or blank.
        picUrl = sku.picUrl?.ifBlank { null } ?: spu?.picUrl,
        skuId = skuId,
        price = sku.price ?: 0,
        stock = sku.stock ?: 0,
        properties = sku.properties.orEmpty().map { it.toModel() }
    )
}
