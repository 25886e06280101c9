package com.dalvaria.apex.mall.android.core.network.model

import kotlinx.serialization.Serializable

/** 余额 data */
@Serializable
data class PayWalletDto(
    val balance: Int? = null,
    val totalExpense: Int? = null,
    val totalRecharge: Int? = null,
)
