/*
 * Loads the logistics page for one order. The order detail and the track list are fetched at the
 * same time, and a single state is written once both finish. Tracks and their error come from the
 * track call; the header fields come from the detail when it loaded.
 */
package com.dalvaria.apex.mall.android.feature.order

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.OrderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** 物流追踪：轨迹列表，以及订单详情里的运单号、快递公司和首件商品图。 */
@HiltViewModel
class ExpressViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ExpressUiState())
    val uiState: StateFlow<ExpressUiState> = _uiState.asStateFlow()

    fun load(orderId: Long) {
        _uiState.value = ExpressUiState(loading = true)
        viewModelScope.launch {
            // The detail only decorates the header; its failure leaves the tracks shown.
            val detail = async { orderRepository.getDetail(orderId).getOrNull() }
            // Runs while the async detail call is still in flight; await below joins the two.
            val tracks = orderRepository.getExpressTrackList(orderId)
            val d = detail.await()
            // A failed track call gives an empty list plus an error. A failed detail, or one with
            // no items, leaves the header fields null.
            _uiState.value = ExpressUiState(
                loading = false,
                goodsImage = d?.items?.firstOrNull()?.picUrl,
                logisticsNo = d?.logisticsNo,
                logisticsName = d?.logisticsName,
                tracks = tracks.getOrNull().orEmpty(),
                error = tracks.exceptionOrNull()?.let { it.message ?: "物流信息加载失败" },
            )
        }
    }
}
