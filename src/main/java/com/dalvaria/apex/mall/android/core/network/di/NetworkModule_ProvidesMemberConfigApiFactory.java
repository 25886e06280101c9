/*
 * Supplies MemberConfigApi by taking a Retrofit from its provider when get is called and handing
 * it to NetworkModule.providesMemberConfigApi.
 */
package com.dalvaria.apex.mall.android.core.network.di;

import com.dalvaria.apex.mall.android.core.network.api.MemberConfigApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesMemberConfigApiFactory implements Factory<MemberConfigApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidesMemberConfigApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MemberConfigApi get() {
    return providesMemberConfigApi(retrofitProvider.get());
  }

  /**
   * Stores the provider without calling it, so the Retrofit dependency stays unresolved until the
   * first get.
   */
  public static NetworkModule_ProvidesMemberConfigApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesMemberConfigApiFactory(retrofitProvider);
  }

  public static MemberConfigApi providesMemberConfigApi(Retrofit retrofit) {
    // Also callable directly with an existing Retrofit; a null module result throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesMemberConfigApi(retrofit));
  }
}
