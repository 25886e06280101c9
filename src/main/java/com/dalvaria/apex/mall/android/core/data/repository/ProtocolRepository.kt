/*
 * Declares one suspending call that returns both protocol texts wrapped in a Result.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.model.AppProtocols

/**
 * 协议正文供给：优先取远端，拉取失败时使用内置副本。
 */
interface ProtocolRepository {
    suspend fun getProtocols(): Result<AppProtocols>
}
