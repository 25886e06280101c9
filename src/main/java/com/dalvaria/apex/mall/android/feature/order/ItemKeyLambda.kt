package com.dalvaria.apex.mall.android.feature.order

class ItemKeyLambda<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    /**
     * Looks up the item at position p1 and returns its key; p1 must be a valid index.
     */
    override fun invoke(p1: Int): Any = this.key.invoke(this.items.get(p1))
}
