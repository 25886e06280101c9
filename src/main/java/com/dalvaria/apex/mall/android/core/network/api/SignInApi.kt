/*
 * Declares the member sign-in endpoints as Retrofit suspend calls, created from the main Retrofit
 * in NetworkModule.
 */
package com.dalvaria.apex.mall.android.core.network.api

import com.dalvaria.apex.mall.android.core.network.model.ApiResponse
import com.dalvaria.apex.mall.android.core.network.model.SignInConfigDto
import com.dalvaria.apex.mall.android.core.network.model.SignInRecordDto
import com.dalvaria.apex.mall.android.core.network.model.SignInSummaryDto
import retrofit2.http.GET
import retrofit2.http.POST

interface SignInApi {

    @POST("member/sign-in/record/create")
    suspend fun createSignIn(): ApiResponse<SignInRecordDto>

    @GET("member/sign-in/record/get-summary")
    suspend fun getSummary(): ApiResponse<SignInSummaryDto?>

    @GET("member/sign-in/config/list")
    suspend fun getConfigList(): ApiResponse<List<SignInConfigDto>>
}
