/*
 * Serializable catalogue payloads for product list rows, categories, product detail and SKUs, with
 * every field nullable so missing keys decode as null.
 */
package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ProductSpuDto(
    val id: Long? = null,
    val name: String? = null,
    val introduction: String? = null,
    val picUrl: String? = null,
    val price: Int? = null,
    val marketPrice: Int? = null,
    val salesCount: Int? = null,
    val stock: Int? = null,
)

/**
 * parentId may be null here, while ProductCategory's is non-null and uses 0 to mark a top-level
 * category.
 */
@Serializable
data class ProductCategoryDto(
    val id: Long? = null,
    val parentId: Long? = null,
    val name: String? = null,
    val picUrl: String? = null,
)

/**
 * Names differ from ProductSpuDetail: picUrl and sliderPicUrls stand where the model has coverUrl
 * and galleryUrls, and three text fields, description, mobileIntro and intro, stand against the
 * model's single detail.
 */
@Serializable
data class ProductSpuDetailDto(
    val id: Long? = null,
    val name: String? = null,
    val introduction: String? = null,
    val description: String? = null,
    val mobileIntro: String? = null,
    val intro: String? = null,
    val categoryId: Long? = null,
    val supplierName: String? = null,
    val picUrl: String? = null,
    val sliderPicUrls: List<String>? = null,
    val specType: Boolean? = null,
    val price: Int? = null,
    val marketPrice: Int? = null,
    val stock: Int? = null,
    val salesCount: Int? = null,
    val skus: List<ProductSkuDto>? = null,
)

/**
 * picUrl here pairs with coverUrl on ProductSku.
 */
@Serializable
data class ProductSkuDto(
    val id: Long? = null,
    val properties: List<ProductPropertyDto>? = null,
    val price: Int? = null,
    val marketPrice: Int? = null,
    val vipPrice: Int? = null,
    val picUrl: String? = null,
    val stock: Int? = null,
)
