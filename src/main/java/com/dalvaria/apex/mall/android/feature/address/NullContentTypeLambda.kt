/*
 * Returns null for every item, as no value casts to Nothing.
 */
package com.dalvaria.apex.mall.android.feature.address

private object NullContentTypeLambda : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = item as? Nothing
}
