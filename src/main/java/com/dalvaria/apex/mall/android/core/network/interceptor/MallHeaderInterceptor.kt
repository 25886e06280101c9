package com.dalvaria.apex.mall.android.core.network.interceptor

import com.dalvaria.apex.mall.android.core.network.AppInfoProvider
import com.dalvaria.apex.mall.android.core.network.TokenProvider
import com.dalvaria.apex.mall.android.core.network.TokenRefresher
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * Mall API 统一 header + 鉴权 interceptor.
 *
 * 职责:
 * - 注入 tenant-id: 1
 * - 注入 X-App-Version / X-App-Platform: android / X-App-Channel / X-App-Build
 *   **每次请求都注入 (含匿名请求)**, 不依赖 token 存在
 * - 注入 Authorization: Bearer <token>
 *   - token 为空白时跳过 header
 *   - 业务路径请求前先调用 [TokenRefresher.refreshIfNeeded]
 * - **登录态 401 自动重放**: 响应体业务码为 401 时,
 *   调用 [TokenRefresher.forceRefresh] 强制刷新一次 token, 成功后以新 token 重放原请求
 *
 * 注意：内部用 `runBlocking` 阻塞调用 [TokenRefresher]，在 OkHttp 拦截器线程内同步等待。
 */
class MallHeaderInterceptor @Inject constructor(
    private val tokenProvider: TokenProvider,
    private val tokenRefresher: TokenRefresher,
    private val appInfoProvider: AppInfoProvider,
    private val json: Json,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val isAuthPath = original.url.encodedPath.isAuthPath()
        // Auth paths read the stored token as is, so login, SMS and refresh-token calls never wait
        // on refreshIfNeeded.
        val token: String? = if (isAuthPath) {
            // 登录类路径直接取当前 token，不触发 refresh
            tokenProvider.getToken()
        } else {
            // 业务路径：同步调用 refreshIfNeeded 取 token
            runBlocking { tokenRefresher.refreshIfNeeded() }
        }

        val requestBuilder = original.newBuilder()
            .header(HEADER_TENANT_ID, TENANT_ID)
            .header(HEADER_APP_VERSION, appInfoProvider.versionName)
            .header(HEADER_APP_PLATFORM, PLATFORM_ANDROID)
            .header(HEADER_APP_CHANNEL, appInfoProvider.channel)
            .header(HEADER_APP_BUILD, appInfoProvider.versionCode)

        token?.takeIf { it.isNotBlank() }?.let {
            requestBuilder.header(HEADER_AUTHORIZATION, "$TOKEN_PREFIX$it")
        }

        val request = requestBuilder.build()
        Timber.d("发起请求 %s %s", request.method, request.url)
        val response = try {
            chain.proceed(request).also { Timber.d("收到响应 %d %s", it.code, request.url) }
        } catch (e: Exception) {
            // The exception is rethrown after logging, so callers still see network failures.
            Timber.e(e, "请求失败 %s", request.url)
            throw e
        }

        // 业务码 401 时强制刷新一次 token 后重放原请求；
        // 认证类路径、未带 token 的请求以及已重放过的请求不再处理
        val sentToken = token?.takeIf { it.isNotBlank() }
        // A request that already carries RETRY_MARKER never triggers another replay. Anonymous and
        // auth-path requests are never replayed.
        if (!isAuthPath && sentToken != null && original.header(RETRY_MARKER) == null) {
            // peekBusinessCode reads a copy of the body, so the body stays readable when this
            // response is returned.
            val code = peekBusinessCode(response)
            if (code == CODE_UNAUTHORIZED) {
                Timber.w("命中 401 账号未登录，尝试刷新令牌重放 %s", request.url)
                val refreshed = runBlocking { tokenRefresher.forceRefresh(sentToken) }
                // A null or blank refresh result returns the original 401-coded response
                // unchanged.
                if (!refreshed.isNullOrBlank()) {
                    // The first response is discarded. Its body must be closed before proceeding
                    // again, or its connection is not released.
                    response.close()
                    // This is built from the sent request, so the tenant and app headers are kept
                    // and only Authorization and the marker change.
                    val retry = request.newBuilder()
                        .header(HEADER_AUTHORIZATION, "$TOKEN_PREFIX$refreshed")
                        .header(RETRY_MARKER, "1")
                        .build()
                    Timber.d("刷新成功，重放请求 %s", retry.url)
                    return chain.proceed(retry)
                }
            }
        }

        return response
    }

    /**
     * 探测业务 code 字段, 不消费 response body (peekBody), 命中 [CODE_UNAUTHORIZED] 才需重试.
     *
     * 解析异常 / 非 JSON 时返回 null (按非 401 处理, 不重放).
     */
    private fun peekBusinessCode(response: Response): Int? {
        return try {
            val contentType = response.body?.contentType()
            // A missing body or a non-JSON content type yields null, which means no replay.
            if (contentType?.subtype?.contains("json", ignoreCase = true) != true) return null
            // At most 65,536 bytes are copied. A longer body is cut off and usually fails to
            // parse, which then counts as non-401.
            val bodyText = response.peekBody(PEEK_MAX_BYTES).string()
            // Unless the injected Json ignores unknown keys, any field besides code throws here
            // and the response counts as non-401.
            json.decodeFromString<CodeProbe>(bodyText).code
        } catch (t: Exception) {
            Timber.d(t, "探测响应 code 失败，按非 401 处理")
            null
        }
    }

    /**
     * A body without a code field decodes to null, which is not 401.
     */
    @Serializable
    private class CodeProbe(val code: Int? = null)

    /**
     * 判断是否为登录/短信登录/刷新等认证接口路径, 这些路径跳过 refresh 与 401 重放.
     *
     * 走 path 后缀匹配.
     */
    private fun String.isAuthPath(): Boolean {
        /**
         * encodedPath excludes the query, so "/api/member/auth/login?x=1" still matches.
         */
        return SKIP_AUTH_PATHS.any { endsWith(it) }
    }

    private companion object {
        const val HEADER_TENANT_ID = "tenant-id"
        const val HEADER_AUTHORIZATION = "Authorization"
        const val HEADER_APP_VERSION = "X-App-Version"
        const val HEADER_APP_PLATFORM = "X-App-Platform"
        const val HEADER_APP_CHANNEL = "X-App-Channel"
        const val HEADER_APP_BUILD = "X-App-Build"
        const val TOKEN_PREFIX = "Bearer "
        const val TENANT_ID = "1"
        const val PLATFORM_ANDROID = "android"

        /** 业务码 401 = 账号未登录, 触发 forceRefresh + retry. */
        const val CODE_UNAUTHORIZED = 401

        /** Peek body 上限, peek-only 不消费 source body. */
        const val PEEK_MAX_BYTES = 65_536L

        /** 重放标记, 避免重复重放. */
        const val RETRY_MARKER = "X-Mall-Auth-Retry"

        /**
         * 跳过 refresh 与 401 重放的路径（后缀匹配）。
         */
        val SKIP_AUTH_PATHS = listOf(
            "/member/auth/refresh-token",
            "/member/auth/login",
            "/member/auth/sms-login",
            "/member/auth/send-sms-code",
            "/member/auth/logout",
        )
    }
}
