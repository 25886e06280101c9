/*
 * Builds AreaRepositoryImpl objects. get pulls an AreaApi and a CoroutineDispatcher from the
 * stored providers and passes both to newInstance, which calls the constructor.
 */
package com.dalvaria.apex.mall.android.core.data.repository;

import com.dalvaria.apex.mall.android.core.network.api.AreaApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AreaRepositoryImpl_Factory implements Factory<AreaRepositoryImpl> {
  private final Provider<AreaApi> areaApiProvider;

  /**
   * Supplies the value given to the repository as ioDispatcher.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private AreaRepositoryImpl_Factory(Provider<AreaApi> areaApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.areaApiProvider = areaApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public AreaRepositoryImpl get() {
    // Both providers are read on every call, so each call yields a separately constructed
    // repository.
    return newInstance(areaApiProvider.get(), ioDispatcherProvider.get());
  }

  public static AreaRepositoryImpl_Factory create(Provider<AreaApi> areaApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new AreaRepositoryImpl_Factory(areaApiProvider, ioDispatcherProvider);
  }

  public static AreaRepositoryImpl newInstance(AreaApi areaApi, CoroutineDispatcher ioDispatcher) {
    return new AreaRepositoryImpl(areaApi, ioDispatcher);
  }
}
