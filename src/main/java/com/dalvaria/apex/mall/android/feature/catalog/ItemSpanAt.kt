/*
 * Adapts a per-item span function into one that takes a grid index and passes the product at that
 * index.
 */
package com.dalvaria.apex.mall.android.feature.catalog

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.dalvaria.apex.mall.android.core.model.ProductSpu

private class ItemSpanAt(private val span: (LazyGridItemSpanScope, Any) -> GridItemSpan, private val items: List<ProductSpu>) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * An index outside items throws before span is called.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
