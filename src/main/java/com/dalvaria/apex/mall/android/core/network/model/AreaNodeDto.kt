/*
 * Describes a serializable area tree node with nested child nodes, where every field defaults to
 * null when absent.
 */
package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class AreaNodeDto(
    val id: Long? = null,
    val name: String? = null,
    val children: List<AreaNodeDto>? = null,
)
