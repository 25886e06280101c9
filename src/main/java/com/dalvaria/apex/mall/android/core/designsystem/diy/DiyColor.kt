/*
 * Turns a colour string into a Compose Color. It trims the string, drops a leading #, requires
 * every character to be a hex digit, and then chooses by length.
 */
package com.dalvaria.apex.mall.android.core.designsystem.diy

import androidx.compose.ui.graphics.Color

/**
 * 解析 DIY/后台下发的颜色串：`#RRGGBB`（不透明）或 `#AARRGGBB`，`#` 可省。
 * 空值、长度不符或含非十六进制字符时返回 [fallback]。
 */
fun parseHexColor(hex: String?, fallback: Color): Color {
    val digits = hex?.trim()?.removePrefix("#") ?: return fallback
    if (digits.any { Character.digit(it, 16) < 0 }) return fallback
    return when (digits.length) {
        // Six digits get an opaque alpha ORed in; for example, "1A2B3C" becomes 0xFF1A2B3C.
        6 -> Color(0xFF000000L or digits.toLong(16))
        8 -> Color(digits.toLong(16))
        else -> fallback
    }
}
