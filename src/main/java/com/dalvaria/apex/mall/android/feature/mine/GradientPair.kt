package com.dalvaria.apex.mall.android.feature.mine

import androidx.compose.ui.graphics.Color

/** 两色渐变的起止色。 */
internal data class GradientPair(val first: Color, val second: Color)
