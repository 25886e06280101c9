/*
 * Declares one Retrofit GET that fetches the ad policy as an AdPolicyDto wrapped in ApiResponse.
 */
package com.dalvaria.apex.mall.android.core.network.api

import com.dalvaria.apex.mall.android.core.network.model.AdPolicyDto
import com.dalvaria.apex.mall.android.core.network.model.ApiResponse

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 广告策略 API
 *
 * URL: GET promotion/ad-policy/get?allowZeroInterval=true
 */
interface AdPolicyApi {

    /**
     * Callers that omit the argument still send allowZeroInterval=true in the query, and passing
     * false sends allowZeroInterval=false.
     */
    @GET("promotion/ad-policy/get")
    suspend fun get(@Query("allowZeroInterval") allowZeroInterval: Boolean = true): ApiResponse<AdPolicyDto>
}
