/*
 * Supplies a PayApi to the dependency graph: get fetches a Retrofit from the held provider on each
 * call and hands it to NetworkModule.INSTANCE.providesPayApi, with a null result rejected.
 */
package com.dalvaria.apex.mall.android.core.network.di;

import com.dalvaria.apex.mall.android.core.network.api.PayApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesPayApiFactory implements Factory<PayApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidesPayApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PayApi get() {
    return providesPayApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesPayApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesPayApiFactory(retrofitProvider);
  }

  public static PayApi providesPayApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so get never hands out a
    // null PayApi.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesPayApi(retrofit));
  }
}
