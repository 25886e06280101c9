/*
 * Holds three prebuilt composables, each drawing one fixed text label: continue paying, confirm
 * receipt and back.
 */
package com.dalvaria.apex.mall.android.feature.order

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsOrderDetailScreenKt {

    /**
     * The RowScope receiver lets these fill slots typed RowScope.() -> Unit, such as Material
     * button content.
     */
    @JvmField
    val continuePayButton: @Composable RowScope.() -> Unit = {
        Text("继续支付")
    }
    @JvmField
    val confirmReceiptButton: @Composable RowScope.() -> Unit = {
        Text("确认收货")
    }
    @JvmField
    val backButton: @Composable RowScope.() -> Unit = {
        Text("返回")
    }
}
