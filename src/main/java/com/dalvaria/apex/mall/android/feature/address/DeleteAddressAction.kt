/*
 * Delete handler for one row: invoking it only records the address in the shared pendingDelete
 * state, and no repository call happens here.
 */
package com.dalvaria.apex.mall.android.feature.address

import androidx.compose.runtime.MutableState
import com.dalvaria.apex.mall.android.core.model.Address

internal class DeleteAddressAction(
    private val address: Address,
    private val pendingDelete: MutableState<Address?>
) : () -> Unit {
    // Marks the address as pending deletion.
    override fun invoke() {
        pendingDelete.value = address
    }
}
