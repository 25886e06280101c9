package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** 支付单；status 0 待支付、10 已支付、20 已关闭。 */
@Serializable
data class PayOrderDto(
    val id: Long? = null,
    val appId: Long? = null,
    val status: Int? = null,
    val price: Int? = null,
    val subject: String? = null,
    val body: String? = null,
    val expireTime: Long? = null,
)

/** 钱包流水；price 正为收入、负为支出。 */
@Serializable
data class WalletTransactionDto(
    val title: String? = null,
    val price: Int? = null,
    val createTime: Long? = null,
)
