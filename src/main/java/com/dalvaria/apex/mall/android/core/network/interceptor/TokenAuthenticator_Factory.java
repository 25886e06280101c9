/*
 * Supplies TokenAuthenticator objects whose single dependency, a TokenRefresher, is taken from the
 * stored provider each time get is invoked and passed straight to the constructor.
 */
package com.dalvaria.apex.mall.android.core.network.interceptor;

import com.dalvaria.apex.mall.android.core.network.TokenRefresher;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TokenAuthenticator_Factory implements Factory<TokenAuthenticator> {
  private final Provider<TokenRefresher> tokenRefresherProvider;

  private TokenAuthenticator_Factory(Provider<TokenRefresher> tokenRefresherProvider) {
    this.tokenRefresherProvider = tokenRefresherProvider;
  }

  @Override
  public TokenAuthenticator get() {
    // No caching happens here, so each call yields a fresh authenticator.
    return newInstance(tokenRefresherProvider.get());
  }

  public static TokenAuthenticator_Factory create(Provider<TokenRefresher> tokenRefresherProvider) {
    return new TokenAuthenticator_Factory(tokenRefresherProvider);
  }

  public static TokenAuthenticator newInstance(TokenRefresher tokenRefresher) {
    return new TokenAuthenticator(tokenRefresher);
  }
}
