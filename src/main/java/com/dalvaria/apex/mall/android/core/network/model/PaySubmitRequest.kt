/*
 * Serializable payment submission body; only id and channelCode are required, and the remaining
 * fields default to null when omitted.
 */
package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class PaySubmitRequest(
    val id: Long,
    val channelCode: String,
    val channelExtras: Map<String, String>? = null,
    val displayMode: String? = null,
    val returnUrl: String? = null,
)
