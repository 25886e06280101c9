/*
 * Dagger module that supplies the app's Preferences DataStore, backed by a file derived from the
 * application context. @Singleton keeps it to one instance, because DataStore does not allow two
 * active instances on the same file in one process.
 */
package com.dalvaria.apex.mall.android.core.datastore.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
object DataStoreModule {

    /** 全应用唯一的偏好文件 `datastore/mall_preferences.preferences_pb`。 */
    @Provides
    @Singleton
    fun providesPreferencesDataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("mall_preferences") }
}
