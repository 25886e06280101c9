/*
 * Holds the cart state and turns user actions into CartRepository calls. The init block watches
 * the session's logged-in flag: logging out clears the items and logging in triggers load. Every
 * mutation goes through change, which runs the call and then either emits Changed and refetches,
 * or emits a Toast on failure. Items are never patched locally. The selection and total values in
 * CartUiState are recomputed from items on each access.
 */
package com.dalvaria.apex.mall.android.feature.cart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.AuthRepository
import com.dalvaria.apex.mall.android.core.data.repository.CartRepository
import com.dalvaria.apex.mall.android.core.model.CartItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** 购物车页状态；[items] 有效商品在前、失效在后。 */
data class CartUiState(
    val loggedIn: Boolean = true,
    val loading: Boolean = false,
    val items: List<CartItem> = emptyList(),
    val error: String? = null,
) {
    private val validItems: List<CartItem> get() = items.filter { it.valid }
    /**
     * Only valid, selected lines count. Lines priced 1999 with count 2 and 500 with count 1 give a
     * totalPrice of 4498 fen.
     */
    val selectedItems: List<CartItem> get() = validItems.filter { it.selected }
    /**
     * isNotEmpty guards against all() returning true for an empty list, which would tick the
     * select-all box with nothing to select.
     */
    val allSelected: Boolean get() = validItems.isNotEmpty() && validItems.all { it.selected }
    /** 已选有效商品合计（分）。 */
    val totalPrice: Int get() = selectedItems.sumOf { it.price * it.count }
}

/** 购物车的一次性事件：内容变了（刷新角标）或提示。 */
sealed interface CartEvent {
    data object Changed : CartEvent
    data class Toast(val message: String) : CartEvent
}

/** 购物车 ViewModel：列表、改数量、勾选 / 全选、删除；每次改动后重新拉列表。 */
@HiltViewModel
class CartViewModel @Inject constructor(
    private val cartRepository: CartRepository,
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(CartUiState())
    val uiState: StateFlow<CartUiState> = _uiState.asStateFlow()

    /**
     * Created with no replay or buffer, so events emitted without an active collector are lost.
     */
    private val _events = MutableSharedFlow<CartEvent>()
    val events: SharedFlow<CartEvent> = _events.asSharedFlow()

    init {
        viewModelScope.launch {
            // distinctUntilChanged means session updates that keep the same login state do not
            // reload or clear the list.
            authRepository.session.map { it.isLoggedIn }.distinctUntilChanged().collect { loggedIn ->
                _uiState.update { it.copy(loggedIn = loggedIn, items = if (loggedIn) it.items else emptyList()) }
                if (loggedIn) load()
            }
        }
    }

    fun load() {
        // Not logged in, or a load is already running (the first resume follows the init load).
        if (!_uiState.value.loggedIn || _uiState.value.loading) return
        // loading is set synchronously before launching, so a second call in the same frame hits
        // the guard and returns early.
        _uiState.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // A failure keeps the old items. The screen shows the error only when the list is
            // empty.
            cartRepository.getList()
                .onSuccess { list -> _uiState.update { it.copy(loading = false, items = list) } }
                .onFailure { e -> _uiState.update { it.copy(loading = false, error = e.message ?: "加载失败，请重试") } }
        }
    }

    /** 数量限定在 1..库存 之间；不变则不请求。 */
    fun updateCount(item: CartItem, count: Int) {
        // maxOf keeps the range valid when stock is 0, since coerceIn throws if the maximum is
        // below the minimum. With stock 5, a count of 7 becomes 5. With stock 0, any count becomes
        // 1.
        val target = count.coerceIn(1, maxOf(1, item.stock))
        if (target == item.count) return
        change { cartRepository.updateCount(item.id, target) }
    }

    fun toggleSelected(item: CartItem) {
        change { cartRepository.updateSelected(listOf(item.id), !item.selected) }
    }

    fun toggleAll() {
        val s = _uiState.value
        val ids = s.items.filter { it.valid }.map { it.id }
        if (ids.isEmpty()) return
        // If every valid item is already selected, all of them are deselected. Otherwise all valid
        // ones are selected.
        change { cartRepository.updateSelected(ids, !s.allSelected) }
    }

    /** 删除 [ids]（默认为已选的有效商品）；为空时提示「请选择商品」。 */
    fun delete(ids: List<Long> = _uiState.value.selectedItems.map { it.id }) {
        // The default is evaluated at call time, so it reflects the selection at the moment of the
        // tap.
        if (ids.isEmpty()) {
            viewModelScope.launch { _events.emit(CartEvent.Toast("请选择商品")) }
            return
        }
        change { cartRepository.delete(ids) }
    }

    /**
     * Does not touch loading, so it can overlap with load. If the refetch fails, the previous
     * items stay in place with no message.
     */
    private fun change(call: suspend () -> Result<Unit>) {
        viewModelScope.launch {
            call()
                .onSuccess {
                    _events.emit(CartEvent.Changed)
                    cartRepository.getList().onSuccess { list -> _uiState.update { it.copy(items = list) } }
                }
                .onFailure { e -> _events.emit(CartEvent.Toast(e.message ?: "操作失败，请重试")) }
        }
    }
}
