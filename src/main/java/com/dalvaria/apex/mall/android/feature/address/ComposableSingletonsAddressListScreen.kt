/*
 * Holds the delete dialog's title and button-label lambdas for AddressListScreen, each created
 * once with the object. Button labels use a RowScope receiver to fit Material 3 button content.
 */
package com.dalvaria.apex.mall.android.feature.address

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Composable lambdas used by [AddressListScreen].
 */
object ComposableSingletonsAddressListScreen {
    /** Delete dialog title. */
    @JvmField
    val deleteDialogTitle: @Composable () -> Unit = {
        Text(text = "删除地址")
    }

    /**
     * Unlike the edit screen's confirm label, this one has no brandPrimary tint.
     */
    @JvmField
    val deleteConfirmLabel: @Composable RowScope.() -> Unit = {
        Text("删除")
    }

    /** Delete dialog dismiss button. */
    @JvmField
    val cancelLabel: @Composable RowScope.() -> Unit = {
        Text("取消")
    }
}
