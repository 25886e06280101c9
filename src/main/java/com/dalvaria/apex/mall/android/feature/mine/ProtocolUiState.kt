/*
 * Holds the protocol screen's state, which starts loading with default protocols.
 */
package com.dalvaria.apex.mall.android.feature.mine

import com.dalvaria.apex.mall.android.core.model.AppProtocols

data class ProtocolUiState(
    val loading: Boolean = true,
    val protocols: AppProtocols = AppProtocols(),
    val failed: Boolean = false,
)
