package com.dalvaria.apex.mall.android.feature.productdetail

/** States of the 配送地 row. */
sealed interface DeliveryState {
    /** No persisted location yet. */
    data object NeedLocation : DeliveryState

    /** Resolved delivery area. */
    data class Resolved(val area: String) : DeliveryState

    /** Fetching the area name. */
    data object Loading : DeliveryState

    /** No location permission. */
    data object Denied : DeliveryState

    /** Location/fetch failure. */
    data object Failed : DeliveryState
}
