package com.dalvaria.apex.mall.android.feature.home

/** 首页瀑布流中 AdSlot 的节奏。 */
data class FeedAdLayout(
    val prefetchScreens: Int = 1,
    val everyProducts: Int = 10,
    val maxSlots: Int = 3,
)
