/*
 * Exposes the personalized-ads preference as a Flow of its value, with a suspending setter to
 * change it.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import kotlinx.coroutines.flow.Flow

/**
 * 隐私控制设置仓库抽象：当前仅承载是否允许个性化广告。
 */
interface PrivacySettingsRepository {
    /** 是否允许个性化广告。 */
    val personalizedAdsEnabled: Flow<Boolean>

    suspend fun setPersonalizedAdsEnabled(enabled: Boolean)
}
