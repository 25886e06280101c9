/*
 * Turns member login, SMS login, logout and account deletion calls into a locally stored session.
 * Each call runs on the IO dispatcher. Except for logout, each wraps its work in runCatching, so
 * exceptions from the API call or dataOrThrow come back as a failed Result. Both login paths pass
 * the response to persist, which builds the session and saves it to preferences, and session
 * exposes those preferences. Logout clears the stored session even when the server call fails,
 * while deletion clears it only after the server succeeds.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.common.di.Dispatcher
import com.dalvaria.apex.mall.android.core.common.di.MallDispatcher
import com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource
import com.dalvaria.apex.mall.android.core.model.UserSession
import com.dalvaria.apex.mall.android.core.network.api.MemberAuthApi
import com.dalvaria.apex.mall.android.core.network.api.MemberUserApi
import com.dalvaria.apex.mall.android.core.network.model.ApiException
import com.dalvaria.apex.mall.android.core.network.model.LoginDto
import com.dalvaria.apex.mall.android.core.network.model.LoginRequest
import com.dalvaria.apex.mall.android.core.network.model.SmsLoginRequest
import com.dalvaria.apex.mall.android.core.network.model.SmsSendRequest
import com.dalvaria.apex.mall.android.core.network.model.dataOrThrow

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

import timber.log.Timber

/**
 * Auth Repository 实现。
 *
 * 密码登录与短信登录（先发送场景 1 的验证码，再以验证码登录）成功后落会话（含过期时间戳）；
 * 登出调用后端后清本地会话；注销成功后清本地会话。
 */
class AuthRepositoryImpl @Inject constructor(
    private val memberAuthApi: MemberAuthApi,
    private val memberUserApi: MemberUserApi,
    private val preferences: MallPreferencesDataSource,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : AuthRepository {

    /**
     * Taken from preferences when the repository is constructed; this class keeps no session of
     * its own in memory.
     */
    override val session: Flow<UserSession> = preferences.getSession()

    override suspend fun login(mobile: String, password: String): Result<UserSession> =
        withContext(ioDispatcher) {
            runCatching {
                val resp = memberAuthApi.login(LoginRequest(mobile = mobile, password = password))
                // A successful response with null data counts as failure, so runCatching returns a
                // failed Result and nothing is persisted.
                val dto = resp.dataOrThrow() ?: throw ApiException(null, "登录响应为空")
                persist(dto, mobile)
            }
        }

    override suspend fun sendSmsCode(mobile: String): Result<Unit> =
        withContext(ioDispatcher) {
            runCatching {
                // 场景 1 = 登录验证码
                memberAuthApi.sendSmsCode(SmsSendRequest(mobile = mobile, scene = SCENE_LOGIN)).dataOrThrow()
                // Without this, the block would end on dataOrThrow's value instead of Unit, which
                // the declared Result<Unit> requires.
                Unit
            }
        }

    override suspend fun smsLogin(mobile: String, code: String): Result<UserSession> =
        withContext(ioDispatcher) {
            runCatching {
                val resp = memberAuthApi.smsLogin(SmsLoginRequest(mobile = mobile, code = code))
                val dto = resp.dataOrThrow() ?: throw ApiException(null, "登录响应为空")
                persist(dto, mobile)
            }
        }

    override suspend fun deleteAccount(): Result<Unit> = withContext(ioDispatcher) {
        runCatching {
            // If dataOrThrow throws, clearSession is skipped, so a rejected deletion leaves the
            // local session in place.
            memberUserApi.deleteAccount().dataOrThrow()
            // 注销成功后清本地会话
            preferences.clearSession()
        }
    }

    override suspend fun logout() {
        // 先调后端登出，失败不阻断本地登出（网络异常也要清 token 退回未登录）。
        withContext(ioDispatcher) {
            runCatching { memberAuthApi.logout() }
                .onFailure { Timber.w(it, "后端登出失败，仅清本地会话") }
            // This call is outside runCatching, so an exception here reaches the caller of logout.
            preferences.clearSession()
        }
    }

    /** 落会话：accessToken 必有，过期时间戳缺失时兜底 0。 */
    private suspend fun persist(dto: LoginDto, mobile: String): UserSession {
        // A missing accessToken throws before saveSession, and the caller's runCatching turns it
        // into a failure. A response without expiresTime stores 0L.
        val session = UserSession(
            userId = dto.userId,
            mobile = mobile,
            accessToken = dto.accessToken ?: throw ApiException(null, "登录响应缺少 accessToken"),
            refreshToken = dto.refreshToken,
            expiresTime = dto.expiresTime ?: 0L,
        )
        preferences.saveSession(session)
        Timber.d("登录成功 userId=%s", dto.userId)
        return session
    }

    private companion object {
        /** 发送验证码场景：1 = 登录。 */
        const val SCENE_LOGIN = 1
    }
}
