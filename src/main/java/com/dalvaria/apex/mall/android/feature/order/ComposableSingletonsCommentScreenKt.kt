/*
 * Holds one reusable composable that draws a fixed review prompt asking the buyer to share their
 * experience.
 */
package com.dalvaria.apex.mall.android.feature.order

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.dalvaria.apex.mall.android.core.designsystem.theme.TextSecondary

internal object ComposableSingletonsCommentScreenKt {

    /**
     * Built once when the object loads, so every caller shares the same lambda instance.
     */
    @JvmField
    val commentPrompt: @Composable () -> Unit = {
        Text(
            text = "宝贝满足你的期待吗？说说你的使用心得，分享给想买的他们吧~",
            fontSize = 13.sp,
            color = TextSecondary,
        )
    }
}
