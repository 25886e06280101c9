/*
 * Draws two chevron glyphs on a Canvas from a 24-unit design grid scaled to the canvas's smaller
 * side, so the shape and the stroke keep their proportions at any size. BackChevron points left
 * inside a clickable box that calls onBack; ForwardChevron points right, takes its size and color
 * from the caller and handles no clicks.
 */
package com.dalvaria.apex.mall.android.feature.mine

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dalvaria.apex.mall.android.core.designsystem.theme.ChevronGray
import com.dalvaria.apex.mall.android.core.designsystem.theme.TextPrimary

@Composable
internal fun BackChevron(onBack: () -> Unit, modifier: Modifier = Modifier) {
    // The tap area is 32dp wide and as tall as the parent allows, wider than the 20dp glyph, which
    // sits centered in it.
    Box(
        modifier =
        modifier
            .width(32.dp)
            .fillMaxHeight()
            .clickable(onClick = onBack),
        contentAlignment = Alignment.Center,
    ) {
        Canvas(modifier = Modifier.size(20.dp)) {
            // Example: a 20dp canvas at density 2 is 40px square, so unit is 40/24 ≈ 1.67px.
            val unit = size.minDimension / 24f
            val path =
                Path().apply {
                    // The points run from (15,5) to the tip at (8,12) and out to (15,19), an open
                    // left-pointing V.
                    moveTo(15f * unit, 5f * unit)
                    lineTo(8f * unit, 12f * unit)
                    lineTo(15f * unit, 19f * unit)
                }
            drawPath(
                path = path,
                color = TextPrimary,
                style =
                Stroke(
                    width = 2.2f * unit,
                    cap = StrokeCap.Round,
                    join = StrokeJoin.Round,
                ),
            )
        }
    }
}

@Composable
internal fun ForwardChevron(
    modifier: Modifier = Modifier,
    iconSize: Dp = 14.dp,
    color: Color = ChevronGray,
) {
    Canvas(modifier = modifier.size(iconSize)) {
        val unit = size.minDimension / 24f
        val path =
            Path().apply {
                // This mirrors the back path about x=12, so the tip sits at x=16; the stroke is
                // slightly thicker, at 2.4 units.
                moveTo(9f * unit, 5f * unit)
                lineTo(16f * unit, 12f * unit)
                lineTo(9f * unit, 19f * unit)
            }
        drawPath(
            path = path,
            color = color,
            style =
            Stroke(
                width = 2.4f * unit,
                cap = StrokeCap.Round,
                join = StrokeJoin.Round,
            ),
        )
    }
}
