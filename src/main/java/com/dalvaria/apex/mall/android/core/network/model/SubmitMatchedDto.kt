package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** 提交匹配：把申请推送给匹配到的机构。 */
@Serializable
data class SubmitMatchedRequest(
    val requestLogId: Long,
)

/** matchedCount 为匹配到的机构数，0 即未匹配。 */
@Serializable
data class SubmitMatchedDto(
    val requestLogId: Long? = null,
    val surname: String? = null,
    val matchedCount: Int? = null,
    val institutions: List<InstitutionDto>? = null,
    val protocols: List<HandlerProtocolDto>? = null,
)

/** 匹配到的机构；amount 为可借额度（元）。 */
@Serializable
data class InstitutionDto(
    val id: Long? = null,
    val name: String? = null,
    val amount: Long? = null,
)
