package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** 广告调度策略；缺失的 feed 字段为 null，由仓库取默认值。 */
@Serializable
data class AdPolicyDto(
    val minRequestIntervalSeconds: Long = 30,
    val bannerRefreshSeconds: Long = 60,
    val unusedRetentionSeconds: Long = 1_800,
    val retryFirstSeconds: Long = 5,
    val retrySecondSeconds: Long = 15,
    val retryMaxSeconds: Long = 60,
    val feedPrefetchScreens: Int = 1,
    val configRefreshSeconds: Long = 300,
    val feedAdIntervalProducts: Int? = null,
    val feedAdMaxSlots: Int? = null,
)
