package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** 签到结果。 */
@Serializable
data class SignInRecordDto(
    val day: Int? = null,
    val point: Int? = null,
    val experience: Int? = null,
)

/** 第 day 天的签到奖励。 */
@Serializable
data class SignInConfigDto(
    val day: Int? = null,
    val point: Int? = null,
)
