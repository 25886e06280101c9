package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/**
 * 处理人协议。
 */
@Serializable
data class HandlerProtocolDto(
    val name: String? = null,
    val url: String? = null,
)
