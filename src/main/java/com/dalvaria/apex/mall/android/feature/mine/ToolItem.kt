package com.dalvaria.apex.mall.android.feature.mine

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

/**
 * 工具区数据模型。
 */
internal data class ToolItem(
    val label: String,
    val char: String,
    val bg: Color,
    val url: String,
    val picUrl: String = "",
    val icon: Painter? = null,
)
