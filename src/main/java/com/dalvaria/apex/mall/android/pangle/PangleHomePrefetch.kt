package com.dalvaria.apex.mall.android.pangle

/** 最多预缓存 PREFETCH_FEED_MAX_SLOTS 个首页 Feed 槽位；槽位 i 的估算位置 i*everyProducts/2
 * 超过 PREFETCH_FEED_MAX_INDEX 时停止。 */
private const val PREFETCH_FEED_MAX_SLOTS = 2
private const val PREFETCH_FEED_MAX_INDEX = 2

fun homeFeedPrefetchSlots(everyProducts: Int, maxSlots: Int): List<Int> {
    if (everyProducts <= 0 || maxSlots <= 0) return emptyList()
    val count = minOf(maxSlots, PREFETCH_FEED_MAX_SLOTS)
    // Integer division; takeWhile stops at the first miss. everyProducts=3 gives [0, 1];
    // everyProducts=6 gives [0], since 1*6/2=3 > 2.
    return (0 until count).takeWhile { i -> i * everyProducts / 2 <= PREFETCH_FEED_MAX_INDEX }
}

private const val RELEASE_WAIT_MS = 3000L
