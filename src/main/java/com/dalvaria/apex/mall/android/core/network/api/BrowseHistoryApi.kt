/*
 * Declares Retrofit suspend calls for the member's browse history: paged reads, deletion of chosen
 * entries through a request body, and clearing everything. Each call returns its result inside
 * ApiResponse.
 */
package com.dalvaria.apex.mall.android.core.network.api

import com.dalvaria.apex.mall.android.core.network.model.ApiResponse
import com.dalvaria.apex.mall.android.core.network.model.BrowseHistoryDeleteRequest
import com.dalvaria.apex.mall.android.core.network.model.BrowseHistoryDto
import com.dalvaria.apex.mall.android.core.network.model.PageResultDto

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Query

/**
 * 浏览历史 Retrofit 接口
 *
 * - `product/browse-history/page`（分页查询）
 * - `product/browse-history/delete`（DELETE body = BrowseHistoryDeleteRequest）
 * - `product/browse-history/clean`（DELETE 全清）
 */
interface BrowseHistoryApi {

    /**
     * pageNo and pageSize are sent as query parameters, and the items come back inside
     * PageResultDto.
     */
    @GET("product/browse-history/page")
    suspend fun page(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
    ): ApiResponse<PageResultDto<BrowseHistoryDto>>

    @HTTP(method = "DELETE", path = "product/browse-history/delete", hasBody = true)
    suspend fun delete(@Body body: BrowseHistoryDeleteRequest): ApiResponse<Boolean>

    /**
     * Takes no parameters, so the call clears the whole history rather than selected entries.
     */
    @DELETE("product/browse-history/clean")
    suspend fun clean(): ApiResponse<Boolean>
}
