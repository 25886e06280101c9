package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

// ── 购物车 ────────────────────────────────────────────────
@Serializable
data class CartUpdateSelectedRequest(
    val ids: List<Long>,
    val selected: Boolean,
)
