/*
 * Declares one Retrofit suspend call that posts an AdEventReportRequest body and gets an
 * ApiResponse carrying a Boolean.
 */
package com.dalvaria.apex.mall.android.core.network.api

import com.dalvaria.apex.mall.android.core.network.model.AdEventReportRequest
import com.dalvaria.apex.mall.android.core.network.model.ApiResponse

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 广告事件上报 Retrofit 接口
 *
 * 路径：POST `promotion/ad-event/report`
 */
interface AdEventApi {
    /**
     * The result is only a Boolean flag, so callers get no event identifier back.
     */
    @POST("promotion/ad-event/report")
    suspend fun report(@Body body: AdEventReportRequest): ApiResponse<Boolean>
}
