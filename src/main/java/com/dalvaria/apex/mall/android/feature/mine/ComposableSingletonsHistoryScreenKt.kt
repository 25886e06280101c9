/*
 * Keeps shared composable lambdas for clearing the browsing history. The row-scoped labels are the
 * clear label in price red and the cancel label in the muted color, and there are also a title and
 * a confirmation text.
 */
package com.dalvaria.apex.mall.android.feature.mine

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.dalvaria.apex.mall.android.core.designsystem.theme.priceRed
import com.dalvaria.apex.mall.android.core.designsystem.theme.textMuted

object ComposableSingletonsHistoryScreenKt {
  internal val clearLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = "清空",
      color = priceRed,
    )
  }

  internal val cancelLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = "取消",
      color = textMuted,
    )
  }

  /**
   * The title and confirm text have no RowScope receiver, so they fit slots that expect a plain
   * composable rather than row content.
   */
  internal val clearHistoryTitle: @Composable () -> Unit = {
    Text(
      text = "清空浏览记录",
    )
  }

  internal val clearHistoryConfirmText: @Composable () -> Unit = {
    Text(
      text = "确认清空全部浏览记录吗？",
    )
  }
}
