/*
 * Sets the light or dark status bar icons from Compose after each successful recomposition,
 * through the insets controller of the window that hosts this view.
 */
package com.dalvaria.apex.mall.android.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import com.dalvaria.apex.mall.android.pangle.findActivity

/** 设置状态栏图标颜色：[darkIcons] 为 true 时用深色图标（浅色背景页）。 */
@Composable
fun StatusBarIcons(darkIcons: Boolean) {
    val view = LocalView.current
    SideEffect {
        // If no activity is found for the view's context, the effect returns without changing
        // anything.
        val window = view.context.findActivity()?.window ?: return@SideEffect
        WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = darkIcons
    }
}
