/*
 * Prefetches home feed ads during the cold-start splash. HomeAdPrefetch looks up the feed code id
 * when constructed, and releaseAfter waits for the splash job before requesting.
 * homeFeedPrefetchSlots limits which slots are prefetched, and each one is handed to
 * prefetchHomeFeedAd.
 */
package com.dalvaria.apex.mall.android.pangle

import android.app.Activity
import com.dalvaria.apex.mall.android.core.data.repository.BannerRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withTimeoutOrNull

/** 最多预缓存 PREFETCH_FEED_MAX_SLOTS 个首页 Feed 槽位；槽位 i 的估算位置 i*everyProducts/2
 * 超过 PREFETCH_FEED_MAX_INDEX 时停止。 */
private const val PREFETCH_FEED_MAX_SLOTS = 2
private const val PREFETCH_FEED_MAX_INDEX = 2

fun homeFeedPrefetchSlots(everyProducts: Int, maxSlots: Int): List<Int> {
    if (everyProducts <= 0 || maxSlots <= 0) return emptyList()
    val count = minOf(maxSlots, PREFETCH_FEED_MAX_SLOTS)
    // Example: everyProducts 4 with maxSlots 5 gives count 2; slot 1 estimates 4/2 = 2 ≤ 2, so the
    // result is [0, 1]; with everyProducts 6 slot 1 estimates 3, so the result is [0].
    return (0 until count).takeWhile { i -> i * everyProducts / 2 <= PREFETCH_FEED_MAX_INDEX }
}

private const val RELEASE_WAIT_MS = 3000L

/** 首页 Feed 广告的 banner 位置。 */
private const val HOME_FEED_POSITION = 8

/**
 * 冷启动开屏期间预取首页 Feed 广告：创建时即查询 Feed 广告位，开屏广告加载有结果后
 * （最多等 [RELEASE_WAIT_MS]）再请求，免得与开屏抢请求。按上次记下的 Feed 宽度请求，
 * 从未记过宽度时不预取。
 */
class HomeAdPrefetch(
    private val activity: Activity,
    bannerRepository: BannerRepository,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Starts at construction; yields the first SDK banner's code id, or null when the request
     * fails or none is flagged.
     */
    private val lookup = scope.async {
        bannerRepository.getBanners(HOME_FEED_POSITION).getOrNull()?.firstOrNull { it.isSdkAd }?.adCodeId
    }

    /** 等 [signal] 完成（至多 [RELEASE_WAIT_MS]）后开始预取；广告位尚未查到时不再等。 */
    suspend fun releaseAfter(signal: Job) {
        // A timeout is not an error; prefetching proceeds anyway.
        withTimeoutOrNull(RELEASE_WAIT_MS) { signal.join() }
        // The lookup is never awaited while still running; if it has not finished, prefetching is
        // skipped.
        if (!lookup.isCompleted || lookup.isCancelled) return
        val codeId = lookup.await() ?: return
        val width = PangleAdRuntime.adWidth(activity, AdKind.FEED) ?: return
        if (!PangleSdkInitializer.isReady()) return
        val config = PangleAdRuntime.config.value
        homeFeedPrefetchSlots(config.feedAdIntervalProducts, config.feedAdMaxSlots).forEach { slot ->
            prefetchHomeFeedAd(activity, codeId, slot, width)
        }
    }

    /** 停止未完成的查询；已开始的预取留给首页取用。 */
    fun cancel() {
        // Cancels the lookup; prefetches already handed to PangleAdPrefetcher do not run in this
        // scope.
        scope.cancel()
    }
}
