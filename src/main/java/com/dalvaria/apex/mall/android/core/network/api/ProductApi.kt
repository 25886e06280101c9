/*
 * Declares the product catalogue endpoints as Retrofit suspend calls, each returning its body
 * wrapped in ApiResponse, with paged results inside PageResultDto. NetworkModule creates the
 * implementation from the main Retrofit, so these relative paths resolve against its base URL.
 */
package com.dalvaria.apex.mall.android.core.network.api

import com.dalvaria.apex.mall.android.core.network.model.ApiResponse
import com.dalvaria.apex.mall.android.core.network.model.PageResultDto
import com.dalvaria.apex.mall.android.core.network.model.ProductCategoryDto
import com.dalvaria.apex.mall.android.core.network.model.ProductSpuDetailDto
import com.dalvaria.apex.mall.android.core.network.model.ProductSpuDto
import retrofit2.http.GET
import retrofit2.http.Query

interface ProductApi {
    /**
     * Every filter defaults to null, and Retrofit leaves out null query parameters, so a call with
     * only pageNo and pageSize sends just those two; categoryIds is sent as one repeated
     * categoryIds parameter per list element.
     */
    @GET("product/spu/page")
    suspend fun spuPage(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("categoryId") categoryId: Long? = null,
        @Query("categoryIds") categoryIds: List<Long>? = null,
        @Query("keyword") keyword: String? = null,
        @Query("sortField") sortField: String? = null,
        @Query("sortAsc") sortAsc: Boolean? = null,
    ): ApiResponse<PageResultDto<ProductSpuDto>>

    @GET("product/spu/get-detail")
    suspend fun spuDetail(@Query("id") id: Long): ApiResponse<ProductSpuDetailDto>

    @GET("product/category/list")
    suspend fun categoryList(): ApiResponse<List<ProductCategoryDto>>

    @GET("product/spu/list-by-ids")
    suspend fun spuListByIds(@Query("ids") ids: String): ApiResponse<List<ProductSpuDto>>

    @GET("product/spu/recommend-page")
    suspend fun spuRecommendPage(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("seed") seed: String,
        @Query("excludeIds") excludeIds: String? = null,
    ): ApiResponse<PageResultDto<ProductSpuDto>>
}
