/*
 * Holds the address form's field values and loading flags, and works out whether saving is
 * allowed.
 */
package com.dalvaria.apex.mall.android.feature.address

import com.dalvaria.apex.mall.android.core.model.AreaNode

data class AddressEditUiState(
    val loading: Boolean = false,
    val saving: Boolean = false,
    val isEdit: Boolean = false,
    val name: String = "",
    val mobile: String = "",
    val areaId: Long = 0L,
    val areaName: String = "",
    val detailAddress: String = "",
    val defaultStatus: Boolean = false,
    val areaTree: List<AreaNode> = emptyList(),
) {
    /**
     * For example, mobile "1380000000" has 10 characters, so save stays disabled; an areaId of 0
     * means no area has been picked yet.
     */
    val canSave: Boolean
        get() = name.isNotBlank() && mobile.length == 11 && areaId > 0 && detailAddress.isNotBlank() && !saving && !loading
}
