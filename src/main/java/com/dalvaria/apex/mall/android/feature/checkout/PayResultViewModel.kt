/*
 * Drives the payment result screen. The first start call either marks the result FAILED at once or
 * launches one polling coroutine in viewModelScope. Each round fetches the order with sync set to
 * true and copies its price into uiState. The loop stops on a closed or paid order, or fails after
 * MAX_POLL rounds.
 */
package com.dalvaria.apex.mall.android.feature.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.PayRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** 轮询支付单状态，直至已支付、已关闭或次数用尽。 */
@HiltViewModel
class PayResultViewModel @Inject constructor(
    private val payRepository: PayRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(PayResultUiState())
    val uiState: StateFlow<PayResultUiState> = _uiState.asStateFlow()
    /**
     * Set on the first call so later start calls return early and never launch a second loop.
     */
    private var started = false

    fun start(payOrderId: Long, failFlag: Boolean) {
        if (started) return
        started = true
        if (failFlag) {
            _uiState.update { it.copy(status = PayResultStatus.FAILED) }
            return
        }
        poll(payOrderId)
    }

    private fun poll(payOrderId: Long) {
        viewModelScope.launch {
            var attempts = 0
            while (true) {
                attempts++
                val order = payRepository.getOrder(payOrderId, sync = true).getOrNull()
                if (order != null) {
                    _uiState.update { it.copy(price = order.price) }
                    when {
                        // closed is tested before paid, so an order reporting both ends as CLOSED.
                        order.closed -> { _uiState.update { it.copy(status = PayResultStatus.CLOSED) }; return@launch }
                        order.paid -> { _uiState.update { it.copy(status = PayResultStatus.SUCCESS) }; return@launch }
                    }
                }
                // Tested after the fetch, so MAX_POLL 5 with a 2000 ms interval gives at most five
                // requests and four waits, about 8 s of delay before FAILED.
                if (attempts >= MAX_POLL) {
                    _uiState.update { it.copy(status = PayResultStatus.FAILED) }
                    return@launch
                }
                delay(POLL_INTERVAL_MS)
            }
        }
    }

    private companion object {
        const val MAX_POLL = 5
        const val POLL_INTERVAL_MS = 2_000L
    }
}
