package com.dalvaria.apex.mall.android.feature.home

import androidx.compose.ui.graphics.Color

/** 列表项的展示层模型。 */
internal data class HomeFeedItem(
    val id: Long,
    val name: String,
    val priceFen: Int,
    val tag: String?,
    val soldText: String,
    val picUrl: String?,
    val gradient: List<Color>,
    val initial: String,
    val imgHeight: Int,
)
