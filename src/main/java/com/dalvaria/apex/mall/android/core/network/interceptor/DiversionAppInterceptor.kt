/*
 * Adds the channel, version, build and platform headers to every outgoing OkHttp request, plus a
 * Bearer Authorization header when the token holder yields a non-blank token. The provider values
 * and the token are read again on each call, so an update shows up on the next request.
 */
package com.dalvaria.apex.mall.android.core.network.interceptor

import com.dalvaria.apex.mall.android.core.network.AppInfoProvider
import com.dalvaria.apex.mall.android.core.network.DiversionTokenHolder
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Diversion App 业务header + Bearer token interceptor.
 *
 * 职责：
 * - 注入 X-Pkg-Channel（来自 [AppInfoProvider.diversionChannel]）
 * - 注入 X-App-Version / X-App-Build / X-App-Platform: android
 * - 注入 Authorization: Bearer <token>（来自 [DiversionTokenHolder]，token 为空白时跳过）
 */
class DiversionAppInterceptor @Inject constructor(
    private val appInfoProvider: AppInfoProvider,
    private val tokenHolder: DiversionTokenHolder,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        // header() replaces any value already set under the same name, so these headers are
        // overwritten, not duplicated.
        val requestBuilder = original.newBuilder()
            .header(HEADER_CHANNEL, appInfoProvider.diversionChannel)
            .header(HEADER_APP_VERSION, appInfoProvider.versionName)
            .header(HEADER_APP_BUILD, appInfoProvider.versionCode)
            .header(HEADER_APP_PLATFORM, PLATFORM_ANDROID)

        // A null or blank token such as "  " adds nothing, so any Authorization header already on
        // the original request passes through unchanged.
        tokenHolder.get()
            ?.takeIf { it.isNotBlank() }
            ?.let { requestBuilder.header(HEADER_AUTHORIZATION, "Bearer $it") }

        // The response is returned as is, with no retry.
        return chain.proceed(requestBuilder.build())
    }

    private companion object {
        const val HEADER_CHANNEL = "X-Pkg-Channel"
        const val HEADER_APP_VERSION = "X-App-Version"
        const val HEADER_APP_BUILD = "X-App-Build"
        const val HEADER_APP_PLATFORM = "X-App-Platform"
        const val HEADER_AUTHORIZATION = "Authorization"
        const val PLATFORM_ANDROID = "android"
    }
}
