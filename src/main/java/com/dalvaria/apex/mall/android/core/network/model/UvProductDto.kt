package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** 结果页展示的产品；maxAmount 为最高额度（元），按 sort 升序展示。 */
@Serializable
data class UvProductDto(
    val id: Int? = null,
    val name: String? = null,
    val maxAmount: Long? = null,
    val rateText: String? = null,
    val tags: List<String>? = null,
    val sort: Int? = null,
)

/** 点击产品，换取其跳转地址。 */
@Serializable
data class UvClickRequest(
    val productId: Int,
)
