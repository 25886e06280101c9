/*
 * Lowercase names for the palette. Most of them point at the capitalised constants, so changing a
 * colour in Color.kt also changes its alias. The last eight define colours that exist only here.
 */
package com.dalvaria.apex.mall.android.core.designsystem.theme

import androidx.compose.ui.graphics.Color

// 小写命名：各页面按这一套命名导入（与 Color.kt 分文件，免得 JVM getter 同名冲突）
val brandPrimary = BrandPrimary
val brandPrimaryLight = BrandPrimaryLight
val textPrimary = TextPrimary
val textSecondary = TextSecondary
val textMuted = TextMuted
val textLighter = TextLighter
val textPlaceholder = TextPlaceholder
val priceRed = PriceRed
val pageBackground = PageBackground
val neutralWhite = NeutralWhite
val borderCard = BorderCard
val borderMed = BorderMed
val dividerColor = DividerColor
val inputBackground = InputBackground
val inputBackgroundAlt = InputBackgroundAlt
val radioOff = RadioOff
val chevronGray = ChevronGray
/**
 * From here on, the colours have no capitalised counterpart.
 */
val borderInput = Color(0xFFDCDFE6)
val mallRed = Color(0xFFF2405B)
val chipBlueBg = Color(0xFFE3EDFF)
val failBg = Color(0xFFFDECEC)
val successBg = Color(0xFFE9F8EF)
val successGreen = Color(0xFF1E8F58)
val successGreenLight = Color(0xFF41C3A8)
val goldText = Color(0xFFF3D9A4)
