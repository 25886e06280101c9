/*
 * Wraps content in MaterialTheme with a single fixed light colour scheme built from the palette
 * constants. Roles that MallColorScheme does not set keep lightColorScheme's defaults, and no dark
 * or dynamic scheme is ever chosen.
 */
package com.dalvaria.apex.mall.android.core.designsystem.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

private val MallColorScheme = lightColorScheme(
    primary = BrandPrimary,
    onPrimary = NeutralWhite,
    secondary = BrandPrimaryLight,
    onSecondary = NeutralWhite,
    error = PriceRed,
    background = PageBackground,
    onBackground = TextPrimary,
    surface = NeutralWhite,
    onSurface = TextPrimary,
    onSurfaceVariant = TextSecondary,
    outline = BorderMed,
)

/** 应用主题：仅浅色配色。 */
@Composable
fun MallTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = MallColorScheme, content = content)
}
