/*
 * Assembles MallHeaderInterceptor instances from four collaborators: a TokenProvider, a
 * TokenRefresher, an AppInfoProvider and a kotlinx Json. The providers are stored at creation and
 * only resolved when get is called, so building the factory does not force any of those objects
 * into existence. get forwards the resolved values to newInstance, which calls the constructor
 * with no further checks.
 */
package com.dalvaria.apex.mall.android.core.network.interceptor;

import com.dalvaria.apex.mall.android.core.network.AppInfoProvider;
import com.dalvaria.apex.mall.android.core.network.TokenProvider;
import com.dalvaria.apex.mall.android.core.network.TokenRefresher;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

public final class MallHeaderInterceptor_Factory implements Factory<MallHeaderInterceptor> {
  private final Provider<TokenProvider> tokenProvider;

  private final Provider<TokenRefresher> tokenRefresherProvider;

  private final Provider<AppInfoProvider> appInfoProvider;

  private final Provider<Json> jsonProvider;

  private MallHeaderInterceptor_Factory(Provider<TokenProvider> tokenProvider,
      Provider<TokenRefresher> tokenRefresherProvider, Provider<AppInfoProvider> appInfoProvider,
      Provider<Json> jsonProvider) {
    this.tokenProvider = tokenProvider;
    this.tokenRefresherProvider = tokenRefresherProvider;
    this.appInfoProvider = appInfoProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public MallHeaderInterceptor get() {
    // The four arguments must stay in the constructor's order of token, refresher, app info and
    // json.
    return newInstance(tokenProvider.get(), tokenRefresherProvider.get(), appInfoProvider.get(), jsonProvider.get());
  }

  public static MallHeaderInterceptor_Factory create(Provider<TokenProvider> tokenProvider,
      Provider<TokenRefresher> tokenRefresherProvider, Provider<AppInfoProvider> appInfoProvider,
      Provider<Json> jsonProvider) {
    return new MallHeaderInterceptor_Factory(tokenProvider, tokenRefresherProvider, appInfoProvider, jsonProvider);
  }

  /**
   * Builds the interceptor from ready objects without going through any provider.
   */
  public static MallHeaderInterceptor newInstance(TokenProvider tokenProvider,
      TokenRefresher tokenRefresher, AppInfoProvider appInfoProvider, Json json) {
    return new MallHeaderInterceptor(tokenProvider, tokenRefresher, appInfoProvider, json);
  }
}
