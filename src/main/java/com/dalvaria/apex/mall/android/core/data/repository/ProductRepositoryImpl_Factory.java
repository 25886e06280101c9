/*
 * Produces ProductRepositoryImpl objects that combine a ProductApi with a CoroutineDispatcher. The
 * graph obtains the factory through create, and then each get resolves the API and the dispatcher
 * from their providers and forwards them to newInstance, which alone calls the constructor here.
 */
package com.dalvaria.apex.mall.android.core.data.repository;

import com.dalvaria.apex.mall.android.core.network.api.ProductApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ProductRepositoryImpl_Factory implements Factory<ProductRepositoryImpl> {
  private final Provider<ProductApi> productApiProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Private, so create is the way to build this factory from outside the class; both providers are
   * kept for later resolution.
   */
  private ProductRepositoryImpl_Factory(Provider<ProductApi> productApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.productApiProvider = productApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ProductRepositoryImpl get() {
    return newInstance(productApiProvider.get(), ioDispatcherProvider.get());
  }

  public static ProductRepositoryImpl_Factory create(Provider<ProductApi> productApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ProductRepositoryImpl_Factory(productApiProvider, ioDispatcherProvider);
  }

  public static ProductRepositoryImpl newInstance(ProductApi productApi,
      CoroutineDispatcher ioDispatcher) {
    return new ProductRepositoryImpl(productApi, ioDispatcher);
  }
}
