package com.dalvaria.apex.mall.android.feature.productdetail

/** Action the user started that is still pending. */
internal enum class PendingAction { NONE, ADD_CART, BUY_NOW }
