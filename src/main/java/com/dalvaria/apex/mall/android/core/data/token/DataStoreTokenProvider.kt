/*
 * Supplies the network layer's TokenProvider by reading the stored access token synchronously,
 * blocking the calling thread, and returns it as stored, including null, without checking expiry.
 */
package com.dalvaria.apex.mall.android.core.data.token

import com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource
import com.dalvaria.apex.mall.android.core.network.TokenProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * [TokenProvider] 真实实现：同步读 DataStore 中的 access token。
 */
@Singleton
class DataStoreTokenProvider @Inject constructor(
    private val preferences: MallPreferencesDataSource,
) : TokenProvider {
    override fun getToken(): String? = preferences.getAccessTokenBlocking()
}
