/*
 * Holds four prebuilt composables for asking the user to confirm cancelling an order: two RowScope
 * labels for the confirm and dismiss buttons, plus a title and a question.
 */
package com.dalvaria.apex.mall.android.feature.order

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.dalvaria.apex.mall.android.core.designsystem.theme.PriceRed
import com.dalvaria.apex.mall.android.core.designsystem.theme.TextMuted

internal object ComposableSingletonsOrderListScreenKt {

    /**
     * Confirm is tinted PriceRed and dismiss TextMuted, so the two choices differ by color.
     */
    @JvmField
    val confirmCancelButton: @Composable RowScope.() -> Unit = {
        Text("确定取消", color = PriceRed)
    }
    @JvmField
    val thinkAgainButton: @Composable RowScope.() -> Unit = {
        Text("再想想", color = TextMuted)
    }
    /**
     * Unlike the button labels, these take no receiver, so they fit slots typed () -> Unit.
     */
    @JvmField
    val cancelOrderTitle: @Composable () -> Unit = {
        Text("取消订单")
    }
    @JvmField
    val cancelOrderConfirmText: @Composable () -> Unit = {
        Text("确定要取消该订单吗？")
    }
}
