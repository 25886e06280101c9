package com.dalvaria.apex.mall.android.core.network.api

import com.dalvaria.apex.mall.android.core.network.model.ApiResponse
import com.dalvaria.apex.mall.android.core.network.model.MemberUserDto

import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 当前会员账户管理 Retrofit 接口
 *
 * 端点路径无 userId 参数，针对当前登录用户。
 */
interface MemberUserApi {

    /**
     * 注销当前用户账号
     */
    @POST("member/user/delete-account")
    suspend fun deleteAccount(): ApiResponse<Boolean>

    /**
     * 取当前会员资料
     */
    @GET("member/user/get")
    suspend fun getUserInfo(): ApiResponse<MemberUserDto>
}
