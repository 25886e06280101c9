/*
 * Builds CityRepositoryImpl objects from an Android Context provider and a CoroutineDispatcher
 * provider. Unlike most repository factories here, it takes no network API. get reads both
 * providers and passes the values to newInstance.
 */
package com.dalvaria.apex.mall.android.core.data.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CityRepositoryImpl_Factory implements Factory<CityRepositoryImpl> {
  /**
   * Supplies the Context passed as the repository's first constructor argument.
   */
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private CityRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public CityRepositoryImpl get() {
    // Each call reads both providers and constructs a new repository.
    return newInstance(contextProvider.get(), ioDispatcherProvider.get());
  }

  public static CityRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new CityRepositoryImpl_Factory(contextProvider, ioDispatcherProvider);
  }

  public static CityRepositoryImpl newInstance(Context context, CoroutineDispatcher ioDispatcher) {
    return new CityRepositoryImpl(context, ioDispatcher);
  }
}
