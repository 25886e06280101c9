package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/**
 * 准入检查：passed 为否时 reason 给出原因；verified / profiled / matched 表示流程已走到哪一步。
 */
@Serializable
data class LoanCheckRespDto(
    val passed: Boolean? = null,
    val reason: String? = null,
    val requestLogId: Long? = null,
    val verified: Boolean? = null,
    val profiled: Boolean? = null,
    val matched: Boolean? = null,
)
