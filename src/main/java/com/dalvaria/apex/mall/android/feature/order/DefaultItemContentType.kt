package com.dalvaria.apex.mall.android.feature.order

// Default content type: no item declares one.
object DefaultItemContentType : (Any?) -> Any? {
    /**
     * Ignores its argument, so every item gets the same null type.
     */
    override fun invoke(item: Any?): Any? = null
}
