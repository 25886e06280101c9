package com.dalvaria.apex.mall.android.core.common.util

/**
 * 一次性跳过标记：[skipNext] 置位，[consume] 读取后清除。
 *
 * 使用 volatile 读写一个 Boolean。
 */
object ForegroundReturnGuard {
    /**
     * Volatile makes a set on one thread visible to a later consume on another.
     */
    @Volatile
    private var skip: Boolean = false

    fun skipNext() { skip = true }

    /** @return true if [skipNext] was called since the last call;
     *          consumed after read. */
    fun consume(): Boolean = skip.also { skip = false }
}
