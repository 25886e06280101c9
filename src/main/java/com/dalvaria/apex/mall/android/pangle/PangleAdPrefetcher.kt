package com.dalvaria.apex.mall.android.pangle

import android.app.Activity

/**
 * 进程内的广告预取缓存：提前开始请求，首页的 [PangleHomeAdSession.obtain] 按广告位取走复用。
 */
object PangleAdPrefetcher {
    private val pending = mutableMapOf<String, ViewAdController>()

    /** 该广告位还没有可用的预取时，用 [factory] 新建并立即请求。 */
    fun prefetch(
        activity: Activity,
        kind: AdKind,
        codeId: String,
        slot: Int,
        factory: () -> ViewAdController,
    ) {
        if (activity.isFinishing || activity.isDestroyed) return
        val key = adKey(kind, codeId, slot)
        // A prefetch left by a page since destroyed can never be taken: it gives way to a new one.
        val existing = pending[key]
        if (existing != null && !existing.disposed && !existing.activity.isDestroyed) return
        existing?.destroy()
        pending[key] = factory().also { it.start("request_prefetch") }
    }

    /** 取走该广告位的预取；已销毁、宽度不符或所属页面已销毁（都销毁之）时返回 null。 */
    fun take(kind: AdKind, codeId: String, slot: Int, widthDp: Float): ViewAdController? {
        val controller = pending.remove(adKey(kind, codeId, slot)) ?: return null
        if (controller.disposed) return null
        if (!sameAdWidth(controller.widthDp, widthDp) || controller.activity.isDestroyed) {
            controller.destroy()
            return null
        }
        return controller
    }
}
