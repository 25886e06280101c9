/*
 * Builds the OkHttpClient used for injection from a MallHeaderInterceptor, a TokenAuthenticator
 * and an HttpLoggingInterceptor, all resolved through providers only when get runs.
 * NetworkModule.providesOkHttpClient does the assembly; this factory only gathers its inputs and
 * null-checks the result.
 */
package com.dalvaria.apex.mall.android.core.network.di;

import com.dalvaria.apex.mall.android.core.network.interceptor.MallHeaderInterceptor;
import com.dalvaria.apex.mall.android.core.network.interceptor.TokenAuthenticator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvidesOkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * Providers are kept unresolved, so none of the three collaborators is obtained until a client
   * is requested.
   */
  private final Provider<MallHeaderInterceptor> headerInterceptorProvider;

  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private NetworkModule_ProvidesOkHttpClientFactory(
      Provider<MallHeaderInterceptor> headerInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.headerInterceptorProvider = headerInterceptorProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Arguments are evaluated left to right: header interceptor, then authenticator, then logging
    // interceptor. If one provider throws, the later ones are not called.
    return providesOkHttpClient(headerInterceptorProvider.get(), tokenAuthenticatorProvider.get(), loggingInterceptorProvider.get());
  }

  public static NetworkModule_ProvidesOkHttpClientFactory create(
      Provider<MallHeaderInterceptor> headerInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    // All three providers are only stored here; none is invoked until get.
    return new NetworkModule_ProvidesOkHttpClientFactory(headerInterceptorProvider, tokenAuthenticatorProvider, loggingInterceptorProvider);
  }

  public static OkHttpClient providesOkHttpClient(MallHeaderInterceptor headerInterceptor,
      TokenAuthenticator tokenAuthenticator, HttpLoggingInterceptor loggingInterceptor) {
    // A null client from the module throws NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesOkHttpClient(headerInterceptor, tokenAuthenticator, loggingInterceptor));
  }
}
