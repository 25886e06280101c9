package com.dalvaria.apex.mall.android.feature.order

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

internal class OrderListRouteToastCollector(private val context: Context) :
    FlowCollector<OrderListEvent> {

    override suspend fun emit(value: OrderListEvent) {
        // Only failures are handled, each shown briefly with its message; other events do
        // nothing here.
        when (value) {
            is OrderListEvent.ActionFailed -> Toast.makeText(
                this.context,
                value.message,
                Toast.LENGTH_SHORT
            ).show()
            else -> Unit
        }
    }
}
