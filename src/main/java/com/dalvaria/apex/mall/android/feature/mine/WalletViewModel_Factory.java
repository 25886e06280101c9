/*
 * Creates WalletViewModel objects for Dagger from two providers, one for PayRepository and one for
 * CouponRepository. get() resolves both and passes them to the static newInstance, which
 * constructs a new view model on every call; create() only wraps the providers.
 */
package com.dalvaria.apex.mall.android.feature.mine;

import com.dalvaria.apex.mall.android.core.data.repository.CouponRepository;
import com.dalvaria.apex.mall.android.core.data.repository.PayRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WalletViewModel_Factory implements Factory<WalletViewModel> {
  private final Provider<PayRepository> payRepositoryProvider;

  private final Provider<CouponRepository> couponRepositoryProvider;

  /**
   * Private, so callers obtain instances through create().
   */
  private WalletViewModel_Factory(Provider<PayRepository> payRepositoryProvider,
      Provider<CouponRepository> couponRepositoryProvider) {
    this.payRepositoryProvider = payRepositoryProvider;
    this.couponRepositoryProvider = couponRepositoryProvider;
  }

  @Override
  public WalletViewModel get() {
    // The argument order must match the WalletViewModel constructor: pay repository first, then
    // coupon repository.
    return newInstance(payRepositoryProvider.get(), couponRepositoryProvider.get());
  }

  public static WalletViewModel_Factory create(Provider<PayRepository> payRepositoryProvider,
      Provider<CouponRepository> couponRepositoryProvider) {
    return new WalletViewModel_Factory(payRepositoryProvider, couponRepositoryProvider);
  }

  public static WalletViewModel newInstance(PayRepository payRepository,
      CouponRepository couponRepository) {
    // Callers that already hold both repositories can build the view model here without any
    // providers.
    return new WalletViewModel(payRepository, couponRepository);
  }
}
