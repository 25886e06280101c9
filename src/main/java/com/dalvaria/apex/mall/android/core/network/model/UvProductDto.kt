package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** 结果页展示的产品。 */
@Serializable
data class UvProductDto(
    val id: Int? = null,
    val name: String? = null,
    val logo: String? = null,
    val amount: String? = null,
    val description: String? = null,
    val url: String? = null,
)

/** 点击产品，换取其跳转地址。 */
@Serializable
data class UvClickRequest(
    val productId: Int,
)
