/*
 * Derives viewport flags from a node's vertical bounds against the root height; the modifier
 * recomputes them on every global layout pass and hands them to onChange.
 */
@file:JvmName("AdViewportKt")

package com.dalvaria.apex.mall.android.feature.home

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot

/**
 * With height 1000 and prefetchScreens 1, near needs bottom > -1000 and top < 2000; a zero height
 * makes both flags false.
 */
fun adViewport(
    top: Float,
    bottom: Float,
    height: Float,
    prefetchScreens: Int = 1,
): AdViewport =
    AdViewport(
        visible = height > 0f && bottom > 0f && top < height,
        near =
            height > 0f &&
                bottom > -height * prefetchScreens &&
                top < height * (prefetchScreens + 1),
    )

fun Modifier.observeAdViewport(
    prefetchScreens: Int = 1,
    onChange: (AdViewport) -> Unit,
): Modifier =
    onGloballyPositioned { coordinates ->
        val rootHeight = coordinates.findRootCoordinates().size.height.toFloat()
        val top = coordinates.positionInRoot().y
        // A zero-height node still gets a one-pixel extent.
        val bottom = top + coordinates.size.height.coerceAtLeast(1)
        onChange(adViewport(top, bottom, rootHeight, prefetchScreens))
    }
