/*
 * Renders one lazy-grid cell by looking up the product at the given index and showing its card.
 * Clicking the card passes that product's id to onOpenProduct.
 */
package com.dalvaria.apex.mall.android.feature.catalog

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.dalvaria.apex.mall.android.core.model.ProductSpu

internal class GridItemContent(private val items: List<ProductSpu>, private val onOpenProduct: (Long) -> Unit) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException.
        val spu = items[index]
        // 仅当回调或商品变化时才重建点击动作
        val onClick = remember(onOpenProduct, spu) { OpenProductAction(onOpenProduct, spu) }
        GoodsGridCard(spu, onClick)
    }
}
