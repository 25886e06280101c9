/*
 * Provides DiversionApi for injection, building it through NetworkModule.providesDiversionApi from
 * whichever Retrofit the held provider returns.
 */
package com.dalvaria.apex.mall.android.core.network.di;

import com.dalvaria.apex.mall.android.core.network.api.DiversionApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesDiversionApiFactory implements Factory<DiversionApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidesDiversionApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DiversionApi get() {
    // Which Retrofit arrives here depends on the provider wired in at create, not on this class.
    return providesDiversionApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesDiversionApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesDiversionApiFactory(retrofitProvider);
  }

  public static DiversionApi providesDiversionApi(Retrofit retrofit) {
    // A null DiversionApi from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesDiversionApi(retrofit));
  }
}
