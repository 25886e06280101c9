/*
 * Serializable ad event records and the body that sends a batch of them; adn and ecpm are optional
 * and default to null.
 */
package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** 一条广告事件；[ts] 为毫秒时间戳。 */
@Serializable
data class AdEventDto(
    val type: String,
    val codeId: String,
    val event: String,
    val ts: Long,
    val adn: String? = null,
    val ecpm: String? = null,
)

/**
 * Wraps events in a list so one request can report many events.
 */
@Serializable
data class AdEventReportRequest(
    val events: List<AdEventDto>,
)
