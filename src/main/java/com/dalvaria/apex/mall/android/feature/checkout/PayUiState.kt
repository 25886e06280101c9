package com.dalvaria.apex.mall.android.feature.checkout

import com.dalvaria.apex.mall.android.core.model.PayChannel
import com.dalvaria.apex.mall.android.core.model.PayOrder

/**
 * loading starts true, so a fresh state shows loading until it is replaced.
 */
data class PayUiState(
    val loading: Boolean = true,
    val payOrder: PayOrder? = null,
    val channels: List<PayChannel> = emptyList(),
    val selectedChannel: String? = null,
    val error: String? = null,
    val paying: Boolean = false,
    val alreadyPaid: Boolean = false,
    val walletBalance: Long = 0L,
)
