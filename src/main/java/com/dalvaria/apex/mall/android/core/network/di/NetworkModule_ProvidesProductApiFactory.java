/*
 * Builds a ProductApi on demand: get pulls a Retrofit from the stored provider and passes it to
 * the static providesProductApi, which delegates to NetworkModule.INSTANCE and fails fast on a
 * null return.
 */
package com.dalvaria.apex.mall.android.core.network.di;

import com.dalvaria.apex.mall.android.core.network.api.ProductApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesProductApiFactory implements Factory<ProductApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidesProductApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProductApi get() {
    // The provider is asked anew on each call, so whether the Retrofit is shared depends on that
    // provider, not on this class.
    return providesProductApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesProductApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesProductApiFactory(retrofitProvider);
  }

  public static ProductApi providesProductApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesProductApi(retrofit));
  }
}
