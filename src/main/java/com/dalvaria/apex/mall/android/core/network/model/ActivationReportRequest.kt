package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** App 激活上报：设备标识与版本信息。 */
@Serializable
data class ActivationReportRequest(
    val oaid: String? = null,
    val androidId: String? = null,
    val channel: String,
    val brand: String,
    val model: String,
    val systemVersion: String,
    val appVersion: String,
)
