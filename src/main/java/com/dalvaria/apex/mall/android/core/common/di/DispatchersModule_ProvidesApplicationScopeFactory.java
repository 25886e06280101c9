/*
 * Supplies the application-wide CoroutineScope to Dagger. get takes a CoroutineDispatcher from its
 * provider and passes it to DispatchersModule.INSTANCE.providesApplicationScope.
 */
package com.dalvaria.apex.mall.android.core.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class DispatchersModule_ProvidesApplicationScopeFactory implements Factory<CoroutineScope> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private DispatchersModule_ProvidesApplicationScopeFactory(
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CoroutineScope get() {
    // The dispatcher is fetched on every call, before the module method runs.
    return providesApplicationScope(dispatcherProvider.get());
  }

  public static DispatchersModule_ProvidesApplicationScopeFactory create(
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new DispatchersModule_ProvidesApplicationScopeFactory(dispatcherProvider);
  }

  public static CoroutineScope providesApplicationScope(CoroutineDispatcher dispatcher) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null scope fails here at injection time rather than later, where it is used.
    return Preconditions.checkNotNullFromProvides(DispatchersModule.INSTANCE.providesApplicationScope(dispatcher));
  }
}
