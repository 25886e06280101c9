/*
 * Builds a ticket outline by subtracting two circles from a rounded rectangle. Both circles sit at
 * the same x offset, one centred on the top edge and one on the bottom edge, so only their inner
 * halves cut in and leave semicircular notches.
 */
package com.dalvaria.apex.mall.android.feature.member

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/** The voucher ticket silhouette: a rounded rect with half-circle notches cut out
 * of its top and bottom edges at the face width. */
internal object TicketShape : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline =
        with(density) {
            val radius = 12.dp.toPx()
            val notch = TicketNotchRadius.toPx()
            // This is the x of both notch centres, measured from the left edge whatever the
            // layoutDirection.
            val cut = TicketFaceWidth.toPx()
            val path = Path().apply {
                addRoundRect(RoundRect(0f, 0f, size.width, size.height, CornerRadius(radius)))
            }
            val notches = Path().apply {
                addOval(Rect(Offset(cut, 0f), notch))
                addOval(Rect(Offset(cut, size.height), notch))
            }
            // Difference keeps path minus notches, and the result is no longer a rounded rect,
            // hence Outline.Generic.
            Outline.Generic(Path().apply { op(path, notches, PathOperation.Difference) })
        }
}
