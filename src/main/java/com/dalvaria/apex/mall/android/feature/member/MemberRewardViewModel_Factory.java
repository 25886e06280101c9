/*
 * Builds MemberRewardViewModel instances for Dagger. Each get() call asks the MemberCardRepository
 * provider and then the BannerRepository provider, and passes both results to newInstance, which
 * calls the constructor in that order. The constructor is private, so factories come from create.
 */
package com.dalvaria.apex.mall.android.feature.member;

import com.dalvaria.apex.mall.android.core.data.repository.BannerRepository;
import com.dalvaria.apex.mall.android.core.data.repository.MemberCardRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MemberRewardViewModel_Factory implements Factory<MemberRewardViewModel> {
  private final Provider<MemberCardRepository> memberCardRepositoryProvider;

  private final Provider<BannerRepository> bannerRepositoryProvider;

  private MemberRewardViewModel_Factory(
      Provider<MemberCardRepository> memberCardRepositoryProvider,
      Provider<BannerRepository> bannerRepositoryProvider) {
    this.memberCardRepositoryProvider = memberCardRepositoryProvider;
    this.bannerRepositoryProvider = bannerRepositoryProvider;
  }

  @Override
  public MemberRewardViewModel get() {
    // Providers are resolved on every call, so whether view models share a repository depends on
    // each provider's scoping.
    return newInstance(memberCardRepositoryProvider.get(), bannerRepositoryProvider.get());
  }

  public static MemberRewardViewModel_Factory create(
      Provider<MemberCardRepository> memberCardRepositoryProvider,
      Provider<BannerRepository> bannerRepositoryProvider) {
    return new MemberRewardViewModel_Factory(memberCardRepositoryProvider, bannerRepositoryProvider);
  }

  public static MemberRewardViewModel newInstance(MemberCardRepository memberCardRepository,
      BannerRepository bannerRepository) {
    return new MemberRewardViewModel(memberCardRepository, bannerRepository);
  }
}
