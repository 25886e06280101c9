package com.dalvaria.apex.mall.android.core.network.api

import com.dalvaria.apex.mall.android.core.network.model.ApiResponse
import com.dalvaria.apex.mall.android.core.network.model.CartAddRequest
import com.dalvaria.apex.mall.android.core.network.model.CartListDto
import com.dalvaria.apex.mall.android.core.network.model.CartUpdateCountRequest
import com.dalvaria.apex.mall.android.core.network.model.CartUpdateSelectedRequest

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * 购物车 Retrofit 接口
 *
 * - GET `trade/cart/list`：购物车列表
 * - POST `trade/cart/add`：加入购物车
 * - DELETE `trade/cart/delete?ids=...`：批量删除（query 参数 ids）
 * - PUT `trade/cart/update-count`：改数量（RequestBody）
 * - PUT `trade/cart/update-selected`：批量改勾选（RequestBody）
 * - GET `trade/cart/get-count`：购物车数量
 */
interface CartApi {

    /** 加入购物车；返回 ID */
    @POST("trade/cart/add")
    suspend fun add(@Body body: CartAddRequest): ApiResponse<Long>

    /** 拉购物车列表 */
    @GET("trade/cart/list")
    suspend fun list(): ApiResponse<CartListDto?>

    /** 修改购物车项数量；PUT 带 RequestBody */
    @PUT("trade/cart/update-count")
    suspend fun updateCount(
        @Body body: CartUpdateCountRequest
    ): ApiResponse<Boolean>

    /** 勾选/取消勾选；PUT 带 RequestBody */
    @PUT("trade/cart/update-selected")
    suspend fun updateSelected(
        @Body body: CartUpdateSelectedRequest
    ): ApiResponse<Boolean>

    /** 批量删除 */
    @DELETE("trade/cart/delete")
    suspend fun delete(@Query("ids") ids: String): ApiResponse<Boolean>

    /** 购物车数量 */
    @GET("trade/cart/get-count")
    suspend fun getCount(): ApiResponse<Int>
}
