package com.dalvaria.apex.mall.android.feature.order

class ItemContentTypeLambda<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    /**
     * Looks up the item at position p1 and returns its content type; p1 must be a valid index.
     */
    override fun invoke(p1: Int): Any? = this.contentType.invoke(this.items.get(p1))
}
