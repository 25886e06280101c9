/*
 * Renders one row of a lazy address list. It takes the address at index, wraps tap, edit and
 * delete in remembered action objects, and hands them to AddressCard. A tap picks or edits
 * depending on selectMode, while delete only stores the address in pendingDelete for other code to
 * act on.
 */
package com.dalvaria.apex.mall.android.feature.address

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.dalvaria.apex.mall.android.core.model.Address

private class AddressItemContent(
    private val items: List<Address>,
    private val selectMode: Boolean,
    private val onPickAddress: (Long) -> Unit,
    private val onEditAddress: (Long) -> Unit,
    private val pendingDelete: MutableState<Address?>
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // index must lie within items, or this throws.
        val address = items[index]
        // Handlers are rebuilt only when a remember key changes, so recompositions with equal
        // inputs reuse the same objects.
        val onItemClick = androidx.compose.runtime.remember(
            selectMode,
            onPickAddress,
            address,
            onEditAddress
        ) {
            SelectOrEditAddressAction(
                selectMode,
                onPickAddress,
                address,
                onEditAddress
            )
        }
        val onEdit = androidx.compose.runtime.remember(onEditAddress, address) {
            EditAddressAction(onEditAddress, address)
        }
        val onDelete = androidx.compose.runtime.remember(address) {
            DeleteAddressAction(address, pendingDelete)
        }
        // picking mirrors selectMode, which matches what onItemClick does on tap.
        AddressCard(
            address = address,
            picking = selectMode,
            onClick = onItemClick,
            onEdit = onEdit,
            onDelete = onDelete
        )
    }
}
