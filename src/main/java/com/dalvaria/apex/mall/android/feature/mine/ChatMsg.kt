/*
 * One chat message, its sender role and text, compared by value.
 */
package com.dalvaria.apex.mall.android.feature.mine

internal data class ChatMsg(val role: ChatRole, val text: String)
