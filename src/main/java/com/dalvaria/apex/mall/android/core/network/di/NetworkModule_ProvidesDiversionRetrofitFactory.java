/*
 * Assembles a Retrofit for injection from an OkHttpClient, a kotlinx Json instance and an
 * AppInfoProvider, each pulled from its provider at get time and handed to
 * NetworkModule.providesDiversionRetrofit. Which OkHttpClient arrives depends on the provider
 * wired in at create; this class does not choose between clients.
 */
package com.dalvaria.apex.mall.android.core.network.di;

import com.dalvaria.apex.mall.android.core.network.AppInfoProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesDiversionRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<AppInfoProvider> appInfoProvider;

  private NetworkModule_ProvidesDiversionRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Json> jsonProvider, Provider<AppInfoProvider> appInfoProvider) {
    this.clientProvider = clientProvider;
    this.jsonProvider = jsonProvider;
    this.appInfoProvider = appInfoProvider;
  }

  @Override
  public Retrofit get() {
    // Providers resolve in order: client, then json, then app info. If client construction fails,
    // the other two providers are never called.
    return providesDiversionRetrofit(clientProvider.get(), jsonProvider.get(), appInfoProvider.get());
  }

  public static NetworkModule_ProvidesDiversionRetrofitFactory create(
      Provider<OkHttpClient> clientProvider, Provider<Json> jsonProvider,
      Provider<AppInfoProvider> appInfoProvider) {
    return new NetworkModule_ProvidesDiversionRetrofitFactory(clientProvider, jsonProvider, appInfoProvider);
  }

  public static Retrofit providesDiversionRetrofit(OkHttpClient client, Json json,
      AppInfoProvider appInfo) {
    // A null Retrofit from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesDiversionRetrofit(client, json, appInfo));
  }
}
