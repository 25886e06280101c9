/*
 * Supplies the coroutine dispatchers under the Dispatcher qualifier and one shared application
 * scope built on them.
 */
package com.dalvaria.apex.mall.android.core.common.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Dagger module: provides [kotlinx.coroutines.Dispatchers] via the [Dispatcher] qualifier,
 * and an application-scoped [kotlinx.coroutines.CoroutineScope].
 */
@Module
object DispatchersModule {

    @Provides
    @Dispatcher(MallDispatcher.IO)
    fun providesIODispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Provides
    @Dispatcher(MallDispatcher.Default)
    fun providesDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    /**
     * The scope reuses the Default dispatcher binding above, and SupervisorJob keeps one failed
     * child from cancelling the scope or its siblings.
     */
    @Provides
    @Singleton
    @ApplicationScope
    fun providesApplicationScope(
        @Dispatcher(MallDispatcher.Default) dispatcher: CoroutineDispatcher,
    ): CoroutineScope = CoroutineScope(SupervisorJob() + dispatcher)
}
