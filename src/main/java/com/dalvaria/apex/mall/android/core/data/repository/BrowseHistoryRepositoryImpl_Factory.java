/*
 * Builds BrowseHistoryRepositoryImpl objects for Dagger. The factory holds a BrowseHistoryApi
 * provider and a CoroutineDispatcher provider. get resolves both and forwards them to newInstance,
 * which constructs the repository with the API first and the dispatcher second.
 */
package com.dalvaria.apex.mall.android.core.data.repository;

import com.dalvaria.apex.mall.android.core.network.api.BrowseHistoryApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class BrowseHistoryRepositoryImpl_Factory implements Factory<BrowseHistoryRepositoryImpl> {
  private final Provider<BrowseHistoryApi> browseHistoryApiProvider;

  /**
   * Supplies the ioDispatcher handed to the repository.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private BrowseHistoryRepositoryImpl_Factory(
      Provider<BrowseHistoryApi> browseHistoryApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.browseHistoryApiProvider = browseHistoryApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public BrowseHistoryRepositoryImpl get() {
    // Nothing is cached, so each call reads both providers and returns a newly constructed
    // repository.
    return newInstance(browseHistoryApiProvider.get(), ioDispatcherProvider.get());
  }

  public static BrowseHistoryRepositoryImpl_Factory create(
      Provider<BrowseHistoryApi> browseHistoryApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new BrowseHistoryRepositoryImpl_Factory(browseHistoryApiProvider, ioDispatcherProvider);
  }

  /**
   * Static entry point for callers that already hold both dependencies.
   */
  public static BrowseHistoryRepositoryImpl newInstance(BrowseHistoryApi browseHistoryApi,
      CoroutineDispatcher ioDispatcher) {
    return new BrowseHistoryRepositoryImpl(browseHistoryApi, ioDispatcher);
  }
}
