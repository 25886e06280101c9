package com.dalvaria.apex.mall.android.feature.home

/** feed 中一个 AdSlot 的布局坐标。 */
data class FeedAdSlot(
    val slot: Int,
    val rightColumn: Boolean,
    val beforeIndex: Int,
)
