/*
 * Turns a per-item content-type function into an index-based one by passing items[index] to
 * contentType.
 */
package com.dalvaria.apex.mall.android.feature.address

import com.dalvaria.apex.mall.android.core.model.Address

private class AddressItemContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Address>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
