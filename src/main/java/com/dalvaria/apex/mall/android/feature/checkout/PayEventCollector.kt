/*
 * Turns each PayEvent into its side effect: GoResult calls onResult, StartAlipay runs
 * AlipayPayment.pay with the event's displayContent and hands the result to
 * viewModel.finishAlipay, and Toast shows the message briefly.
 */
package com.dalvaria.apex.mall.android.feature.checkout

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

internal class PayEventCollector(
    private val onResult: () -> Unit,
    private val viewModel: PayViewModel,
    private val context: Context,
) : FlowCollector<PayEvent> {

    override suspend fun emit(event: PayEvent) {
        when (event) {
            is PayEvent.GoResult -> onResult()
            is PayEvent.StartAlipay ->
                viewModel.finishAlipay(AlipayPayment.pay(context, event.displayContent))
            is PayEvent.Toast ->
                Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
        }
    }
}
