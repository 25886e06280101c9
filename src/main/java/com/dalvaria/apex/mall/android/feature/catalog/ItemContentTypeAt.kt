/*
 * Adapts a per-item content-type function into a lookup by index into the product list.
 */
package com.dalvaria.apex.mall.android.feature.catalog

import com.dalvaria.apex.mall.android.core.model.ProductSpu

private class ItemContentTypeAt(private val contentType: (Any) -> Any?, private val items: List<ProductSpu>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
