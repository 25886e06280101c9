package com.dalvaria.apex.mall.android.core.network.interceptor

import com.dalvaria.apex.mall.android.core.network.TokenRefresher
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import timber.log.Timber

/**
 * 兜底令牌刷新：服务端返回 HTTP 401 时由 OkHttp 调用。
 *
 * - 原请求未带 Authorization 时不处理，返回 null
 * - 调用 [TokenRefresher.forceRefresh] 强制刷新一次，拿到新 token
 * - 若刷新成功：以新 token `Authorization: Bearer <new>` 重放原请求一次
 * - 若刷新失败：返回 null，原 401 响应透传给业务层
 *
 * 重放防死循环：
 * - OkHttp 在 [Authenticator.authenticate] 返回非 null 后会用新请求再发一次，
 *   若新请求仍 401，会再次进入 authenticate。增加响应历史深度检查，超过一次重放直接放弃。
 *
 * 注意：内部调用 [TokenRefresher.forceRefresh] 走 runBlocking，在 OkHttp 线程内同步等待。
 */
class TokenAuthenticator @Inject constructor(
    private val tokenRefresher: TokenRefresher,
) : Authenticator {

    /**
     * priorResponse also links redirects, so a 401 reached after a redirect is not refreshed
     * either.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        // 回执深度检查：本请求已经是上一次 authenticate 的重放，仍 401 则停止，防无限重放。
        if (responseCount(response) > 1) {
            Timber.w("HTTP 401 重放后仍失败，停止重试 %s", response.request.url)
            return null
        }

        // 取本次失败请求带的旧 token，传给 forceRefresh
        val triedToken = response.request.header("Authorization")
            ?.removePrefix("Bearer ")
            ?.trim()
            ?: return null

        // A request without Authorization already returned null above, so anonymous 401s pass
        // through. The token that failed is what forceRefresh receives.
        val newToken = runBlocking { tokenRefresher.forceRefresh(triedToken) }
        if (newToken.isNullOrBlank()) {
            Timber.w("HTTP 401 强制刷新失败，refreshToken 已失效 %s", response.request.url)
            return null
        }


        Timber.d("HTTP 401 刷新成功，重放请求 %s", response.request.url)
        // header() replaces the old Authorization. All other headers of the failed request are
        // kept.
        return response.request.newBuilder()
            .header("Authorization", "Bearer $newToken")
            .build()
    }

    /**
     * 计算当前 response 的回执深度（1 表示首次请求）。
     */
    private fun responseCount(response: Response): Int {
        // The first 401 gives 1 and gets a replay. A 401 on that replay gives 2 and stops.
        var count = 1
        var prior = response.priorResponse
        while (prior != null) {
            count++
            prior = prior.priorResponse
        }
        return count
    }
}
