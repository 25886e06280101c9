/*
 * Two flags: whether the tracked node is on screen, and whether it lies within the prefetch range.
 */
package com.dalvaria.apex.mall.android.feature.home

data class AdViewport(
    val visible: Boolean = false,
    val near: Boolean = false,
)
