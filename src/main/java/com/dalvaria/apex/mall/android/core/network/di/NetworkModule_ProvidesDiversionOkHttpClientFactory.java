/*
 * Builds an OkHttpClient for injection from a DiversionAppInterceptor and an
 * HttpLoggingInterceptor, both resolved through providers when get runs.
 * NetworkModule.providesDiversionOkHttpClient assembles the client. Unlike
 * NetworkModule_ProvidesOkHttpClientFactory, this factory passes no TokenAuthenticator.
 */
package com.dalvaria.apex.mall.android.core.network.di;

import com.dalvaria.apex.mall.android.core.network.interceptor.DiversionAppInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvidesDiversionOkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * Held unresolved, so the interceptor is obtained only when a client is requested.
   */
  private final Provider<DiversionAppInterceptor> diversionInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private NetworkModule_ProvidesDiversionOkHttpClientFactory(
      Provider<DiversionAppInterceptor> diversionInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.diversionInterceptorProvider = diversionInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both interceptors are fetched in argument order, the diversion one first and then the
    // logging one, before the module builds the client.
    return providesDiversionOkHttpClient(diversionInterceptorProvider.get(), loggingInterceptorProvider.get());
  }

  public static NetworkModule_ProvidesDiversionOkHttpClientFactory create(
      Provider<DiversionAppInterceptor> diversionInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new NetworkModule_ProvidesDiversionOkHttpClientFactory(diversionInterceptorProvider, loggingInterceptorProvider);
  }

  public static OkHttpClient providesDiversionOkHttpClient(
      DiversionAppInterceptor diversionInterceptor, HttpLoggingInterceptor loggingInterceptor) {
    // A null from the module throws NullPointerException, so the client is never injected as null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesDiversionOkHttpClient(diversionInterceptor, loggingInterceptor));
  }
}
