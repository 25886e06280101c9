/*
 * Events that the address edit screen reacts to after a save, a delete, or a plain message.
 */
package com.dalvaria.apex.mall.android.feature.address

sealed interface AddressEditEvent {
    data object Saved : AddressEditEvent
    data object Deleted : AddressEditEvent
    data class Message(val text: String) : AddressEditEvent
}
