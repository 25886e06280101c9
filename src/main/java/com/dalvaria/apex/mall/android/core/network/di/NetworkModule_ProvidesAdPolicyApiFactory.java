/*
 * Provides AdPolicyApi for injection by resolving the Retrofit dependency at get time and
 * delegating to NetworkModule.providesAdPolicyApi, whose result is null-checked before it is
 * returned.
 */
package com.dalvaria.apex.mall.android.core.network.di;

import com.dalvaria.apex.mall.android.core.network.api.AdPolicyApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesAdPolicyApiFactory implements Factory<AdPolicyApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidesAdPolicyApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AdPolicyApi get() {
    return providesAdPolicyApi(retrofitProvider.get());
  }

  /**
   * Stores the provider only; no Retrofit is requested until get runs.
   */
  public static NetworkModule_ProvidesAdPolicyApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesAdPolicyApiFactory(retrofitProvider);
  }

  public static AdPolicyApi providesAdPolicyApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // dependents never receive a null AdPolicyApi.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesAdPolicyApi(retrofit));
  }
}
