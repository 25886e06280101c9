/*
 * Keeps the main frame's cart badge count and login state. Login state comes from the auth session
 * mapped to a boolean. Each time it changes, the badge is refreshed, and refreshCartCount reads
 * that same state to decide between zero and a server count.
 */
package com.dalvaria.apex.mall.android.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.AuthRepository
import com.dalvaria.apex.mall.android.core.data.repository.CartRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** 主框架：购物车角标与登录态（底部 tab 的登录拦截）。 */
@HiltViewModel
class MainViewModel @Inject constructor(
    private val cartRepository: CartRepository,
    authRepository: AuthRepository,
) : ViewModel() {
    /**
     * Badge count; starts at 0 until the first successful refresh.
     */
    private val _cartCount = MutableStateFlow(0)
    val cartCount: StateFlow<Int> = _cartCount.asStateFlow()

    /**
     * Eager sharing starts collecting when the view model is created. The value is false until the
     * session emits.
     */
    private val loggedIn: StateFlow<Boolean> = authRepository.session
        .map { it.isLoggedIn }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * A StateFlow gives its current value first and then only distinct changes, so the badge
     * refreshes once at start and then once per login or logout.
     */
    init {
        // 登录态变化（登录、退出）时同步刷新角标。
        viewModelScope.launch { loggedIn.collect { refreshCartCount() } }
    }

    /**
     * Returns the same shared flow each time, not a new one.
     */
    fun isLoggedIn(): StateFlow<Boolean> = loggedIn

    /** 未登录时角标归零；请求失败保留原值。 */
    fun refreshCartCount() {
        // Login state is read when the coroutine runs, not when it is launched.
        viewModelScope.launch {
            if (!loggedIn.value) {
                _cartCount.value = 0
                return@launch
            }
            // Only a successful result changes the count.
            cartRepository.getCount().onSuccess { _cartCount.value = it }
        }
    }
}
