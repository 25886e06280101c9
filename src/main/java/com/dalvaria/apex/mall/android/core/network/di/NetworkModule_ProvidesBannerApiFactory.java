/*
 * Provides BannerApi by passing a Retrofit from its provider into NetworkModule.providesBannerApi
 * and rejecting a null result.
 */
package com.dalvaria.apex.mall.android.core.network.di;

import com.dalvaria.apex.mall.android.core.network.api.BannerApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesBannerApiFactory implements Factory<BannerApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidesBannerApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BannerApi get() {
    // The provider is consulted on every call; this factory keeps no instance of its own between
    // calls.
    return providesBannerApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesBannerApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesBannerApiFactory(retrofitProvider);
  }

  public static BannerApi providesBannerApi(Retrofit retrofit) {
    // Usable directly when a Retrofit is already at hand, bypassing the provider; a null still
    // throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesBannerApi(retrofit));
  }
}
