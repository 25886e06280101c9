/*
 * Bundles the pay screen's state and callbacks into an object that is itself a composable function
 * taking PaddingValues. A layout slot can call it with its padding, and every value is forwarded
 * unchanged to payScreenContent.
 */
package com.dalvaria.apex.mall.android.feature.checkout

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

private class PayScreenContent(
    private val state: PayUiState,
    private val onAction: () -> Unit,
    private val onRetry: () -> Unit,
    private val onChannelSelected: (String) -> Unit,
    private val onPay: () -> Unit,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        payScreenContent(
            state = state,
            onAction = onAction,
            onRetry = onRetry,
            onChannelSelected = onChannelSelected,
            onPay = onPay,
            paddingValues = paddingValues,
        )
    }
}
