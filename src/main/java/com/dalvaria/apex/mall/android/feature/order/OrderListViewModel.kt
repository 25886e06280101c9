package com.dalvaria.apex.mall.android.feature.order

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.OrderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** 订单列表：按 [ORDER_TABS] 的状态分页拉取第一页，并处理取消、确认收货、删除。 */
@HiltViewModel
class OrderListViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(OrderListUiState())
    val uiState: StateFlow<OrderListUiState> = _uiState.asStateFlow()

    private val _events = MutableSharedFlow<OrderListEvent>()
    val events: SharedFlow<OrderListEvent> = _events.asSharedFlow()

    private var loadJob: Job? = null

    private var initialized = false

    /**
     * 首次：选中 [status] 对应的 tab（无匹配则「全部」）并加载；之后（如从详情页返回）只重新加载当前 tab。
     */
    fun init(status: Int?) {
        if (initialized) return load()
        initialized = true
        selectTab(ORDER_TABS.indexOfFirst { it.status == status }.coerceAtLeast(0))
    }

    fun selectTab(index: Int) {
        _uiState.update { it.copy(selectedTabIndex = index, orders = emptyList(), error = null) }
        load()
    }

    fun receiveOrder(id: Long) = act(OrderListEvent.ReceiveSuccessful) { orderRepository.receive(id) }

    fun cancelOrder(id: Long) = act(OrderListEvent.CancelSuccessful) { orderRepository.cancel(id) }

    fun deleteOrder(id: Long) = act(OrderListEvent.DeleteSuccessful) { orderRepository.delete(id) }

    private fun load() {
        val status = ORDER_TABS.getOrNull(_uiState.value.selectedTabIndex)?.status
        // A tab switch cancels the previous tab's request, so its late answer cannot overwrite the list.
        loadJob?.cancel()
        _uiState.update { it.copy(loading = true) }
        loadJob = viewModelScope.launch {
            orderRepository.getPage(pageNo = 1, pageSize = PAGE_SIZE, status = status).fold(
                onSuccess = { orders -> _uiState.update { it.copy(loading = false, orders = orders, error = null) } },
                onFailure = { e -> _uiState.update { it.copy(loading = false, error = e.message ?: "加载失败，请重试") } },
            )
        }
    }

    private fun act(success: OrderListEvent, action: suspend () -> Result<Unit>) {
        viewModelScope.launch {
            action().fold(
                onSuccess = { _events.emit(success); load() },
                onFailure = { e -> _events.emit(OrderListEvent.ActionFailed(e.message ?: "操作失败，请重试")) },
            )
        }
    }

    private companion object {
        const val PAGE_SIZE = 50
    }
}
