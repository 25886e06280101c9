/*
 * Serializable wrapper of one Long with no default, so decoding requires it.
 */
package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class SignProtocolRequest(
    val requestLogId: Long
)
