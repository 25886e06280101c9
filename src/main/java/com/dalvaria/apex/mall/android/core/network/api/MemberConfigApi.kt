package com.dalvaria.apex.mall.android.core.network.api

import com.dalvaria.apex.mall.android.core.network.model.ApiResponse
import com.dalvaria.apex.mall.android.core.network.model.MemberConfigDto

import retrofit2.http.GET

/**
 * 会员配置 Retrofit 接口
 */
interface MemberConfigApi {

    /**
     * 聚合 App 配置
     */
    @GET("member/app-config/protocols")
    suspend fun getAppConfig(): ApiResponse<MemberConfigDto>
}
