package com.dalvaria.apex.mall.android.core.network

/**
 * 刷新 Token 接口（Hilt 接口绑定）
 */
interface TokenRefresher {
    /**
     * 强制刷新
     *
     * @return 新的 accessToken
     */
    suspend fun forceRefresh(staleToken: String): String?

    /**
     * 按需刷新
     *
     * @return 新的 accessToken
     */
    suspend fun refreshIfNeeded(): String?
}
