package com.dalvaria.apex.mall.android.feature.checkout

import com.dalvaria.apex.mall.android.core.model.PayChannel
import com.dalvaria.apex.mall.android.core.model.PayOrder

/**
 * 支付页 UI 状态。
 * isLoading starts true, so a fresh state shows loading until it is replaced.
 */
data class PayUiState(
    val isLoading: Boolean = true,
    val order: PayOrder? = null,
    /** 支付单可展示通道（已从可用通道码映射为显示名称，隐藏 mock）。 */
    val channels: List<PayChannel> = emptyList(),
    val selectedChannel: String? = null,
    val errorMessage: String? = null,
    val isPaying: Boolean = false,
    val isPaid: Boolean = false,
    val balance: Long = 0L,
)
