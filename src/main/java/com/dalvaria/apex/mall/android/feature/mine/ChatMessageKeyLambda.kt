/*
 * Gives each index a key from key(index, message); out-of-range indices throw.
 */
package com.dalvaria.apex.mall.android.feature.mine

internal class ChatMessageKeyLambda(
    private val key: (Int, ChatMsg) -> Any,
    private val items: List<ChatMsg>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
