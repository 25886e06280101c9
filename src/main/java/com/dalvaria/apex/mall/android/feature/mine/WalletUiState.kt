/*
 * Immutable snapshot that WalletViewModel publishes; the defaults mean still loading, zero
 * balance, no transactions, no coupons.
 */
package com.dalvaria.apex.mall.android.feature.mine

import com.dalvaria.apex.mall.android.core.model.WalletTransaction

data class WalletUiState(
    val loading: Boolean = true,
    val balanceFen: Long = 0L,
    val transactions: List<WalletTransaction> = emptyList(),
    val couponCount: Int = 0,
)
