/*
 * Builds BannerRepositoryImpl objects from a BannerApi provider and a CoroutineDispatcher
 * provider. create keeps both providers. get reads each one and passes the results to newInstance,
 * which constructs the repository.
 */
package com.dalvaria.apex.mall.android.core.data.repository;

import com.dalvaria.apex.mall.android.core.network.api.BannerApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class BannerRepositoryImpl_Factory implements Factory<BannerRepositoryImpl> {
  private final Provider<BannerApi> bannerApiProvider;

  /**
   * Its value reaches the repository as the ioDispatcher constructor argument.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private BannerRepositoryImpl_Factory(Provider<BannerApi> bannerApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.bannerApiProvider = bannerApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public BannerRepositoryImpl get() {
    // Every call constructs a new repository from fresh provider reads.
    return newInstance(bannerApiProvider.get(), ioDispatcherProvider.get());
  }

  public static BannerRepositoryImpl_Factory create(Provider<BannerApi> bannerApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new BannerRepositoryImpl_Factory(bannerApiProvider, ioDispatcherProvider);
  }

  public static BannerRepositoryImpl newInstance(BannerApi bannerApi,
      CoroutineDispatcher ioDispatcher) {
    return new BannerRepositoryImpl(bannerApi, ioDispatcher);
  }
}
