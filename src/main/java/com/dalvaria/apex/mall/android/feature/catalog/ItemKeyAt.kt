/*
 * Maps a grid index to a key by applying the key function to the product at that index.
 */
package com.dalvaria.apex.mall.android.feature.catalog

import com.dalvaria.apex.mall.android.core.model.ProductSpu

private class ItemKeyAt(private val key: (Any?) -> Any, private val items: List<ProductSpu>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
