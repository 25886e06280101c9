/*
 * Collects address-list events and shows each Message's text as a short toast using the held
 * context; any other event value matches no branch and is ignored.
 */
package com.dalvaria.apex.mall.android.feature.address

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

class AddressListMessageCollector(
    private val context: Context
) : FlowCollector<AddressListEvent> {
    override suspend fun emit(value: AddressListEvent) {
        when (value) {
            is AddressListEvent.Message -> Toast.makeText(
                context,
                value.text,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
