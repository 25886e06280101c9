/*
 * Builds CouponListViewModel instances for Dagger: create wraps a CouponRepository provider, and
 * each get call asks that provider for a repository and passes it to newInstance, which calls the
 * constructor.
 */
package com.dalvaria.apex.mall.android.feature.mine;

import com.dalvaria.apex.mall.android.core.data.repository.CouponRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CouponListViewModel_Factory implements Factory<CouponListViewModel> {
  private final Provider<CouponRepository> couponRepositoryProvider;

  private CouponListViewModel_Factory(Provider<CouponRepository> couponRepositoryProvider) {
    this.couponRepositoryProvider = couponRepositoryProvider;
  }

  @Override
  public CouponListViewModel get() {
    // Resolves the repository on every call, so whether view models share one repository depends
    // on the provider's scope.
    return newInstance(couponRepositoryProvider.get());
  }

  public static CouponListViewModel_Factory create(
      Provider<CouponRepository> couponRepositoryProvider) {
    return new CouponListViewModel_Factory(couponRepositoryProvider);
  }

  public static CouponListViewModel newInstance(CouponRepository couponRepository) {
    return new CouponListViewModel(couponRepository);
  }
}
