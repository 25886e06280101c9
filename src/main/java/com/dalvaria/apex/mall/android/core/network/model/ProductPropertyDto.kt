package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/**
 * 商品属性 DTO。字段均 optional。
 */
@Serializable
data class ProductPropertyDto(
    val propertyId: Long? = null,
    val propertyName: String? = null,
    val valueId: Long? = null,
    val valueName: String? = null,
)
