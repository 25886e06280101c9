/*
 * A click action that passes the captured product's id to the open-product callback.
 */
package com.dalvaria.apex.mall.android.feature.catalog

import com.dalvaria.apex.mall.android.core.model.ProductSpu

internal class OpenProductAction(
    private val onOpenProduct: (Long) -> Unit,
    private val spu: ProductSpu,
) : () -> Unit {
    override fun invoke() {
        onOpenProduct(spu.id)
    }
}
