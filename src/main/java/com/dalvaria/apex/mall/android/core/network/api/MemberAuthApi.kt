package com.dalvaria.apex.mall.android.core.network.api

import com.dalvaria.apex.mall.android.core.network.model.ApiResponse
import com.dalvaria.apex.mall.android.core.network.model.LoginDto
import com.dalvaria.apex.mall.android.core.network.model.LoginRequest
import com.dalvaria.apex.mall.android.core.network.model.SmsLoginRequest
import com.dalvaria.apex.mall.android.core.network.model.SmsSendRequest

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 会员认证 Retrofit 接口
 *
 * - `member/auth/sms-login`（POST）：短信验证码登录
 * - `member/auth/login`（POST）：账号密码登录
 * - `member/auth/send-sms-code`（POST）：发送短信验证码
 * - `member/auth/logout`（POST）：退出登录
 * - `member/auth/refresh-token`（POST）：刷新访问令牌
 *
 * @see [com.dalvaria.apex.mall.android.core.network.model.LoginDto]
 * @see [com.dalvaria.apex.mall.android.core.network.model.LoginRequest]
 */
interface MemberAuthApi {

    // ==================== 短信验证码登录 ====================

    /**
     * 短信验证码登录
     *
     * 成功返回 [ApiResponse] 包裹的 [LoginDto]。
     */
    @POST("member/auth/sms-login")
    suspend fun smsLogin(@Body body: SmsLoginRequest): ApiResponse<LoginDto>

    // ==================== 账号密码登录 ====================

    /**
     * 账号密码登录
     *
     * 响应结构复用 [LoginDto]。
     */
    @POST("member/auth/login")
    suspend fun login(@Body body: LoginRequest): ApiResponse<LoginDto>

    // ==================== 发送短信验证码 ====================

    /**
     * 发送短信验证码
     */
    @POST("member/auth/send-sms-code")
    suspend fun sendSmsCode(@Body body: SmsSendRequest): ApiResponse<Boolean>

    // ==================== 退出登录 ====================

    /**
     * 退出登录
     */
    @POST("member/auth/logout")
    suspend fun logout(): ApiResponse<Boolean>

    // ==================== 刷新访问令牌 ====================

    /**
     * 刷新访问令牌
     *
     * refreshToken 以 query 参数传递（非 JSON body），故此处用 `@Query`。
     * 响应复用 [LoginDto]。
     */
    @POST("member/auth/refresh-token")
    suspend fun refreshToken(@Query("refreshToken") refreshToken: String): ApiResponse<LoginDto>
}
