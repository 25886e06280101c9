/*
 * Turns a Retrofit into an AdEventApi for injection: get reads the Retrofit provider on each call
 * and leaves the building to NetworkModule.providesAdEventApi.
 */
package com.dalvaria.apex.mall.android.core.network.di;

import com.dalvaria.apex.mall.android.core.network.api.AdEventApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesAdEventApiFactory implements Factory<AdEventApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidesAdEventApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AdEventApi get() {
    // The Retrofit is fetched only when an AdEventApi is requested, not when the factory is
    // created.
    return providesAdEventApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesAdEventApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesAdEventApiFactory(retrofitProvider);
  }

  public static AdEventApi providesAdEventApi(Retrofit retrofit) {
    // A null service from the module fails fast with NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesAdEventApi(retrofit));
  }
}
