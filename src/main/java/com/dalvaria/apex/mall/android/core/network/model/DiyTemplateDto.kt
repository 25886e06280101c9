/*
 * Serializable decorated template as received. Page and component properties stay raw JsonObject
 * values, so their keys are only checked when they are read.
 */
package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** 装修模板；组件属性保持原始 JSON，由仓库解析。 */
@Serializable
data class DiyTemplateDto(
    val id: Long? = null,
    val name: String? = null,
    val property: JsonObject? = null,
    val home: DiyPageDto? = null,
    val user: DiyPageDto? = null,
)

/**
 * components defaults to empty, so a page without that key decodes as having no components.
 */
@Serializable
data class DiyPageDto(
    val page: JsonObject? = null,
    val components: List<DiyComponentDto> = emptyList(),
)

/** [id] 为组件类型，如 "TitleBar"、"ProductList"。 */
@Serializable
data class DiyComponentDto(
    val id: String = "",
    val property: JsonObject? = null,
)
