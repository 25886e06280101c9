/*
 * Serializable risk-check response whose result string decodes to null when the field is absent.
 */
package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class RiskCheckDto(
    val result: String? = null,
)
