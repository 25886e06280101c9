/*
 * Serializable browse-history rows with every field optional, and a delete body that names
 * products by spu id.
 */
package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** 浏览记录。 */
@Serializable
data class BrowseHistoryDto(
    val spuId: Long? = null,
    val spuName: String? = null,
    val picUrl: String? = null,
    val price: Int? = null,
    val salesCount: Int? = null,
)

/**
 * An empty spuIds list is sent as it is; nothing here rejects it.
 */
@Serializable
data class BrowseHistoryDeleteRequest(
    val spuIds: List<Long>,
)
