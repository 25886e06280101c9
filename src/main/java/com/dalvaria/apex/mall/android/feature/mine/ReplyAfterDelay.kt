package com.dalvaria.apex.mall.android.feature.mine

import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.delay

// Adds the bot's reply to the given text after a short delay.
internal suspend fun replyAfterDelay(messages: SnapshotStateList<ChatMsg>, text: String) {
    // If the caller is cancelled during this 600 ms wait, no reply is added.
    delay(600)
    messages += ChatMsg(ChatRole.BOT, botReplyFor(text))
}
