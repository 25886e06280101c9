package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** 提交实名认证信息。 */
@Serializable
data class SubmitAuthRequest(
    val name: String,
    val idCard: String,
)

@Serializable
data class SubmitAuthDto(
    val userId: Long? = null,
)

/** 资料补充：职业、工作城市与资质。 */
@Serializable
data class SubmitClueInfoRequest(
    val job: String,
    val city: String,
    val qualifications: List<String> = emptyList(),
)
