/*
 * Declares the payment contract: pay orders, the enabled channels for an app, submitting a pay
 * order through a chosen channel, and the wallet with its paged transactions, each suspending and
 * returning a Result.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.model.PayOrder
import com.dalvaria.apex.mall.android.core.model.PaySubmitResult
import com.dalvaria.apex.mall.android.core.model.Wallet
import com.dalvaria.apex.mall.android.core.model.WalletTransaction

/** 支付域抽象：订单 / 支付下单 / 钱包 / 余额流水。 */
interface PayRepository {

    suspend fun getOrder(id: Long, sync: Boolean = false): Result<PayOrder>

    suspend fun getEnableChannels(appId: Long): Result<List<String>>

    suspend fun submit(payOrderId: Long, channelCode: String): Result<PaySubmitResult>

    suspend fun getWallet(): Result<Wallet>

    /**
     * type is optional and defaults to null.
     */
    suspend fun getWalletTransactions(
        pageNo: Int,
        pageSize: Int,
        type: Int? = null,
    ): Result<List<WalletTransaction>>
}
