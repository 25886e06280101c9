package com.dalvaria.apex.mall.android.core.network.api

import com.dalvaria.apex.mall.android.core.network.model.ApiResponse
import com.dalvaria.apex.mall.android.core.network.model.AreaNodeDto

import retrofit2.http.GET

/**
 * 行政区划 Retrofit 接口
 *
 * - GET `system/area/tree`：返回全量区划树（嵌套 [AreaNodeDto]）
 */
interface AreaApi {

    /** 全量区划树 */
    @GET("system/area/tree")
    suspend fun tree(): ApiResponse<List<AreaNodeDto>>
}
