/*
 * Holds payment-side values: a pay order whose status code decides paid and closed, the channels
 * offered, a submit result, wallet totals and wallet entries.
 */
package com.dalvaria.apex.mall.android.core.model

/** 支付单；status 0 待支付、10 已支付、20 已关闭。 */
data class PayOrder(
    val id: Long,
    val appId: Long?,
    val status: Int,
    val price: Int,
    val subject: String,
    val body: String?,
    val expireTime: Long?,
) {
    /**
     * Only status 10 counts as paid; status 0 and any unlisted code read as neither paid nor
     * closed.
     */
    val paid: Boolean get() = status == 10
    val closed: Boolean get() = status == 20
}

/** 支付渠道：编码与展示名。 */
data class PayChannel(
    val code: String,
    val name: String,
)

/** 提交支付的结果；[displayContent] 按 [displayMode] 解释（如 app 支付串）。 */
data class PaySubmitResult(
    val status: Int,
    val displayMode: String?,
    val displayContent: String?,
)

/** 钱包余额与累计（分）。 */
data class Wallet(
    val balance: Long,
    val totalExpense: Long,
    val totalRecharge: Int,
)

/** 钱包流水；[amount] 正为收入、负为支出。 */
data class WalletTransaction(
    val title: String,
    val amount: Int,
    val createTime: Long?,
) {
    /**
     * Zero is not income: an amount of 0 gives false, the same result as a negative expense.
     */
    val income: Boolean get() = amount > 0
}
