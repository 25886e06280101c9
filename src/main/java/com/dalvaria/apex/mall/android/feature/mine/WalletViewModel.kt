/*
 * Loads a wallet balance, a transaction list and an unused-coupon count from two repositories and
 * exposes them as one StateFlow of WalletUiState. Construction starts the first load, and each
 * refresh() runs all three fetches concurrently, then writes them together.
 */
package com.dalvaria.apex.mall.android.feature.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.CouponRepository
import com.dalvaria.apex.mall.android.core.data.repository.PayRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class WalletViewModel @Inject constructor(
    private val payRepository: PayRepository,
    private val couponRepository: CouponRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(WalletUiState())
    val uiState: StateFlow<WalletUiState> = _uiState.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        // Sets loading before the coroutine starts, so a repeated refresh turns an already loaded
        // state back to loading.
        _uiState.update { it.copy(loading = true) }
        viewModelScope.launch {
            // Load wallet, transactions and coupon count in parallel; failures fall back to defaults.
            val walletDeferred = async { payRepository.getWallet().getOrNull() }
            // A failed call falls back to an empty list or 0, so one failure does not block the
            // others.
            val txDeferred = async { payRepository.getWalletTransactions(1, 20).getOrNull() ?: emptyList() }
            val couponDeferred = async { couponRepository.getUnusedCount().getOrNull() ?: 0 }

            // All three async calls start before any await, so the total wait is that of the
            // slowest call.
            val wallet = walletDeferred.await()
            val transactions = txDeferred.await()
            val couponCount = couponDeferred.await()
            // One update writes every field at once; overlapping refreshes each write their
            // result, so the last to finish wins.
            _uiState.update {
                it.copy(
                    loading = false,
                    balanceFen = wallet?.balance ?: 0L,
                    transactions = transactions,
                    couponCount = couponCount,
                )
            }
        }
    }
}
