/*
 * Drives a payment screen. load stores the order id, then starts two independent coroutines: one
 * fills in the wallet balance and one fetches the order. For an unpaid order, the second coroutine
 * also looks up the enabled channel codes and turns them into selectable options. All screen data
 * flows through one PayUiState StateFlow, and one-shot outcomes go out on the events SharedFlow.
 * pay uses the id stored by load, so load must be called first. For alipay_app, the UI must report
 * the SDK outcome back through finishAlipay.
 */
package com.dalvaria.apex.mall.android.feature.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.PayRepository
import com.dalvaria.apex.mall.android.core.model.PayChannel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** 支付过程中的一次性事件（用于跳转、弹提示）。 */
sealed interface PayEvent {
    /**
     * Built only from submit's displayContent after trimming, so it is never blank.
     */
    data class StartAlipay(val displayContent: String) : PayEvent
    data class Toast(val message: String) : PayEvent
    /** 支付成功，跳转落地页。 */
    data object GoResult : PayEvent
}

/** 支付页 ViewModel：加载支付单 + 可用通道 + 余额，发起支付。 */
@HiltViewModel
class PayViewModel @Inject constructor(
    private val payRepository: PayRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(PayUiState())
    val uiState: StateFlow<PayUiState> = _uiState.asStateFlow()

    /**
     * With no replay or buffer, an event emitted while nothing is collecting is dropped, and emit
     * suspends until the current collectors take it.
     */
    private val _events = MutableSharedFlow<PayEvent>()
    val events: SharedFlow<PayEvent> = _events.asSharedFlow()

    /**
     * Stays 0 until load runs, and pay submits whatever value is stored here.
     */
    private var payOrderId: Long = 0L

    fun load(payOrderId: Long) {
        this.payOrderId = payOrderId
        _uiState.update { it.copy(isLoading = true, errorMessage = null) }
        // A failed balance request is ignored, leaving the old balance in place, and isLoading
        // never waits on this coroutine.
        viewModelScope.launch {
            payRepository.getWallet().onSuccess { wallet ->
                _uiState.update { it.copy(balance = wallet.balance) }
            }
        }
        viewModelScope.launch {
            payRepository.getOrder(payOrderId)
                .onSuccess { order ->
                    if (order.paid) {
                        // A paid order skips the channel lookup, so channels and selectedChannel
                        // keep their earlier values.
                        _uiState.update { it.copy(isLoading = false, order = order, isPaid = true) }
                    } else {
                        // 取可用通道码，过滤 mock 后映射成可展示项
                        val codes = payRepository.getEnableChannels(order.appId ?: DEFAULT_APP_ID)
                            .getOrElse { emptyList() }
                        // For example, codes ["mock", "wx_app", "wallet"] become the WeChat and
                        // balance options, and wx_app is preselected. If the channel request
                        // fails, the list is empty, selectedChannel becomes null, and pay can only
                        // show a toast.
                        val channels = codes.filter { it != MOCK_CHANNEL }
                            .map { PayChannel(code = it, name = channelName(it)) }
                        _uiState.update {
                            it.copy(
                                isLoading = false,
                                order = order,
                                channels = channels,
                                // 默认选中第一个可用通道
                                selectedChannel = channels.firstOrNull()?.code,
                            )
                        }
                    }
                }
                .onFailure { e ->
                    _uiState.update { it.copy(isLoading = false, errorMessage = e.message ?: "加载支付单失败") }
                }
        }
    }

    fun selectChannel(code: String) {
        _uiState.update { it.copy(selectedChannel = code) }
    }

    /** 发起支付：余额走接口后回落地页；支付宝返回需在客户端发起的 SDK 唤起内容。 */
    fun pay() {
        // A missing selection shows a toast and returns before isPaying is ever set.
        val channel = _uiState.value.selectedChannel ?: run {
            emit(PayEvent.Toast("请选择支付方式"))
            return
        }
        // On the alipay_app success path, this flag stays true until finishAlipay clears it.
        _uiState.update { it.copy(isPaying = true) }
        viewModelScope.launch {
            payRepository.submit(payOrderId, channel)
                .onSuccess { result ->
                    if (channel == "alipay_app") {
                        // A null or whitespace-only result is treated as missing parameters.
                        val content = result.displayContent?.trim().orEmpty()
                        if (content.isEmpty()) {
                            _uiState.update { it.copy(isPaying = false) }
                            _events.emit(PayEvent.Toast("支付宝支付参数为空"))
                        } else {
                            // isPaying is left true here while the SDK runs.
                            _events.emit(PayEvent.StartAlipay(content))
                        }
                    } else {
                        // 其他通道提交成功后直接跳转落地页确认
                        _uiState.update { it.copy(isPaying = false) }
                        _events.emit(PayEvent.GoResult)
                    }
                }
                .onFailure { e ->
                    _uiState.update { it.copy(isPaying = false) }
                    _events.emit(PayEvent.Toast(e.message ?: "支付失败"))
                }
        }
    }

    /** 支付宝 SDK 拉起完成后的结果回传。 */
    fun finishAlipay(result: Result<AlipayPaymentResult>) {
        // The flag is cleared before the result is inspected, so success and failure both unlock
        // the screen.
        _uiState.update { it.copy(isPaying = false) }
        viewModelScope.launch {
            result.onSuccess { r ->
                if (r.success) _events.emit(PayEvent.GoResult)
                else _events.emit(PayEvent.Toast(r.message ?: "支付宝支付未完成"))
            }.onFailure { e ->
                _events.emit(PayEvent.Toast(e.message ?: "支付宝支付失败"))
            }
        }
    }

    /**
     * Wraps emit in a coroutine so that non-suspending callers can send events; the event goes out
     * after the caller has already returned.
     */
    private fun emit(event: PayEvent) {
        viewModelScope.launch { _events.emit(event) }
    }

    private companion object {
        /** 通道展示名：微信/支付宝/余额，其他原样返回通道码。 */
        fun channelName(code: String): String = when {
            // These are prefix matches, so any wx or alipay variant gets the shared label, while
            // only the exact code wallet maps to the balance label.
            code.startsWith("wx") -> "微信支付"
            code.startsWith("alipay") -> "支付宝"
            code == "wallet" -> "余额支付"
            else -> code
        }

        /** 测试通道，不向用户展示。 */
        const val MOCK_CHANNEL = "mock"
        /** 支付单未带 appId 时的兜底应用。 */
        const val DEFAULT_APP_ID = 1L
    }
}
