package com.dalvaria.apex.mall.android.core.model

/** 优享资料补充表单。 */
data class CreditFormInput(
    val realName: String,
    val idCard: String,
    val job: String,
    val city: String,
    val qualifications: List<String>,
)

/** 实名校验结果。 */
sealed interface VerifyOutcome {
    data object Passed : VerifyOutcome
    data object Rejected : VerifyOutcome
    data class Failed(val message: String) : VerifyOutcome
}

/** 准入检查结果：匹配到机构则去授权，否则进审核。 */
sealed interface LoanCheckOutcome {
    data class Matched(val institutions: List<Institution>) : LoanCheckOutcome
    data object NotMatched : LoanCheckOutcome
    data class Failed(val message: String) : LoanCheckOutcome
}

data class Institution(
    val id: Long,
    val name: String,
    val logoUrl: String?,
)

/** 协议：标题与正文地址。 */
data class ProtocolItem(
    val name: String,
    val url: String,
)

/** 结果页产品；[url] 为兜底跳转地址。 */
data class YcOffer(
    val productId: Int,
    val name: String,
    val logoUrl: String?,
    val amount: String,
    val description: String,
    val url: String,
)
