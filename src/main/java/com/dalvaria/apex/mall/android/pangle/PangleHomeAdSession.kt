package com.dalvaria.apex.mall.android.pangle

/** 每个广位维护一个稳定实例，并复用预缓存。 */
class PangleHomeAdSession {
    private val entries = mutableMapOf<String, ViewAdController>()
    private val standbys = mutableMapOf<String, ViewAdController>()

    internal fun obtain(
        kind: AdKind,
        codeId: String,
        slot: Int,
        widthDp: Float,
        factory: () -> ViewAdController,
    ): ViewAdController {
        val key = adKey(kind, codeId, slot)
        val current = entries[key]
        if (current != null) {
            // An entry is reused only while it is not disposed and its width still matches;
            // otherwise it is destroyed before being replaced.
            if (!current.disposed && sameAdWidth(current.widthDp, widthDp)) return current
            current.destroy()
        }
        // A prefetched controller is preferred over a new one; either way it becomes the single
        // entry for this key.
        return (
            PangleAdPrefetcher.take(kind, codeId, slot, widthDp)
                ?: factory()
            ).also { entries[key] = it }
    }

    internal fun standby(
        current: ViewAdController,
        factory: () -> ViewAdController,
    ): ViewAdController {
        val key = current.key
        val existing = standbys[key]
        if (existing != null) {
            if (!existing.disposed && sameAdWidth(existing.widthDp, current.widthDp)) return existing
            existing.destroy()
        }
        return factory().also {
            standbys[key] = it
            // Requests at once so it is ready when promoted.
            it.start("request_banner_standby")
        }
    }

    internal fun promote(current: ViewAdController, next: ViewAdController) {
        val key = current.key
        // The identity check leaves a different standby under this key in place.
        if (standbys[key] === next) standbys.remove(key)
        entries[key] = next
        current.destroy()
    }

    internal fun dropStandby(current: ViewAdController) {
        standbys.remove(current.key)?.destroy()
    }

    fun close() {
        (entries.values + standbys.values).forEach { it.destroy() }
        entries.clear()
        standbys.clear()
    }
}
