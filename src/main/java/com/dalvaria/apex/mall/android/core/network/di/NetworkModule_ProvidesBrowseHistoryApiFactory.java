/*
 * Supplies BrowseHistoryApi to the injector: get pulls a Retrofit from the stored provider, and
 * NetworkModule.providesBrowseHistoryApi turns it into the service, which must be non-null.
 */
package com.dalvaria.apex.mall.android.core.network.di;

import com.dalvaria.apex.mall.android.core.network.api.BrowseHistoryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesBrowseHistoryApiFactory implements Factory<BrowseHistoryApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidesBrowseHistoryApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BrowseHistoryApi get() {
    return providesBrowseHistoryApi(retrofitProvider.get());
  }

  /**
   * Only captures the provider, so no Retrofit is requested until get.
   */
  public static NetworkModule_ProvidesBrowseHistoryApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesBrowseHistoryApiFactory(retrofitProvider);
  }

  public static BrowseHistoryApi providesBrowseHistoryApi(Retrofit retrofit) {
    // NullPointerException is thrown if the module returns null, which stops the null at injection
    // time.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesBrowseHistoryApi(retrofit));
  }
}
