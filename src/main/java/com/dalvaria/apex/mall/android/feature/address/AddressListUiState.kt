/*
 * Immutable screen state whose defaults describe the idle start: not loading, no addresses and no
 * error.
 */
package com.dalvaria.apex.mall.android.feature.address

import com.dalvaria.apex.mall.android.core.model.Address

data class AddressListUiState(
    val loading: Boolean = false,
    val addresses: List<Address> = emptyList(),
    val error: String? = null
)
