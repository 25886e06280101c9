/*
 * Holds one shared composable lambda that renders the cancel text in the muted theme color, for
 * use as row-scoped content.
 */
package com.dalvaria.apex.mall.android.feature.mine

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.dalvaria.apex.mall.android.core.designsystem.theme.textMuted

object ComposableSingletonsDeleteAccountScreenKt {
  internal val cancelLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = "取消",
      color = textMuted,
    )
  }
}
