/*
 * Produces MemberUserApi for the injector, creating it through NetworkModule.providesMemberUserApi
 * from a Retrofit supplied at get time.
 */
package com.dalvaria.apex.mall.android.core.network.di;

import com.dalvaria.apex.mall.android.core.network.api.MemberUserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesMemberUserApiFactory implements Factory<MemberUserApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidesMemberUserApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MemberUserApi get() {
    // The Retrofit is resolved on every call, so the module is invoked only when a MemberUserApi
    // is requested.
    return providesMemberUserApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesMemberUserApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesMemberUserApiFactory(retrofitProvider);
  }

  public static MemberUserApi providesMemberUserApi(Retrofit retrofit) {
    // A null from the module throws NullPointerException, which keeps null out of the object
    // graph.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesMemberUserApi(retrofit));
  }
}
