/*
 * Lets Dagger satisfy every AppInfoProvider request with MallAppInfoProvider.
 */
package com.dalvaria.apex.mall.android.di

import com.dalvaria.apex.mall.android.core.network.AppInfoProvider
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

/** Dagger module: binds [AppInfoProvider] to [MallAppInfoProvider]. */
@Module
abstract class AppInfoModule {

    @Binds
    @Singleton
    abstract fun bindAppInfoProvider(impl: MallAppInfoProvider): AppInfoProvider
}
