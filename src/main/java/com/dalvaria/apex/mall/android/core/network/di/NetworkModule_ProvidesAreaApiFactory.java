/*
 * Builds AreaApi for injection from a Retrofit supplied through a provider and hands construction
 * to NetworkModule.providesAreaApi.
 */
package com.dalvaria.apex.mall.android.core.network.di;

import com.dalvaria.apex.mall.android.core.network.api.AreaApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesAreaApiFactory implements Factory<AreaApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidesAreaApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AreaApi get() {
    // The Retrofit dependency is resolved only here, so it is not requested until an AreaApi is
    // needed.
    return providesAreaApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesAreaApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesAreaApiFactory(retrofitProvider);
  }

  public static AreaApi providesAreaApi(Retrofit retrofit) {
    // The module result is null-checked; a null throws NullPointerException instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesAreaApi(retrofit));
  }
}
