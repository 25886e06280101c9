package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** Banner；contentType 1 为 SDK 广告位（adCodeId 为代码位）。 */
@Serializable
data class BannerDto(
    val id: Long? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val ctaText: String? = null,
    val bgColorStart: String? = null,
    val bgColorEnd: String? = null,
    val iconText: String? = null,
    val url: String? = null,
    val picUrl: String? = null,
    val contentType: Int? = null,
    val adCodeId: String? = null,
)
