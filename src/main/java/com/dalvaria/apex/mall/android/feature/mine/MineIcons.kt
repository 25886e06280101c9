/*
 * Builds two colored vector icons on a 40×40 viewport shown at 30dp, each created on first access
 * through lazy and then reused. Each icon stacks filled paths, so later layers paint over earlier
 * ones. Address is a faint ground shadow, a gradient pin and a white dot; Setting is an
 * eight-tooth gear outline computed with trigonometry, plus a white center dot.
 */
package com.dalvaria.apex.mall.android.feature.mine

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/** “我的”页彩色 glyph 对应的矢量资源。 */
object MineIcons {
    val Address: ImageVector by lazy {
        ImageVector.Builder(
            name = "MineAddress",
            defaultWidth = 30.dp,
            defaultHeight = 30.dp,
            viewportWidth = 40f,
            viewportHeight = 40f,
        ).apply {
            // Two half arcs with radii 10 by 2.5 go from (10,35.5) to (30,35.5) and back, giving a
            // 20×5 ellipse under the pin tip; a single arc cannot end where it starts.
            path(fill = SolidColor(Color(0xFF3D8BFF)), fillAlpha = 0.18f) {
                moveTo(10f, 35.5f); arcToRelative(10f, 2.5f, 0f, true, false, 20f, 0f)
                arcToRelative(10f, 2.5f, 0f, true, false, -20f, 0f); close()
            }
            path(
                fill =
                Brush.linearGradient(
                    colors = listOf(Color(0xFF8CC8FF), Color(0xFF3D8BFF)),
                    start = Offset(20f, 3f),
                    end = Offset(20f, 35f),
                ),
            ) {
                // Four cubic curves trace the pin symmetrically about x=20: from the round top at
                // (20,3) down the left flank to the tip at (20,35), then back up the right flank.
                moveTo(20f, 3f)
                curveTo(12.8f, 3f, 7f, 8.6f, 7f, 15.6f)
                curveTo(7f, 24.6f, 20f, 35f, 20f, 35f)
                curveTo(20f, 35f, 33f, 24.6f, 33f, 15.6f)
                curveTo(33f, 8.6f, 27.2f, 3f, 20f, 3f)
                close()
            }
            // The circle has radius 5.5 and is centered at (20,15.6); it is drawn after the body,
            // so it shows as a white hole.
            path(fill = SolidColor(Color.White), fillAlpha = 0.92f) {
                moveTo(14.5f, 15.6f)
                arcToRelative(5.5f, 5.5f, 0f, true, false, 11f, 0f)
                arcToRelative(5.5f, 5.5f, 0f, true, false, -11f, 0f)
                close()
            }
        }.build()
    }

    val Setting: ImageVector by lazy {
        ImageVector.Builder(
            name = "MineSetting",
            defaultWidth = 30.dp,
            defaultHeight = 30.dp,
            viewportWidth = 40f,
            viewportHeight = 40f,
        ).apply {
            val cx = 20f
            val cy = 20f
            val teeth = 8
            val innerR = 12.5f
            val outerR = 16f
            // Half-widths of each tooth at the base and at the tip, as fractions of one tooth step
            val toothHalf = 0.3 * (2 * PI / teeth)
            val gapHalf = 0.18 * (2 * PI / teeth)
            path(
                fill =
                Brush.linearGradient(
                    colors = listOf(Color(0xFFFFC27A), Color(0xFFFF7A45)),
                    start = Offset(6f, 6f),
                    end = Offset(34f, 34f),
                ),
                fillAlpha = 1f,
            ) {
                val step = 2 * PI / teeth
                for (i in 0 until teeth) {
                    // Starting at -π/2 puts tooth 0 at the top, because y grows downward; its
                    // first base point, at -103.5°, lands near (17.08, 7.85).
                    val center = -PI / 2 + step * i
                    val a0 = center - toothHalf
                    val a1 = center - gapHalf
                    val a2 = center + gapHalf
                    val a3 = center + toothHalf
                    val x0 = cx + innerR * cos(a0).toFloat()
                    val y0 = cy + innerR * sin(a0).toFloat()
                    // Only the first point starts the path, and later teeth join by lineTo. The
                    // gap between teeth is therefore a straight chord inside the inner circle, and
                    // the gear is one outline.
                    if (i == 0) moveTo(x0, y0) else lineTo(x0, y0)
                    lineTo(cx + outerR * cos(a1).toFloat(), cy + outerR * sin(a1).toFloat())
                    lineTo(cx + outerR * cos(a2).toFloat(), cy + outerR * sin(a2).toFloat())
                    lineTo(cx + innerR * cos(a3).toFloat(), cy + innerR * sin(a3).toFloat())
                }
                // This closes the last gap, from tooth 7's far base point back to tooth 0's first
                // one.
                close()
            }
            path(fill = SolidColor(Color.White), fillAlpha = 0.92f) {
                moveTo(14.5f, 20f)
                arcToRelative(5.5f, 5.5f, 0f, true, false, 11f, 0f)
                arcToRelative(5.5f, 5.5f, 0f, true, false, -11f, 0f)
                close()
            }
        }.build()
    }
}
