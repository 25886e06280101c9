/*
 * Declares the Retrofit suspend calls that the diversion flow uses. Paths come from two groups,
 * diversion/... and member/auth/..., and every call returns its payload inside ApiResponse. Most
 * calls are POSTs with a typed request body. The exceptions are loanCheck, which sends no body,
 * and the GETs terminalProtocol and uvProducts. In terminalProtocol the defaulted terminalType
 * comes before the required positionCode, so a caller must name positionCode to keep the default.
 */
package com.dalvaria.apex.mall.android.core.network.api

import com.dalvaria.apex.mall.android.core.network.model.ApiResponse
import com.dalvaria.apex.mall.android.core.network.model.LoanCheckRespDto
import com.dalvaria.apex.mall.android.core.network.model.PhoneOnlyLoginDto
import com.dalvaria.apex.mall.android.core.network.model.PhoneOnlyLoginRequest
import com.dalvaria.apex.mall.android.core.network.model.RiskCheckDto
import com.dalvaria.apex.mall.android.core.network.model.RiskCheckRequest
import com.dalvaria.apex.mall.android.core.network.model.SignProtocolRequest
import com.dalvaria.apex.mall.android.core.network.model.SubmitAuthDto
import com.dalvaria.apex.mall.android.core.network.model.SubmitAuthRequest
import com.dalvaria.apex.mall.android.core.network.model.SubmitClueInfoRequest
import com.dalvaria.apex.mall.android.core.network.model.SubmitMatchedDto
import com.dalvaria.apex.mall.android.core.network.model.SubmitMatchedRequest
import com.dalvaria.apex.mall.android.core.network.model.TerminalProtocolDto
import com.dalvaria.apex.mall.android.core.network.model.UvClickRequest
import com.dalvaria.apex.mall.android.core.network.model.UvProductDto

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 分流 Retrofit 接口
 */
interface DiversionApi {
    /** 准入检查 */
    @POST("diversion/loan/check/app")
    suspend fun loanCheck(): ApiResponse<LoanCheckRespDto>

    /** 仅手机号登录 */
    @POST("member/auth/phone-only-login")
    suspend fun phoneOnlyLogin(@Body body: PhoneOnlyLoginRequest): ApiResponse<PhoneOnlyLoginDto>

    /** App 风控检查 */
    @POST("diversion/risk-check/app")
    suspend fun riskCheck(@Body body: RiskCheckRequest): ApiResponse<RiskCheckDto>

    /**
     * Posts a SignProtocolRequest and receives only a Boolean, so no signed-protocol details come
     * back from this call.
     */
    @POST("diversion/loan/sign-protocol")
    suspend fun signProtocol(@Body body: SignProtocolRequest): ApiResponse<Boolean>

    /** 提交认证 */
    @POST("member/auth/submit")
    suspend fun submitAuth(@Body body: SubmitAuthRequest): ApiResponse<SubmitAuthDto>

    /**
     * Sits under member/auth like phoneOnlyLogin and submitAuth, but unlike submitAuth it returns
     * only a Boolean instead of a DTO.
     */
    @POST("member/auth/submit-clue-info")
    suspend fun submitClueInfo(@Body body: SubmitClueInfoRequest): ApiResponse<Boolean>

    /** 确认产品 */
    @POST("diversion/loan/submit-matched")
    suspend fun submitMatched(@Body body: SubmitMatchedRequest): ApiResponse<SubmitMatchedDto>

    /** 终端协议运行时；terminalType 默认 "APP" */
    @GET("diversion/terminal-protocol/runtime")
    suspend fun terminalProtocol(
        @Query("terminalType") terminalType: String = "APP",
        @Query("positionCode") positionCode: String,
        @Query("requestLogId") requestLogId: Long? = null,
    ): ApiResponse<TerminalProtocolDto>

    /**
     * This is the only call here whose data is a plain String. This interface does not interpret
     * that value.
     */
    @POST("diversion/loan/uv-click")
    suspend fun uvClick(@Body body: UvClickRequest): ApiResponse<String>

    /** 产品列表 */
    @GET("diversion/loan/products/app")
    suspend fun uvProducts(): ApiResponse<List<UvProductDto>>
}
