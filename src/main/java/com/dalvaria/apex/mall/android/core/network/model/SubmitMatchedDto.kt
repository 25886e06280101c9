package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** 确认把申请推送给匹配到的机构。 */
@Serializable
data class SubmitMatchedRequest(
    val requestLogId: Long,
)

/** count 为实际推送成功的机构数。 */
@Serializable
data class SubmitMatchedDto(
    val count: Int? = null,
)
