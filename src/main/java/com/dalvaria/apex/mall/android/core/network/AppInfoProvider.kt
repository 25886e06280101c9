package com.dalvaria.apex.mall.android.core.network

/**
 * 应用运行时信息（Hilt 接口绑定）
 */
interface AppInfoProvider {
    /** 版本名 */
    val versionName: String

    /** 版本号 */
    val versionCode: String

    /** 应用渠道标识 */
    val channel: String

    /** 业务 API 基础 URL */
    val baseUrl: String

    /** 分流 API 基础 URL */
    val diversionBaseUrl: String

    /** 分流渠道号 */
    val diversionChannel: String
}
