/*
 * Immutable screen state; by default it is on the first tab, not loading, with no orders and no
 * error.
 */
package com.dalvaria.apex.mall.android.feature.order

import com.dalvaria.apex.mall.android.core.model.Order

data class OrderListUiState(
    val selectedTabIndex: Int = 0,
    val loading: Boolean = false,
    val orders: List<Order> = emptyList(),
    val error: String? = null
)
