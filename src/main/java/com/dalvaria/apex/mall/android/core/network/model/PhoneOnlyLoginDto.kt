/*
 * Serializable request that trades a mobile and channel for a token, and its reply, whose token
 * and mobile may be null.
 */
package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** 以商城登录手机号换取分流 token；channel 为分流渠道号。 */
@Serializable
data class PhoneOnlyLoginRequest(
    val mobile: String,
    val channel: String,
)

@Serializable
data class PhoneOnlyLoginDto(
    val token: String? = null,
    val mobile: String? = null,
)
