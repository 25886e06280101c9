package com.dalvaria.apex.mall.android.feature.mine

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Item content of the chat list: one bubble per message.
internal class MessageItemContent(private val items: List<ChatMsg>) {
    /**
     * The scope goes unused, and an index outside items throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val msg = items[i]
        MessageBubble(msg)
    }
}
