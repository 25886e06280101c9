package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.model.ProductCategory
import com.dalvaria.apex.mall.android.core.model.ProductProperty
import com.dalvaria.apex.mall.android.core.model.ProductSku
import com.dalvaria.apex.mall.android.core.model.ProductSpu
import com.dalvaria.apex.mall.android.core.model.ProductSpuDetail
import com.dalvaria.apex.mall.android.core.network.model.ProductCategoryDto
import com.dalvaria.apex.mall.android.core.network.model.ProductPropertyDto
import com.dalvaria.apex.mall.android.core.network.model.ProductSkuDto
import com.dalvaria.apex.mall.android.core.network.model.ProductSpuDetailDto
import com.dalvaria.apex.mall.android.core.network.model.ProductSpuDto

/**
 * An SPU without an id maps to null so callers can drop it. Missing price, sales count and stock
 * become 0, while market price stays null.
 */
private fun ProductSpuDto.toModel(): ProductSpu? {
    val spuId = id ?: return null
    return ProductSpu(
        id = spuId,
        name = name.orEmpty(),
        introduction = introduction,
        coverUrl = picUrl,
        price = price ?: 0,
        marketPrice = marketPrice,
        salesCount = salesCount ?: 0,
        stock = stock ?: 0,
    )
}

private fun ProductCategoryDto.toModel(): ProductCategory? {
    val catId = id ?: return null
    return ProductCategory(
        id = catId,
        // 缺失 parentId 兜底为 0。
        parentId = parentId ?: 0L,
        name = name.orEmpty(),
        iconUrl = picUrl,
    )
}

/**
 * A detail without an id maps to null. Missing gallery and SKU lists become empty, and a missing
 * spec type counts as false.
 */
private fun ProductSpuDetailDto.toModel(): ProductSpuDetail? {
    val spuId = id ?: return null
    return ProductSpuDetail(
        id = spuId,
        name = name.orEmpty(),
        introduction = introduction,
        // 优先取 description，缺失依次回退 mobileIntro、intro。
        detail = description ?: mobileIntro ?: intro,
        categoryId = categoryId,
        supplierName = supplierName,
        coverUrl = picUrl,
        galleryUrls = sliderPicUrls ?: emptyList(),
        specType = specType ?: false,
        price = price ?: 0,
        marketPrice = marketPrice,
        stock = stock ?: 0,
        salesCount = salesCount ?: 0,
        skus = (skus ?: emptyList()).mapNotNull { it.toModel() },
    )
}

/**
 * A SKU without an id maps to null, so mapNotNull drops it from the detail's SKU list.
 */
private fun ProductSkuDto.toModel(): ProductSku? {
    val skuId = id ?: return null
    return ProductSku(
        id = skuId,
        properties = (properties ?: emptyList()).map { it.toModel() },
        price = price ?: 0,
        marketPrice = marketPrice,
        vipPrice = vipPrice,
        coverUrl = picUrl,
        stock = stock ?: 0,
    )
}

/**
 * Never returns null. Missing ids become 0L and missing names become empty, so every property in a
 * SKU is kept.
 */
fun ProductPropertyDto.toModel(): ProductProperty = ProductProperty(
    propertyId = propertyId ?: 0L,
    propertyName = propertyName.orEmpty(),
    valueId = valueId ?: 0L,
    valueName = valueName.orEmpty(),
)
