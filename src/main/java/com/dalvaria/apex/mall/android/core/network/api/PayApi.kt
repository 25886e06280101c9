package com.dalvaria.apex.mall.android.core.network.api

import com.dalvaria.apex.mall.android.core.network.model.ApiResponse
import com.dalvaria.apex.mall.android.core.network.model.PageResultDto
import com.dalvaria.apex.mall.android.core.network.model.PayOrderDto
import com.dalvaria.apex.mall.android.core.network.model.PaySubmitRequest
import com.dalvaria.apex.mall.android.core.network.model.PaySubmitRespDto
import com.dalvaria.apex.mall.android.core.network.model.PayWalletDto
import com.dalvaria.apex.mall.android.core.network.model.WalletTransactionDto

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 支付链路 Retrofit 接口
 *
 * 端点：
 * - POST `pay/order/submit`：提交支付（返回 [PaySubmitRespDto]）
 * - GET  `pay/order/get`：查询单个支付订单
 * - GET  `pay/channel/get-enable-code-list`：查询可用渠道
 * - GET  `pay/wallet/get`：我的钱包
 * - GET  `pay/wallet-transaction/page`：钱包流水分页
 */
interface PayApi {

    /** 提交支付 */
    @POST("pay/order/submit")
    suspend fun submit(@Body body: PaySubmitRequest): ApiResponse<PaySubmitRespDto>

    /**
     * 查询支付订单详情；`sync` 默认不传。
     */
    @GET("pay/order/get")
    suspend fun getOrder(
        @Query("id") id: Long,
        @Query("sync") sync: Boolean? = null,
    ): ApiResponse<PayOrderDto?>

    /**
     * 查询应用的已启用支付渠道编码列表。
     */
    @GET("pay/channel/get-enable-code-list")
    suspend fun getEnableChannels(@Query("appId") appId: Long): ApiResponse<List<String>>

    /**
     * 我的钱包。
     */
    @GET("pay/wallet/get")
    suspend fun getWallet(): ApiResponse<PayWalletDto?>

    /**
     * 钱包流水分页；`type` 为空时不传。
     */
    @GET("pay/wallet-transaction/page")
    suspend fun walletTransactionPage(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("type") type: Int? = null,
    ): ApiResponse<PageResultDto<WalletTransactionDto>>
}
