package com.dalvaria.apex.mall.android.feature.order

class OrderListItemContentTypeLambda<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    /**
     * Looks up the item at position index and returns its content type; index must lie within items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
