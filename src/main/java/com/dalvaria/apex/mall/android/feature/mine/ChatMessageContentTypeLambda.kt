package com.dalvaria.apex.mall.android.feature.mine

// Content type of each chat item; messages declare none, so it is always null.
internal class ChatMessageContentTypeLambda(private val items: List<ChatMsg>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Indexing still throws for an out-of-range index, matching ChatMessageKeyLambda.
        items[index]
        return null
    }
}
