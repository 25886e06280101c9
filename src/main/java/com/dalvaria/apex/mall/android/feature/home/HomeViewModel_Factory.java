/*
 * Builds HomeViewModel instances for Dagger. The factory keeps one provider per repository. Each
 * get() call asks the DiyRepository, ProductRepository and BannerRepository providers in that
 * order and hands the three results to newInstance, which passes them to the constructor in the
 * same order. The constructor is private, so create is the way to obtain a factory.
 */
package com.dalvaria.apex.mall.android.feature.home;

import com.dalvaria.apex.mall.android.core.data.repository.BannerRepository;
import com.dalvaria.apex.mall.android.core.data.repository.DiyRepository;
import com.dalvaria.apex.mall.android.core.data.repository.ProductRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<DiyRepository> diyRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<BannerRepository> bannerRepositoryProvider;

  private HomeViewModel_Factory(Provider<DiyRepository> diyRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<BannerRepository> bannerRepositoryProvider) {
    this.diyRepositoryProvider = diyRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.bannerRepositoryProvider = bannerRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // Providers are queried on every call, so whether two view models share a repository depends
    // on how each provider is scoped, not on this factory.
    return newInstance(diyRepositoryProvider.get(), productRepositoryProvider.get(), bannerRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<DiyRepository> diyRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<BannerRepository> bannerRepositoryProvider) {
    return new HomeViewModel_Factory(diyRepositoryProvider, productRepositoryProvider, bannerRepositoryProvider);
  }

  public static HomeViewModel newInstance(DiyRepository diyRepository,
      ProductRepository productRepository, BannerRepository bannerRepository) {
    return new HomeViewModel(diyRepository, productRepository, bannerRepository);
  }
}
