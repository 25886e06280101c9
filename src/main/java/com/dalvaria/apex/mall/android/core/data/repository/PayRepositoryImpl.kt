/*
 * Maps PayApi responses into domain models for pay orders, payment submission, enabled channels
 * and the wallet. Each method switches to the injected IO dispatcher, calls the API inside
 * runCatching and returns a Result, so network errors and the ApiException from dataOrThrow reach
 * callers as failures instead of being thrown. Missing DTO fields fall back to zero, empty strings
 * or empty lists. The methods share no state and can be called in any order.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.common.di.Dispatcher
import com.dalvaria.apex.mall.android.core.common.di.MallDispatcher
import com.dalvaria.apex.mall.android.core.model.PayOrder
import com.dalvaria.apex.mall.android.core.model.PaySubmitResult
import com.dalvaria.apex.mall.android.core.model.Wallet
import com.dalvaria.apex.mall.android.core.model.WalletTransaction
import com.dalvaria.apex.mall.android.core.network.api.PayApi
import com.dalvaria.apex.mall.android.core.network.model.ApiException
import com.dalvaria.apex.mall.android.core.network.model.PaySubmitRequest
import com.dalvaria.apex.mall.android.core.network.model.dataOrThrow
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class PayRepositoryImpl @Inject constructor(
    private val payApi: PayApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : PayRepository {
    override suspend fun getOrder(id: Long, sync: Boolean): Result<PayOrder> = withContext(ioDispatcher) {
        runCatching {
            // A null payload becomes a failure here and in submit, while getEnableChannels and
            // getWallet fall back to defaults instead.
            val dto = payApi.getOrder(id, sync).dataOrThrow() ?: throw ApiException(null, "支付单不存在")
            // The requested id is used when the response leaves its id out.
            PayOrder(dto.id ?: id, dto.appId, dto.status ?: 0, dto.price ?: 0, dto.subject ?: "", dto.body, dto.expireTime)
        }
    }

    override suspend fun submit(payOrderId: Long, channelCode: String): Result<PaySubmitResult> = withContext(ioDispatcher) {
        runCatching {
            val dto = payApi.submit(PaySubmitRequest(payOrderId, channelCode)).dataOrThrow()
                ?: throw ApiException(null, "发起支付失败")
            PaySubmitResult(dto.status ?: 0, dto.displayMode, dto.displayContent)
        }
    }

    override suspend fun getEnableChannels(appId: Long): Result<List<String>> = withContext(ioDispatcher) {
        runCatching { payApi.getEnableChannels(appId).dataOrThrow() ?: emptyList() }
    }

    override suspend fun getWallet(): Result<Wallet> = withContext(ioDispatcher) {
        runCatching {
            val dto = payApi.getWallet().dataOrThrow()
            // A null payload still succeeds, giving a wallet of zeros; balance and totalExpense
            // are widened to Long, while totalRecharge is passed through as is.
            Wallet((dto?.balance ?: 0).toLong(), (dto?.totalExpense ?: 0).toLong(), dto?.totalRecharge ?: 0)
        }
    }

    override suspend fun getWalletTransactions(pageNo: Int, pageSize: Int, type: Int?): Result<List<WalletTransaction>> = withContext(ioDispatcher) {
        runCatching {
            // A missing page or list becomes an empty list, so callers cannot tell it apart from
            // an empty page.
            payApi.walletTransactionPage(pageNo, pageSize, type).dataOrThrow()?.list.orEmpty().map { dto ->
                WalletTransaction(dto.title ?: "", dto.price ?: 0, dto.createTime)
            }
        }
    }
}
