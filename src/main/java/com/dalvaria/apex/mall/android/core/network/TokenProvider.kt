package com.dalvaria.apex.mall.android.core.network

/**
 * Token 提供器接口（Hilt 接口绑定模式）
 */
interface TokenProvider {
    /**
     * 同步获取当前 token；未登录时返回 null
     */
    @Throws(InterruptedException::class)
    fun getToken(): String?
}
