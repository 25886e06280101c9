/*
 * Serializable risk-check request; name and idCard have no defaults, so both are required.
 */
package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class RiskCheckRequest(
    val name: String,
    val idCard: String,
)
