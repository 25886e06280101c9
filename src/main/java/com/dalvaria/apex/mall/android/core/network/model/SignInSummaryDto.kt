/*
 * Sign-in tally for kotlinx.serialization; every field is null when absent.
 */
package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class SignInSummaryDto(
    val totalDay: Int? = null,
    val continuousDay: Int? = null,
    val todaySignIn: Boolean? = null
)
