/*
 * Serializable pair of required strings with no defaults or nullability.
 */
package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class SmsLoginRequest(
    val mobile: String,
    val code: String
)
