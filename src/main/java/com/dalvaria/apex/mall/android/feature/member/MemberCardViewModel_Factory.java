/*
 * Builds MemberCardViewModel instances for Dagger. The factory keeps one provider per repository.
 * Each get() call asks the CouponRepository, BannerRepository and AuthRepository providers in that
 * order and hands the results to newInstance, which passes them to the constructor in the same
 * order. The constructor is private, so create is the way to build a factory from three providers.
 */
package com.dalvaria.apex.mall.android.feature.member;

import com.dalvaria.apex.mall.android.core.data.repository.AuthRepository;
import com.dalvaria.apex.mall.android.core.data.repository.BannerRepository;
import com.dalvaria.apex.mall.android.core.data.repository.CouponRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MemberCardViewModel_Factory implements Factory<MemberCardViewModel> {
  private final Provider<CouponRepository> couponRepositoryProvider;

  private final Provider<BannerRepository> bannerRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private MemberCardViewModel_Factory(Provider<CouponRepository> couponRepositoryProvider,
      Provider<BannerRepository> bannerRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.couponRepositoryProvider = couponRepositoryProvider;
    this.bannerRepositoryProvider = bannerRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public MemberCardViewModel get() {
    // Each call resolves all three providers again, so repository sharing between view models
    // follows each provider's own scoping, not this factory.
    return newInstance(couponRepositoryProvider.get(), bannerRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static MemberCardViewModel_Factory create(
      Provider<CouponRepository> couponRepositoryProvider,
      Provider<BannerRepository> bannerRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new MemberCardViewModel_Factory(couponRepositoryProvider, bannerRepositoryProvider, authRepositoryProvider);
  }

  public static MemberCardViewModel newInstance(CouponRepository couponRepository,
      BannerRepository bannerRepository, AuthRepository authRepository) {
    return new MemberCardViewModel(couponRepository, bannerRepository, authRepository);
  }
}
