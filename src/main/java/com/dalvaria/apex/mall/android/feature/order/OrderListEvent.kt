package com.dalvaria.apex.mall.android.feature.order

/** 订单列表的一次性结果，路由把每个事件显示为 toast。 */
sealed interface OrderListEvent {
    data object ReceiveSuccessful : OrderListEvent
    data object CancelSuccessful : OrderListEvent
    data object DeleteSuccessful : OrderListEvent
    data class ActionFailed(val message: String) : OrderListEvent
}
