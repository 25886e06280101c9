/*
 * Exposes the app version, channels and two API base URLs, each fixed once when the instance is
 * built. A JVM system property, if present, replaces the built-in base URL; otherwise the build
 * environment picks the test or production value.
 */
package com.dalvaria.apex.mall.android.di

import com.dalvaria.apex.mall.android.BuildConfig
import com.dalvaria.apex.mall.android.core.network.AppInfoProvider
import javax.inject.Inject

/**
 * 应用运行时信息：版本、渠道取自 [BuildConfig]；两个 API 基础 URL 按 `DEFAULT_ENV`
 * （`test` 用测试地址，其余用生产地址）选取。
 *
 * 本机联调/测试时可用 JVM 系统属性改指本机服务（值须以 `/` 结尾）：
 * - `mall.baseUrl`：业务 API，例如 `http://127.0.0.1:8080/app-api/`
 * - `mall.diversionBaseUrl`：分流 API
 */
class MallAppInfoProvider @Inject constructor() : AppInfoProvider {
    override val versionName: String = BuildConfig.VERSION_NAME
    /**
     * VERSION_CODE is converted with toString to fit the String property.
     */
    override val versionCode: String = BuildConfig.VERSION_CODE.toString()
    override val channel: String = BuildConfig.CHANNEL
    override val diversionChannel: String = BuildConfig.DIVERSION_CHANNEL

    /**
     * A system property that is present wins over build config; only an absent property falls
     * through to the test or production URL.
     */
    override val baseUrl: String = System.getProperty(PROP_BASE_URL)
        ?: if (isTestEnv) BuildConfig.TEST_BASE_URL else BuildConfig.PROD_BASE_URL

    override val diversionBaseUrl: String = System.getProperty(PROP_DIVERSION_BASE_URL)
        ?: if (isTestEnv) BuildConfig.DIVERSION_TEST_BASE_URL else BuildConfig.DIVERSION_PROD_BASE_URL

    /**
     * This is a getter without a backing field, so the initialisers above can call it even though
     * it is declared after them.
     */
    private val isTestEnv: Boolean get() = BuildConfig.DEFAULT_ENV == "test"

    /**
     * Names of the system properties read at construction.
     */
    companion object {
        const val PROP_BASE_URL = "mall.baseUrl"
        const val PROP_DIVERSION_BASE_URL = "mall.diversionBaseUrl"
    }
}
