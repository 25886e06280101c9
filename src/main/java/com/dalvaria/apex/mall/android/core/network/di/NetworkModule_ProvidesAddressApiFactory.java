/*
 * Bridges the injector to NetworkModule.providesAddressApi: get resolves the held Retrofit
 * provider, and the static method builds and null-checks the AddressApi.
 */
package com.dalvaria.apex.mall.android.core.network.di;

import com.dalvaria.apex.mall.android.core.network.api.AddressApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesAddressApiFactory implements Factory<AddressApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidesAddressApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AddressApi get() {
    // Each call asks the provider for a Retrofit again; any caching depends on that provider, not
    // on this factory.
    return providesAddressApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesAddressApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesAddressApiFactory(retrofitProvider);
  }

  public static AddressApi providesAddressApi(Retrofit retrofit) {
    // A null from the module raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesAddressApi(retrofit));
  }
}
