/*
 * Supplies ActivationApi to the injector by taking a Retrofit from the held provider on each get
 * and passing it to NetworkModule.providesActivationApi. The static method lets callers skip the
 * provider when they already hold a Retrofit.
 */
package com.dalvaria.apex.mall.android.core.network.di;

import com.dalvaria.apex.mall.android.core.network.api.ActivationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesActivationApiFactory implements Factory<ActivationApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidesActivationApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ActivationApi get() {
    return providesActivationApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesActivationApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesActivationApiFactory(retrofitProvider);
  }

  public static ActivationApi providesActivationApi(Retrofit retrofit) {
    // A null result from the module throws NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesActivationApi(retrofit));
  }
}
