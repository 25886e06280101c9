/*
 * Reads and writes the app's key-value preferences through one DataStore. Each read is a Flow
 * mapped from the store's data, with a default for an absent key, and each write is a suspending
 * edit. The session fields live under separate keys: saveSession rewrites all of them,
 * updateTokens only the token fields, and clearSession removes them. Apart from the
 * personalized-ads switch, each flag setter here writes only true.
 */
package com.dalvaria.apex.mall.android.core.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.dalvaria.apex.mall.android.core.model.UserSession
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * 本地偏好存储（Preferences DataStore）：登录会话、隐私同意、个性化广告开关、
 * 会员卡激活、激活上报与分流匹配标记。
 */
@Singleton
class MallPreferencesDataSource @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {
    /** 当前会话；未登录时为 `UserSession()`。 */
    fun getSession(): Flow<UserSession> = dataStore.data.map { p ->
        UserSession(
            userId = p[USER_ID],
            mobile = p[MOBILE],
            accessToken = p[ACCESS_TOKEN],
            refreshToken = p[REFRESH_TOKEN],
            expiresTime = p[EXPIRES_TIME] ?: 0L,
        )
    }

    /** 同步读取 accessToken，供 OkHttp 线程上的拦截器使用。 */
    fun getAccessTokenBlocking(): String? = runBlocking { dataStore.data.first()[ACCESS_TOKEN] }

    /**
     * A null field removes its key, so a value from an earlier session cannot linger. expiresTime
     * is always written.
     */
    suspend fun saveSession(session: UserSession) {
        dataStore.edit { p ->
            p.putOrRemove(USER_ID, session.userId)
            p.putOrRemove(MOBILE, session.mobile)
            p.putOrRemove(ACCESS_TOKEN, session.accessToken)
            p.putOrRemove(REFRESH_TOKEN, session.refreshToken)
            p[EXPIRES_TIME] = session.expiresTime
        }
    }

    /**
     * 刷新令牌后写回：响应未带 refreshToken 时保留原值；未带过期时间时记 0（未知）。
     */
    suspend fun updateTokens(accessToken: String, refreshToken: String?, expiresTime: Long?) {
        dataStore.edit { p ->
            p[ACCESS_TOKEN] = accessToken
            if (refreshToken != null) p[REFRESH_TOKEN] = refreshToken
            p[EXPIRES_TIME] = expiresTime ?: 0L
        }
    }

    /**
     * Only the session keys are removed; the consent, ads, member-card, activation and match flags
     * survive logout.
     */
    suspend fun clearSession() {
        dataStore.edit { p ->
            p.remove(USER_ID)
            p.remove(MOBILE)
            p.remove(ACCESS_TOKEN)
            p.remove(REFRESH_TOKEN)
            p.remove(EXPIRES_TIME)
        }
    }

    /** 是否已同意隐私政策；默认 false。 */
    val privacyAgreed: Flow<Boolean> = dataStore.data.map { it[PRIVACY_AGREED] ?: false }

    suspend fun setPrivacyAgreed() {
        dataStore.edit { it[PRIVACY_AGREED] = true }
    }

    /** 是否允许个性化广告；默认 true。 */
    val personalizedAdsEnabled: Flow<Boolean> = dataStore.data.map { it[PERSONALIZED_ADS] ?: true }

    suspend fun setPersonalizedAdsEnabled(enabled: Boolean) {
        dataStore.edit { it[PERSONALIZED_ADS] = enabled }
    }

    /**
     * Defaults to false until markMemberCardActivated writes true.
     */
    val memberCardActivated: Flow<Boolean> = dataStore.data.map { it[MEMBER_CARD_ACTIVATED] ?: false }

    suspend fun markMemberCardActivated() {
        dataStore.edit { it[MEMBER_CARD_ACTIVATED] = true }
    }

    /**
     * Reads a single snapshot rather than a Flow, so the caller sees the value only as of the
     * call.
     */
    suspend fun isActivationReported(): Boolean = dataStore.data.first()[ACTIVATION_REPORTED] ?: false

    suspend fun markActivationReported() {
        dataStore.edit { it[ACTIVATION_REPORTED] = true }
    }

    /** 分流匹配是否已成功；默认 false，只置不清。 */
    val youxiangMatched: Flow<Boolean> = dataStore.data.map { it[YOUXIANG_MATCHED] ?: false }

    suspend fun markYouxiangMatched() {
        dataStore.edit { it[YOUXIANG_MATCHED] = true }
    }

    /**
     * This helper exists because a preference cannot hold null; a null value removes the key
     * instead.
     */
    private fun <T> androidx.datastore.preferences.core.MutablePreferences.putOrRemove(
        key: Preferences.Key<T>,
        value: T?,
    ) {
        if (value == null) remove(key) else set(key, value)
    }

    /**
     * These names are the keys stored in the file; renaming one would leave data saved under the
     * old name unread.
     */
    private companion object {
        val USER_ID = longPreferencesKey("user_id")
        val MOBILE = stringPreferencesKey("mobile")
        val ACCESS_TOKEN = stringPreferencesKey("access_token")
        val REFRESH_TOKEN = stringPreferencesKey("refresh_token")
        val EXPIRES_TIME = longPreferencesKey("expires_time")
        val PRIVACY_AGREED = booleanPreferencesKey("privacy_agreed")
        val PERSONALIZED_ADS = booleanPreferencesKey("personalized_ads_enabled")
        val MEMBER_CARD_ACTIVATED = booleanPreferencesKey("member_card_activated")
        val ACTIVATION_REPORTED = booleanPreferencesKey("activation_reported")
        val YOUXIANG_MATCHED = booleanPreferencesKey("youxiang_matched")
    }
}
