/*
 * Keeps the shared gradient brushes as properties of one object, so each Brush is created once.
 * The button gradient runs left to right from the light brand blue to the main one, and the coupon
 * stub runs top to bottom.
 */
package com.dalvaria.apex.mall.android.core.designsystem.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** 通用渐变：主按钮、钱包卡、优惠券票根、登录页 Logo。 */
object MallBrushes {
    val primaryButton: Brush = Brush.horizontalGradient(listOf(BrandPrimaryLight, BrandPrimary))
    val walletCard: Brush = Brush.linearGradient(listOf(BrandPrimary, Color(0xFF2C4F9E)))
    val couponStub: Brush = Brush.verticalGradient(listOf(Color(0xFFFF7A45), PriceRed))
    val logo: Brush = Brush.linearGradient(listOf(BrandPrimaryLight, Color(0xFF6A55D4)))
}
