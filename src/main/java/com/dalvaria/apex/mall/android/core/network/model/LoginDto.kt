/*
 * Serializable login bodies: password and SMS requests with required fields, and a token result
 * whose fields are all nullable.
 */
package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** 登录/刷新令牌结果；expiresTime 为毫秒时间戳。 */
@Serializable
data class LoginDto(
    val userId: Long? = null,
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val expiresTime: Long? = null,
)

/**
 * Both fields are required, so the body cannot be built without a mobile and a password.
 */
@Serializable
data class LoginRequest(
    val mobile: String,
    val password: String,
)

/** scene 1 = 登录。 */
@Serializable
data class SmsSendRequest(
    val mobile: String,
    val scene: Int,
)
