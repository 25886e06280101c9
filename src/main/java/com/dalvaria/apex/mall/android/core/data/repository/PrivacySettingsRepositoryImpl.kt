/*
 * Delegates the personalized-ads flow and setter straight to MallPreferencesDataSource, keeping no
 * state of its own.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * [PrivacySettingsRepository] 的实现，转发至 [MallPreferencesDataSource]。
 */
class PrivacySettingsRepositoryImpl @Inject constructor(
    private val preferences: MallPreferencesDataSource,
) : PrivacySettingsRepository {

    /**
     * Read once at construction; collectors receive whatever the data source's flow emits.
     */
    override val personalizedAdsEnabled: Flow<Boolean> = preferences.personalizedAdsEnabled

    override suspend fun setPersonalizedAdsEnabled(enabled: Boolean) {
        preferences.setPersonalizedAdsEnabled(enabled)
    }
}
