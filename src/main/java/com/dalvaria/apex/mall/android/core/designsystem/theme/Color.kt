/*
 * Fixed ARGB constants for the app palette, grouped into brand and text colours and into
 * background, border and control colours. Every value has alpha FF, so all are fully opaque. The
 * theme and the lowercase aliases build on them.
 */
package com.dalvaria.apex.mall.android.core.designsystem.theme

import androidx.compose.ui.graphics.Color

// 品牌与文字
val BrandPrimary = Color(0xFF2B6DE8)
val BrandPrimaryLight = Color(0xFF5C90EE)
val TextPrimary = Color(0xFF1F2329)
val TextSecondary = Color(0xFF4E5969)
val TextMuted = Color(0xFF86909C)
val TextLighter = Color(0xFFA9AEB8)
val TextPlaceholder = Color(0xFF8F959E)
val PriceRed = Color(0xFFF43F2E)

// 背景、边框与控件
val PageBackground = Color(0xFFF5F7FA)
val NeutralWhite = Color(0xFFFFFFFF)
val BorderCard = Color(0xFFE5E8EF)
val BorderMed = Color(0xFFAEB4BE)
val DividerColor = Color(0xFFEEF0F3)
val InputBackground = Color(0xFFF2F3F5)
val InputBackgroundAlt = Color(0xFFEAF1FF)
val RadioOff = Color(0xFFB8BEC8)
val RailBackground = Color(0xFFF0F2F5)
val ChevronGray = Color(0xFFC0C4CC)
