/*
 * Builds CouponRepositoryImpl objects from a CouponApi provider and a CoroutineDispatcher
 * provider. create stores the providers. get resolves both and hands them to newInstance, which
 * constructs the repository.
 */
package com.dalvaria.apex.mall.android.core.data.repository;

import com.dalvaria.apex.mall.android.core.network.api.CouponApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CouponRepositoryImpl_Factory implements Factory<CouponRepositoryImpl> {
  private final Provider<CouponApi> couponApiProvider;

  /**
   * Provider for the dispatcher the repository receives as ioDispatcher.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private CouponRepositoryImpl_Factory(Provider<CouponApi> couponApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.couponApiProvider = couponApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public CouponRepositoryImpl get() {
    // Both providers are read afresh on each call, and a new repository is returned every time.
    return newInstance(couponApiProvider.get(), ioDispatcherProvider.get());
  }

  public static CouponRepositoryImpl_Factory create(Provider<CouponApi> couponApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new CouponRepositoryImpl_Factory(couponApiProvider, ioDispatcherProvider);
  }

  public static CouponRepositoryImpl newInstance(CouponApi couponApi,
      CoroutineDispatcher ioDispatcher) {
    return new CouponRepositoryImpl(couponApi, ioDispatcher);
  }
}
