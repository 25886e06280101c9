package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/**
 * 物流轨迹。
 */
@Serializable
data class ExpressTrackDto(
    val time: Long? = null,
    val content: String? = null,
)
