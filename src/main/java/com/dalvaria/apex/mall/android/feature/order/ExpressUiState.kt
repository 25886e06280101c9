/*
 * Immutable tracking-screen state that starts out loading with no data and later holds courier
 * fields, track entries or an error text.
 */
package com.dalvaria.apex.mall.android.feature.order

import com.dalvaria.apex.mall.android.core.model.ExpressTrack

data class ExpressUiState(
    val loading: Boolean = true,
    val goodsImage: String? = null,
    val logisticsNo: String? = null,
    val logisticsName: String? = null,
    val tracks: List<ExpressTrack> = emptyList(),
    val error: String? = null,
)
