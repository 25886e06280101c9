package com.dalvaria.apex.mall.android.core.network.api

import com.dalvaria.apex.mall.android.core.network.model.ApiResponse
import com.dalvaria.apex.mall.android.core.network.model.BannerDto

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Banner Retrofit 接口
 *
 * 后端路径：`GET promotion/banner/list`
 */
interface BannerApi {
    /**
     * 列表查询
     *
     * @param position 位置
     * @param sdkAds 是否拉 AD 端点 banner（默认 true）
     */
    @GET("promotion/banner/list")
    suspend fun list(
        @Query("position") position: Int,
        @Query("sdkAds") sdkAds: Boolean = true,
    ): ApiResponse<List<BannerDto>>
}
