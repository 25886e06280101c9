/*
 * Builds MineViewModel instances from eight repositories: create stores one provider per
 * repository, and each get call pulls a value from every provider and hands all eight to
 * newInstance, which forwards them to the MineViewModel constructor. The provider fields, the
 * constructor parameters and newInstance all keep the same order: member, auth, order, coupon,
 * diy, pay, banner, diversion. Because newInstance is static, it can also build the view model
 * directly from repositories already in hand.
 */
package com.dalvaria.apex.mall.android.feature.mine;

import com.dalvaria.apex.mall.android.core.data.repository.AuthRepository;
import com.dalvaria.apex.mall.android.core.data.repository.BannerRepository;
import com.dalvaria.apex.mall.android.core.data.repository.CouponRepository;
import com.dalvaria.apex.mall.android.core.data.repository.DiversionRepository;
import com.dalvaria.apex.mall.android.core.data.repository.DiyRepository;
import com.dalvaria.apex.mall.android.core.data.repository.MemberRepository;
import com.dalvaria.apex.mall.android.core.data.repository.OrderRepository;
import com.dalvaria.apex.mall.android.core.data.repository.PayRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MineViewModel_Factory implements Factory<MineViewModel> {
  /**
   * Each provider field is final and set once in the constructor, and get is the only method that
   * reads these fields.
   */
  private final Provider<MemberRepository> memberRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<CouponRepository> couponRepositoryProvider;

  private final Provider<DiyRepository> diyRepositoryProvider;

  private final Provider<PayRepository> payRepositoryProvider;

  private final Provider<BannerRepository> bannerRepositoryProvider;

  private final Provider<DiversionRepository> diversionRepositoryProvider;

  /**
   * Private, so instances come only from create; the providers are stored as given, with no null
   * checks.
   */
  private MineViewModel_Factory(Provider<MemberRepository> memberRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<CouponRepository> couponRepositoryProvider,
      Provider<DiyRepository> diyRepositoryProvider, Provider<PayRepository> payRepositoryProvider,
      Provider<BannerRepository> bannerRepositoryProvider,
      Provider<DiversionRepository> diversionRepositoryProvider) {
    this.memberRepositoryProvider = memberRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.couponRepositoryProvider = couponRepositoryProvider;
    this.diyRepositoryProvider = diyRepositoryProvider;
    this.payRepositoryProvider = payRepositoryProvider;
    this.bannerRepositoryProvider = bannerRepositoryProvider;
    this.diversionRepositoryProvider = diversionRepositoryProvider;
  }

  @Override
  public MineViewModel get() {
    // Calls all eight providers left to right each time, so a provider that throws stops
    // construction before any view model exists.
    return newInstance(memberRepositoryProvider.get(), authRepositoryProvider.get(), orderRepositoryProvider.get(), couponRepositoryProvider.get(), diyRepositoryProvider.get(), payRepositoryProvider.get(), bannerRepositoryProvider.get(), diversionRepositoryProvider.get());
  }

  /**
   * Every parameter has a distinct type, so passing the providers in the wrong order fails to
   * compile rather than wiring the wrong repository.
   */
  public static MineViewModel_Factory create(
      Provider<MemberRepository> memberRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<CouponRepository> couponRepositoryProvider,
      Provider<DiyRepository> diyRepositoryProvider, Provider<PayRepository> payRepositoryProvider,
      Provider<BannerRepository> bannerRepositoryProvider,
      Provider<DiversionRepository> diversionRepositoryProvider) {
    return new MineViewModel_Factory(memberRepositoryProvider, authRepositoryProvider, orderRepositoryProvider, couponRepositoryProvider, diyRepositoryProvider, payRepositoryProvider, bannerRepositoryProvider, diversionRepositoryProvider);
  }

  public static MineViewModel newInstance(MemberRepository memberRepository,
      AuthRepository authRepository, OrderRepository orderRepository,
      CouponRepository couponRepository, DiyRepository diyRepository,
      PayRepository payRepository, BannerRepository bannerRepository,
      DiversionRepository diversionRepository) {
    // Repositories reach the constructor in parameter order; any change to the MineViewModel
    // constructor signature needs matching changes here, in create and in get.
    return new MineViewModel(memberRepository, authRepository, orderRepository, couponRepository, diyRepository, payRepository, bannerRepository, diversionRepository);
  }
}
