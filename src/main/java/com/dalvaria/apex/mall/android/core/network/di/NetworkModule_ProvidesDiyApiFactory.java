/*
 * Supplies DiyApi for injection by resolving a Retrofit from its provider and delegating to
 * NetworkModule.providesDiyApi.
 */
package com.dalvaria.apex.mall.android.core.network.di;

import com.dalvaria.apex.mall.android.core.network.api.DiyApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesDiyApiFactory implements Factory<DiyApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidesDiyApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DiyApi get() {
    // The Retrofit lookup happens on each call, which defers that dependency until the first
    // request.
    return providesDiyApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesDiyApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesDiyApiFactory(retrofitProvider);
  }

  public static DiyApi providesDiyApi(Retrofit retrofit) {
    // Callers holding a Retrofit can call this directly; a null result throws NullPointerException
    // rather than being injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesDiyApi(retrofit));
  }
}
