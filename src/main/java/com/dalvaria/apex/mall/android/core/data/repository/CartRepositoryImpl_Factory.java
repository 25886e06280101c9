/*
 * Builds CartRepositoryImpl objects from a CartApi provider and a CoroutineDispatcher provider.
 * get reads both and passes them to newInstance, which calls the constructor directly.
 */
package com.dalvaria.apex.mall.android.core.data.repository;

import com.dalvaria.apex.mall.android.core.network.api.CartApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CartRepositoryImpl_Factory implements Factory<CartRepositoryImpl> {
  private final Provider<CartApi> cartApiProvider;

  /**
   * Its value is passed to the repository as ioDispatcher.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private CartRepositoryImpl_Factory(Provider<CartApi> cartApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.cartApiProvider = cartApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public CartRepositoryImpl get() {
    // A separate repository is constructed on every call, and no instance is kept here.
    return newInstance(cartApiProvider.get(), ioDispatcherProvider.get());
  }

  public static CartRepositoryImpl_Factory create(Provider<CartApi> cartApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new CartRepositoryImpl_Factory(cartApiProvider, ioDispatcherProvider);
  }

  public static CartRepositoryImpl newInstance(CartApi cartApi, CoroutineDispatcher ioDispatcher) {
    return new CartRepositoryImpl(cartApi, ioDispatcher);
  }
}
