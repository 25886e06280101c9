package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** 某展示位上需要用户阅读同意的协议。 */
@Serializable
data class TerminalProtocolDto(
    val protocols: List<HandlerProtocolDto>? = null,
)
