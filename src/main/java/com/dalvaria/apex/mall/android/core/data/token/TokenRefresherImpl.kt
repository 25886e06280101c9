/*
 * Keeps the stored access token usable. refreshIfNeeded refreshes only when the session expires
 * within five minutes, while forceRefresh refreshes unless another caller has already replaced the
 * given token. Both re-read the session inside one shared Mutex, so only one refresh call runs at
 * a time and later callers reuse its result. doRefresh is the only place that calls the refresh
 * API and writes or clears the session.
 */
package com.dalvaria.apex.mall.android.core.data.token

import com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource
import com.dalvaria.apex.mall.android.core.network.TokenRefresher
import com.dalvaria.apex.mall.android.core.network.api.MemberAuthApi
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

/**
 * [TokenRefresher] 真实实现：自动续期（Token Rotation）核心。
 *
 * 步骤：
 * 1) 读会话；无 token → 返回 null
 * 2) 剩余 ≥ 5 分钟 → 返回当前 token（不刷新）
 * 3) 剩余 < 5 分钟 → Mutex 单飞：拿锁后二次校验（他人可能已刷新）→ 用 refreshToken 换新 token
 *    → 成功则 updateTokens 写回并返回新 token；刷新失效则清会话并返回 null；网络异常保留会话返回 null
 *
 * [memberAuthApi] 通过 [Lazy] 按需获取。
 */
@Singleton
class TokenRefresherImpl @Inject constructor(
    private val memberAuthApi: Lazy<MemberAuthApi>,
    private val preferences: MallPreferencesDataSource,
) : TokenRefresher {

    private val mutex = Mutex()

    override suspend fun refreshIfNeeded(): String? {
        val current = preferences.getSession().first()
        // A missing or blank token means there is no session, so no refresh is attempted.
        val token = current.accessToken?.takeIf { it.isNotBlank() } ?: return null
        // This fast path skips the lock entirely when the token is not close to expiry.
        if (!isExpiringSoon(current.expiresTime)) return token

        return mutex.withLock {
            // 拿锁后二次校验：他人线程可能已完成刷新
            val latest = preferences.getSession().first()
            val latestToken = latest.accessToken?.takeIf { it.isNotBlank() } ?: return@withLock null
            if (!isExpiringSoon(latest.expiresTime)) return@withLock latestToken
            doRefresh(latest.refreshToken)
        }
    }

    /**
     * Ignores expiry: a stored token equal to staleToken, or no stored token at all, both lead to
     * a refresh attempt.
     */
    override suspend fun forceRefresh(staleToken: String): String? {
        return mutex.withLock {
            val latest = preferences.getSession().first()
            val latestToken = latest.accessToken?.takeIf { it.isNotBlank() }
            // 他人线程已刷新出更新的 token：直接用，免得撞刷新接口
            if (latestToken != null && latestToken != staleToken) {
                Timber.d("token 已被并发刷新，复用新 token")
                return@withLock latestToken
            }
            doRefresh(latest.refreshToken)
        }
    }

    /**
     * 真正调刷新接口；调用方必须已持有 [mutex]。
     * 刷新失效/无 refreshToken → 清会话返回 null；网络异常 → 保留会话返回 null。
     */
    private suspend fun doRefresh(refreshToken: String?): String? {
        val rt = refreshToken?.takeIf { it.isNotBlank() } ?: run {
            Timber.w("无 refreshToken，无法刷新，清会话回登录")
            preferences.clearSession()
            return null
        }
        // Any exception from the call returns null before the session is touched, whereas a
        // rejected response below clears it.
        val resp = runCatching { memberAuthApi.get().refreshToken(rt) }.getOrElse { t ->
            // 网络/超时等：保留会话，下次再尝试刷新
            Timber.w(t, "刷新令牌网络异常，保留会话稍后重试")
            return null
        }
        // A response counts only when isSuccess holds and it carries a non-blank access token;
        // anything else is treated as an invalid refresh token.
        val data = resp.takeIf { it.isSuccess }?.data
        val newToken = data?.accessToken?.takeIf { it.isNotBlank() }
        return if (newToken == null) {
            Timber.w("刷新令牌失效(code=%s)，清会话回登录", resp.code)
            preferences.clearSession()
            null
        } else {
            preferences.updateTokens(newToken, resp.data?.refreshToken, resp.data?.expiresTime)
            Timber.d("令牌刷新成功")
            newToken
        }
    }

    private fun isExpiringSoon(expiresTime: Long): Boolean {
        if (expiresTime <= 0L) return false // 未知过期时间，保守放行
        // Example: expiresTime 240,000 ms after now gives 240,000 < 300,000, so a refresh runs; at
        // 360,000 ms it does not.
        return expiresTime - System.currentTimeMillis() < REFRESH_THRESHOLD_MS
    }

    private companion object {
        const val REFRESH_THRESHOLD_MS = 5 * 60 * 1000L // 剩余 < 5 分钟触发刷新
    }
}
