/*
 * Declares the trade order endpoints as Retrofit suspend calls, covering settlement, creation,
 * paging, detail, cancel, receive, delete, express tracking, a count map and item comments. Every
 * payload type here is nullable, so callers check the data for null before using it.
 */
package com.dalvaria.apex.mall.android.core.network.api

import com.dalvaria.apex.mall.android.core.network.model.ApiResponse
import com.dalvaria.apex.mall.android.core.network.model.CreateOrderRequest
import com.dalvaria.apex.mall.android.core.network.model.ExpressTrackDto
import com.dalvaria.apex.mall.android.core.network.model.OrderCreateRespDto
import com.dalvaria.apex.mall.android.core.network.model.OrderDetailDto
import com.dalvaria.apex.mall.android.core.network.model.OrderItemCommentRequest
import com.dalvaria.apex.mall.android.core.network.model.OrderPageItemDto
import com.dalvaria.apex.mall.android.core.network.model.PageResultDto
import com.dalvaria.apex.mall.android.core.network.model.SettlementRespDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface TradeOrderApi {
    @POST("trade/order/create")
    suspend fun create(@Body body: CreateOrderRequest): ApiResponse<OrderCreateRespDto?>

    @GET("trade/order/settlement")
    suspend fun settlement(@QueryMap params: Map<String, String>): ApiResponse<SettlementRespDto?>

    @GET("trade/order/page")
    suspend fun page(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("status") status: Int? = null,
    ): ApiResponse<PageResultDto<OrderPageItemDto>?>

    @GET("trade/order/get-detail")
    suspend fun getDetail(@Query("id") id: Long): ApiResponse<OrderDetailDto?>

    /**
     * Cancel and delete use DELETE with the id as a query parameter rather than a request body.
     */
    @DELETE("trade/order/cancel")
    suspend fun cancel(@Query("id") id: Long): ApiResponse<Boolean?>

    @GET("trade/order/get-express-track-list")
    suspend fun getExpressTrackList(@Query("id") id: Long): ApiResponse<List<ExpressTrackDto>?>

    @PUT("trade/order/receive")
    suspend fun receive(@Query("id") id: Long): ApiResponse<Boolean?>

    @DELETE("trade/order/delete")
    suspend fun delete(@Query("id") id: Long): ApiResponse<Boolean?>

    @GET("trade/order/get-count")
    suspend fun getCount(): ApiResponse<Map<String, Long>?>

    @POST("trade/order/item/create-comment")
    suspend fun createComment(@Body body: OrderItemCommentRequest): ApiResponse<Long?>
}
