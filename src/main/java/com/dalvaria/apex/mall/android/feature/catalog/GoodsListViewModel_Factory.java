/*
 * Builds GoodsListViewModel for Dagger: create wraps a ProductRepository provider, and each get
 * asks that provider for a repository and hands it to newInstance, which calls the constructor.
 */
package com.dalvaria.apex.mall.android.feature.catalog;

import com.dalvaria.apex.mall.android.core.data.repository.ProductRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GoodsListViewModel_Factory implements Factory<GoodsListViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private GoodsListViewModel_Factory(Provider<ProductRepository> productRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public GoodsListViewModel get() {
    // Makes a new view model on every call; whether the repository instance is shared is up to the
    // provider.
    return newInstance(productRepositoryProvider.get());
  }

  public static GoodsListViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider) {
    return new GoodsListViewModel_Factory(productRepositoryProvider);
  }

  public static GoodsListViewModel newInstance(ProductRepository productRepository) {
    return new GoodsListViewModel(productRepository);
  }
}
