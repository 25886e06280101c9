package com.dalvaria.apex.mall.android.feature.address

/** One-shot messages of the address list, shown by AddressListMessageCollector. */
sealed interface AddressListEvent {
    data class Message(val text: String) : AddressListEvent
}
