/*
 * Supplies CouponApi objects by handing a Retrofit, taken from its provider at get time, to
 * NetworkModule.providesCouponApi.
 */
package com.dalvaria.apex.mall.android.core.network.di;

import com.dalvaria.apex.mall.android.core.network.api.CouponApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesCouponApiFactory implements Factory<CouponApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidesCouponApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CouponApi get() {
    // No instance is cached here; each call delegates again.
    return providesCouponApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesCouponApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesCouponApiFactory(retrofitProvider);
  }

  public static CouponApi providesCouponApi(Retrofit retrofit) {
    // The result is null-checked, so a null from the module becomes a NullPointerException at the
    // point of injection.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesCouponApi(retrofit));
  }
}
