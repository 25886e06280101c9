/*
 * Maps an index to a list key by passing items[index] to key; out-of-range indexes throw.
 */
package com.dalvaria.apex.mall.android.feature.address

import com.dalvaria.apex.mall.android.core.model.Address

private class AddressItemKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<Address>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
