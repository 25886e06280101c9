/*
 * Serializable request body commenting on one order item, with an anonymity flag, two integer
 * scores, text content and picture URLs that default to empty.
 */
package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class OrderItemCommentRequest(
    val anonymous: Boolean,
    val orderItemId: Long,
    val descriptionScores: Int,
    val benefitScores: Int,
    val content: String,
    val picUrls: List<String> = emptyList(),
)
