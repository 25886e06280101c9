/*
 * Provides MemberAuthApi for injection: get resolves a Retrofit from the stored provider and
 * passes it to NetworkModule.providesMemberAuthApi, whose result must be non-null.
 */
package com.dalvaria.apex.mall.android.core.network.di;

import com.dalvaria.apex.mall.android.core.network.api.MemberAuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesMemberAuthApiFactory implements Factory<MemberAuthApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidesMemberAuthApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MemberAuthApi get() {
    // The Retrofit is requested from the provider on each call; this factory itself holds no
    // service instance.
    return providesMemberAuthApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesMemberAuthApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesMemberAuthApiFactory(retrofitProvider);
  }

  public static MemberAuthApi providesMemberAuthApi(Retrofit retrofit) {
    // A null from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesMemberAuthApi(retrofit));
  }
}
