package com.dalvaria.apex.mall.android.feature.productdetail

import androidx.compose.foundation.ScrollState

/** Scrolls the detail content back to the top with the default animation. */
internal suspend fun animateScrollToTop(scrollState: ScrollState) {
    // Suspends until the animation ends; cancelling the caller stops the scroll.
    scrollState.animateScrollTo(0)
}
