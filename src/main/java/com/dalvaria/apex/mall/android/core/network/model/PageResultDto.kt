/*
 * Holds one serializable page of results; the list defaults to empty, and the total may be absent.
 */
package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class PageResultDto<T>(
    val list: List<T> = emptyList(),
    val total: Long? = null,
)
