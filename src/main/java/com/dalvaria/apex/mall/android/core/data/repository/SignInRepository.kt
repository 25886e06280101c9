/*
 * Declares the sign-in operations; each one suspends and reports success or failure through a
 * Result.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.model.SignInConfig
import com.dalvaria.apex.mall.android.core.model.SignInResult
import com.dalvaria.apex.mall.android.core.model.SignInSummary

/** 签到操作与签到配置、汇总数据。 */
interface SignInRepository {
    /** 签到汇总。 */
    suspend fun getSummary(): Result<SignInSummary>

    /** 签到奖励配置列表。 */
    suspend fun getConfigList(): Result<List<SignInConfig>>

    /** 签到。 */
    suspend fun signIn(): Result<SignInResult>

    /**
     * This constant can be read as SignInRepository.TODAY_EXISTS_CODE without any implementation
     * instance.
     */
    companion object {
        /** 该用户今天已签到的业务错误码。 */
        const val TODAY_EXISTS_CODE = 1_004_010_000
    }
}
