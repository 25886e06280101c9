/*
 * Places up to maxSlots ad slots in the feed, one every everyProducts products, alternating
 * columns and starting on the right.
 */
@file:JvmName("FeedAdLayoutKt")

package com.dalvaria.apex.mall.android.feature.home

fun feedAdSlots(productCount: Int, layout: FeedAdLayout): List<FeedAdSlot> {
    if (productCount <= 0 || layout.maxSlots <= 0 || layout.everyProducts <= 0) {
        return emptyList()
    }
    // Example: 25 products, every 10, max 3 gives slots 0 to 2, with beforeIndex 0, 5 and 10.
    return (0 until layout.maxSlots)
        .takeWhile { slot -> slot * layout.everyProducts < productCount }
        .map { slot ->
            FeedAdSlot(
                slot = slot,
                rightColumn = slot % 2 == 0,
                beforeIndex = slot * layout.everyProducts / 2,
            )
        }
}
