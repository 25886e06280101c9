/*
 * Yields a TradeOrderApi: get resolves the Retrofit provider, and the static providesTradeOrderApi
 * passes that Retrofit to NetworkModule.INSTANCE, failing with an exception if the module returns
 * null.
 */
package com.dalvaria.apex.mall.android.core.network.di;

import com.dalvaria.apex.mall.android.core.network.api.TradeOrderApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesTradeOrderApiFactory implements Factory<TradeOrderApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidesTradeOrderApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TradeOrderApi get() {
    return providesTradeOrderApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesTradeOrderApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesTradeOrderApiFactory(retrofitProvider);
  }

  /**
   * Can be called directly with an existing Retrofit, bypassing the provider; the same null check
   * applies either way.
   */
  public static TradeOrderApi providesTradeOrderApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesTradeOrderApi(retrofit));
  }
}
