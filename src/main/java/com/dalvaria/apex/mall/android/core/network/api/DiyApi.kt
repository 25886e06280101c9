/*
 * Declares one Retrofit GET that fetches the DIY template currently in use.
 */
package com.dalvaria.apex.mall.android.core.network.api

import com.dalvaria.apex.mall.android.core.network.model.ApiResponse
import com.dalvaria.apex.mall.android.core.network.model.DiyTemplateDto

import retrofit2.http.GET

/**
 * DIY 装修配置 Retrofit 接口
 *
 * 后端路径：`promotion/diy-template/used`
 *
 * 返回类型：单个 `ApiResponse<DiyTemplateDto>`（不是分页也不是数组）。
 */
interface DiyApi {
    /**
     * Takes no parameters, so the server alone decides which template is returned.
     */
    @GET("promotion/diy-template/used")
    suspend fun usedTemplate(): ApiResponse<DiyTemplateDto>
}
