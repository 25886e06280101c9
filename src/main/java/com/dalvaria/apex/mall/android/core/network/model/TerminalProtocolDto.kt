package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** 某展示位（如 LOGIN、REAL_NAME、MATCH_RESULT）上需要用户阅读同意的协议。 */
@Serializable
data class TerminalProtocolDto(
    val positionCode: String? = null,
    val protocols: List<HandlerProtocolDto>? = null,
)
