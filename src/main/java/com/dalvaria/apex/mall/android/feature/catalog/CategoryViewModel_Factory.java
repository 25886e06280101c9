/*
 * Builds CategoryViewModel for Dagger: create wraps a ProductRepository provider, and each get
 * asks that provider for a repository and hands it to newInstance, which calls the constructor.
 */
package com.dalvaria.apex.mall.android.feature.catalog;

import com.dalvaria.apex.mall.android.core.data.repository.ProductRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CategoryViewModel_Factory implements Factory<CategoryViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private CategoryViewModel_Factory(Provider<ProductRepository> productRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public CategoryViewModel get() {
    // Makes a new view model on every call; whether the repository is shared is up to the
    // provider.
    return newInstance(productRepositoryProvider.get());
  }

  public static CategoryViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider) {
    return new CategoryViewModel_Factory(productRepositoryProvider);
  }

  public static CategoryViewModel newInstance(ProductRepository productRepository) {
    return new CategoryViewModel(productRepository);
  }
}
