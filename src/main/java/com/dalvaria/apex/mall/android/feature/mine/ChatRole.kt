/*
 * Sender of a chat message, either the user or the bot.
 */
package com.dalvaria.apex.mall.android.feature.mine

internal enum class ChatRole { USER, BOT }
