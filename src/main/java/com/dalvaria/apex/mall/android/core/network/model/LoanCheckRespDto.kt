package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/**
 * 准入检查结果：matched 为是否匹配到机构；requestLogId 串起后续协议、签约与确认调用。
 */
@Serializable
data class LoanCheckRespDto(
    val requestLogId: Long? = null,
    val matched: Boolean? = null,
    val institutions: List<InstitutionDto>? = null,
    val protocols: List<HandlerProtocolDto>? = null,
)

/** 匹配到的机构。 */
@Serializable
data class InstitutionDto(
    val id: Long? = null,
    val name: String? = null,
    val logo: String? = null,
)
