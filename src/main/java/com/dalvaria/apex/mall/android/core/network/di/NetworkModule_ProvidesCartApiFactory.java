/*
 * Produces CartApi for injection from a provided Retrofit through NetworkModule.providesCartApi.
 */
package com.dalvaria.apex.mall.android.core.network.di;

import com.dalvaria.apex.mall.android.core.network.api.CartApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesCartApiFactory implements Factory<CartApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidesCartApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CartApi get() {
    // The Retrofit is resolved on each call, which defers that dependency until a CartApi is
    // actually requested.
    return providesCartApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesCartApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesCartApiFactory(retrofitProvider);
  }

  public static CartApi providesCartApi(Retrofit retrofit) {
    // Static entry point shared with get; a null module result throws NullPointerException rather
    // than reaching callers.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesCartApi(retrofit));
  }
}
