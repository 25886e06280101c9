/*
 * Plain domain types for the diversion flow: the profile form input, sealed outcomes for the
 * real-name check and the loan check, and the matched institution, protocol and offer values.
 * Because the outcomes are sealed interfaces, callers can cover every case in a when. Unlike its
 * LoanCheckOutcome counterpart, VerifyOutcome.Rejected carries no reason.
 */
package com.dalvaria.apex.mall.android.core.model

/** 优享资料补充：职业、工作城市与所选资质。 */
data class CreditFormInput(
    val job: String,
    val city: String,
    val quals: List<String>,
)

/** 实名校验结果；[Failed] 带可展示的原因（如身份证号格式有误）。 */
sealed interface VerifyOutcome {
    data object Passed : VerifyOutcome
    data object Rejected : VerifyOutcome
    data class Failed(val message: String) : VerifyOutcome
}

/** 准入检查结果；[Passed] 说明流程已走到哪一步（已实名、已补充资料、已匹配）。 */
sealed interface LoanCheckOutcome {
    data class Passed(val verified: Boolean, val profiled: Boolean, val matched: Boolean) : LoanCheckOutcome
    data class Rejected(val reason: String) : LoanCheckOutcome
    data class Failed(val message: String) : LoanCheckOutcome
}

/** 匹配到的机构；[amount] 为可借额度（元）。 */
data class Institution(
    val id: Long,
    val name: String,
    val amount: Long,
)

/** 协议：标题与正文地址。 */
data class ProtocolItem(
    val name: String,
    val url: String,
)

/** 结果页产品。 */
data class YcOffer(
    val productId: Int,
    val name: String,
    val maxAmount: Long,
    val rateText: String,
    val tags: List<String>,
)
