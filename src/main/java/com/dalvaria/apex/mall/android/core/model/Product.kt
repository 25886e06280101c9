/*
 * Carries catalogue data at list and detail level. A product detail holds its SKUs, and each SKU,
 * like each order line, describes its specs as ProductProperty pairs of property and value ids
 * with their names.
 */
package com.dalvaria.apex.mall.android.core.model

/** 商品列表项。 */
data class ProductSpu(
    val id: Long,
    val name: String,
    val introduction: String?,
    val picUrl: String?,
    val price: Int,
    val marketPrice: Int?,
    val salesCount: Int,
    val stock: Int,
)

/** 商品分类；parentId 0 为一级分类。 */
data class ProductCategory(
    val id: Long,
    val parentId: Long,
    val name: String,
    val picUrl: String?,
)

/**
 * price, marketPrice and stock here are product-level figures, while each entry in skus carries
 * its own price and stock.
 */
data class ProductSpuDetail(
    val id: Long,
    val name: String,
    val introduction: String?,
    val detail: String?,
    val categoryId: Long?,
    val supplierName: String?,
    val coverUrl: String?,
    val galleryUrls: List<String>,
    val specType: Boolean,
    val price: Int,
    val marketPrice: Int?,
    val stock: Int,
    val salesCount: Int,
    val skus: List<ProductSku>,
)

/**
 * marketPrice, vipPrice and coverUrl are nullable, so callers must handle a SKU without them.
 */
data class ProductSku(
    val id: Long,
    val properties: List<ProductProperty>,
    val price: Int,
    val marketPrice: Int?,
    val vipPrice: Int?,
    val coverUrl: String?,
    val stock: Int,
)

/** 规格属性：属性名 + 属性值。 */
data class ProductProperty(
    val propertyId: Long,
    val propertyName: String,
    val valueId: Long,
    val valueName: String,
)
