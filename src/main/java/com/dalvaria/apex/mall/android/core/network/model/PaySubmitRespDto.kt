package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** 支付提交响应 data */
@Serializable
data class PaySubmitRespDto(
    val status: Int? = null,
    val displayMode: String? = null,
    val displayContent: String? = null,
)
