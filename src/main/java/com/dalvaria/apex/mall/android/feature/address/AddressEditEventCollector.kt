/*
 * Turns each address edit event into a short toast and, for saves and deletes, into a callback. It
 * is handed to a flow's collect call as the collector, so emit runs once per event in emission
 * order.
 */
package com.dalvaria.apex.mall.android.feature.address

import android.content.Context
import android.widget.Toast

import kotlinx.coroutines.flow.FlowCollector

	internal class AddressEditEventCollector(
	    private val context: Context,
	    private val onSaved: () -> Unit,
	    private val onDeleted: () -> Unit,
	) : FlowCollector<AddressEditEvent> {
	    /**
	     * The when has no else branch, so adding a new event subtype without handling it here
	     * fails to compile.
	     */
	    override suspend fun emit(value: AddressEditEvent) {
	        when (value) {
	            is AddressEditEvent.Saved -> {
	                Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show()
	                // The toast is shown before the callback runs, so the callback can close the
	                // screen without losing the confirmation.
	                onSaved()
	            }
	            is AddressEditEvent.Deleted -> {
	                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show()
	                onDeleted()
	            }
	            is AddressEditEvent.Message -> {
	                Toast.makeText(context, value.text, Toast.LENGTH_SHORT).show()
	            }
	        }
	    }
	}
