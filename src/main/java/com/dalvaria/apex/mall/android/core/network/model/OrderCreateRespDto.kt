/*
 * Decodes an order-creation response; both ids default to null when the payload omits them.
 */
package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class OrderCreateRespDto(
    val id: Long? = null,
    val payOrderId: Long? = null,
)
