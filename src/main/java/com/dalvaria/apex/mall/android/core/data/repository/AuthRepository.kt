/*
 * Declares the auth operations (SMS code, SMS or password login, logout and account deletion) plus
 * a stream of the current session.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.model.UserSession
import kotlinx.coroutines.flow.Flow

interface AuthRepository {
    /** 当前会话；未登录时为 `UserSession()`。 */
    val session: Flow<UserSession>

    suspend fun sendSmsCode(mobile: String): Result<Unit>

    suspend fun smsLogin(mobile: String, code: String): Result<UserSession>

    suspend fun login(mobile: String, password: String): Result<UserSession>

    /**
     * Unlike the other operations, logout reports no Result.
     */
    suspend fun logout()

    suspend fun deleteAccount(): Result<Unit>
}
