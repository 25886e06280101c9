/*
 * Builds DiyRepositoryImpl objects from a DiyApi provider and a CoroutineDispatcher provider. get
 * reads both and passes them to newInstance, which constructs the repository.
 */
package com.dalvaria.apex.mall.android.core.data.repository;

import com.dalvaria.apex.mall.android.core.network.api.DiyApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DiyRepositoryImpl_Factory implements Factory<DiyRepositoryImpl> {
  private final Provider<DiyApi> diyApiProvider;

  /**
   * Its value becomes the repository's ioDispatcher.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private DiyRepositoryImpl_Factory(Provider<DiyApi> diyApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.diyApiProvider = diyApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public DiyRepositoryImpl get() {
    // No caching happens in the factory, so each call yields a newly constructed repository.
    return newInstance(diyApiProvider.get(), ioDispatcherProvider.get());
  }

  public static DiyRepositoryImpl_Factory create(Provider<DiyApi> diyApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new DiyRepositoryImpl_Factory(diyApiProvider, ioDispatcherProvider);
  }

  public static DiyRepositoryImpl newInstance(DiyApi diyApi, CoroutineDispatcher ioDispatcher) {
    return new DiyRepositoryImpl(diyApi, ioDispatcher);
  }
}
