/*
 * Produces the Retrofit instance from three dependencies, an OkHttpClient, a kotlinx Json and an
 * AppInfoProvider, each read from its own provider when get runs. The static providesRetrofit lets
 * callers that already hold those objects skip the providers, and it forwards them to
 * NetworkModule.INSTANCE.providesRetrofit.
 */
package com.dalvaria.apex.mall.android.core.network.di;

import com.dalvaria.apex.mall.android.core.network.AppInfoProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<AppInfoProvider> appInfoProvider;

  private NetworkModule_ProvidesRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Json> jsonProvider, Provider<AppInfoProvider> appInfoProvider) {
    this.clientProvider = clientProvider;
    this.jsonProvider = jsonProvider;
    this.appInfoProvider = appInfoProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments are fetched in client, json, app-info order, which must match the parameter order
    // of providesRetrofit.
    return providesRetrofit(clientProvider.get(), jsonProvider.get(), appInfoProvider.get());
  }

  public static NetworkModule_ProvidesRetrofitFactory create(Provider<OkHttpClient> clientProvider,
      Provider<Json> jsonProvider, Provider<AppInfoProvider> appInfoProvider) {
    return new NetworkModule_ProvidesRetrofitFactory(clientProvider, jsonProvider, appInfoProvider);
  }

  public static Retrofit providesRetrofit(OkHttpClient client, Json json,
      AppInfoProvider appInfoProvider) {
    // A null from the module method raises an exception here instead of being returned to the
    // caller.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesRetrofit(client, json, appInfoProvider));
  }
}
