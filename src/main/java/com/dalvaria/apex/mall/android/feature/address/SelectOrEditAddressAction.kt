/*
 * Row tap handler: sends the address id to onPickAddress when selectMode is true, else to
 * onEditAddress; the mode is fixed at construction.
 */
package com.dalvaria.apex.mall.android.feature.address

import com.dalvaria.apex.mall.android.core.model.Address

internal class SelectOrEditAddressAction(
    private val selectMode: Boolean,
    private val onPickAddress: (Long) -> Unit,
    private val address: Address,
    private val onEditAddress: (Long) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (selectMode) {
            onPickAddress(address.id)
        } else {
            onEditAddress(address.id)
        }
    }
}
