package com.dalvaria.apex.mall.android.feature.order

class OrderListItemKeyLambda<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    /**
     * Looks up the item at position index and returns its key; index must lie within items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
