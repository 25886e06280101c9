package com.dalvaria.apex.mall.android.core.network.api

import com.dalvaria.apex.mall.android.core.network.model.ApiResponse
import com.dalvaria.apex.mall.android.core.network.model.CouponDto
import com.dalvaria.apex.mall.android.core.network.model.CouponTakeRequest
import com.dalvaria.apex.mall.android.core.network.model.CouponTemplateDto
import com.dalvaria.apex.mall.android.core.network.model.PageResultDto

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 优惠券 Retrofit 接口
 *
 * 端点：
 * - GET  [page]：分页查询（可按 status 筛选）
 * - GET  [getUnusedCount]：未使用数量
 * - GET  [templateList]：模板列表
 * - POST [take]：领取优惠券
 */
interface CouponApi {

    /** 分页查询我的优惠券；[status] 为空→不筛选 */
    @GET("promotion/coupon/page")
    suspend fun page(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("status") status: Int? = null,
    ): ApiResponse<PageResultDto<CouponDto>>

    /** 未使用优惠券数量 */
    @GET("promotion/coupon/get-unused-count")
    suspend fun getUnusedCount(): ApiResponse<Long>

    /**
     * 优惠券模板列表
     *
     * @param productScope 商品范围过滤
     * @param count        返回条数
     */
    @GET("promotion/coupon-template/list")
    suspend fun templateList(
        @Query("productScope") productScope: Int?,
        @Query("count") count: Int,
    ): ApiResponse<List<CouponTemplateDto>>

    /** 领取优惠券 */
    @POST("promotion/coupon/take")
    suspend fun take(@Body request: CouponTakeRequest): ApiResponse<Boolean>
}
