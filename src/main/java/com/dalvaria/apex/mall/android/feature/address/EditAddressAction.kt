/*
 * Edit handler bound to one address: invoking it passes that address's id to onEditAddress.
 */
package com.dalvaria.apex.mall.android.feature.address

import com.dalvaria.apex.mall.android.core.model.Address

internal class EditAddressAction(
    private val onEditAddress: (Long) -> Unit,
    private val address: Address
) : () -> Unit {
    override fun invoke() = onEditAddress(address.id)
}
