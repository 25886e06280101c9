package com.dalvaria.apex.mall.android.core.model

/**
 * 登录会话
 *
 * 由 MallPreferencesDataSource 持久化；accessToken 非空即视为已登录。
 */
data class UserSession(
    val userId: Long? = null,
    val mobile: String? = null,
    val accessToken: String? = null,
    val refreshToken: String? = null,
    /** accessToken 过期时间戳（毫秒），0 表示未知 */
    val expiresTime: Long = 0,
) {
    val isLoggedIn: Boolean get() = !accessToken.isNullOrBlank()
}
