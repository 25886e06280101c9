package com.dalvaria.apex.mall.android.core.model

/** 物流轨迹一条。 */
data class ExpressTrack(
    val time: Long,
    val content: String,
)
