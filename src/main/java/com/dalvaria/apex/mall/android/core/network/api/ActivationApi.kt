/*
 * Declares one Retrofit suspend call that posts an ActivationReportRequest as the request body and
 * receives the backend's Boolean result inside ApiResponse.
 */
package com.dalvaria.apex.mall.android.core.network.api

import com.dalvaria.apex.mall.android.core.network.model.ActivationReportRequest
import com.dalvaria.apex.mall.android.core.network.model.ApiResponse

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * App 激活上报 Retrofit 接口
 *
 * 路径：POST `member/app-activation/report`
 *
 * 响应：`ApiResponse<Boolean>`。
 */
interface ActivationApi {
    /**
     * The path has no leading slash, so Retrofit appends it to the base URL's path.
     */
    @POST("member/app-activation/report")
    suspend fun report(@Body body: ActivationReportRequest): ApiResponse<Boolean>
}
