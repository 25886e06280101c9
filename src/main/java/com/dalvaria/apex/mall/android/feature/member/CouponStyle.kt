/*
 * Two coupon ticket color schemes, each pairing a face gradient, a solid text color for that face,
 * and a gradient for the take button.
 */
package com.dalvaria.apex.mall.android.feature.member

import androidx.compose.ui.graphics.Color

/** 优惠券票面样式。 */
enum class CouponStyle(
    val face: List<Color>, // 票面渐变
    val faceInk: Color, // 票面文字色
    val takeButton: List<Color>, // 领取按钮渐变
) {
    Red(
        face = listOf(Color(0xFFFF6A7A), Color(0xFFF43F2E)),
        faceInk = Color.White,
        takeButton = listOf(Color(0xFFFF5A6E), Color(0xFFF43F2E)),
    ),

    /**
     * Gold's face list has three color stops while Red's has two, so code reading face must not
     * assume a fixed length.
     */
    Gold(
        face = listOf(Color(0xFFFFE6B0), Color(0xFFFFD591), Color(0xFFFFB447)),
        faceInk = Color(0xFF8A3B00),
        takeButton = listOf(Color(0xFFFFB447), Color(0xFFF07B1C)),
    )
}
