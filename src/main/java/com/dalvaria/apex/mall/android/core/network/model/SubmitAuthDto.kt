package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** 提交实名信息。 */
@Serializable
data class SubmitAuthRequest(
    val name: String,
    val idCard: String,
)

/** surname 为实名姓氏；requestLogId 串起后续协议、签约与确认调用。 */
@Serializable
data class SubmitAuthDto(
    val verified: Boolean? = null,
    val surname: String? = null,
    val requestLogId: Long? = null,
)

/** 资料补充：职业、工作城市与资质。 */
@Serializable
data class SubmitClueInfoRequest(
    val job: String,
    val city: String,
    val quals: List<String> = emptyList(),
)
