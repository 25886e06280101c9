/*
 * Constructs TokenRefresherImpl objects from a MemberAuthApi and a MallPreferencesDataSource, and
 * treats the two differently. get resolves the preferences provider immediately but passes the
 * auth API as a Lazy, so the API is not requested when the refresher is built.
 */
package com.dalvaria.apex.mall.android.core.data.token;

import com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource;
import com.dalvaria.apex.mall.android.core.network.api.MemberAuthApi;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TokenRefresherImpl_Factory implements Factory<TokenRefresherImpl> {
  private final Provider<MemberAuthApi> memberAuthApiProvider;

  private final Provider<MallPreferencesDataSource> preferencesProvider;

  private TokenRefresherImpl_Factory(Provider<MemberAuthApi> memberAuthApiProvider,
      Provider<MallPreferencesDataSource> preferencesProvider) {
    this.memberAuthApiProvider = memberAuthApiProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public TokenRefresherImpl get() {
    // DoubleCheck.lazy wraps the provider so that MemberAuthApi is fetched on the first Lazy.get
    // and cached for later calls; each get makes a new Lazy, so separate refreshers do not share
    // that cache.
    return newInstance(DoubleCheck.lazy(memberAuthApiProvider), preferencesProvider.get());
  }

  public static TokenRefresherImpl_Factory create(Provider<MemberAuthApi> memberAuthApiProvider,
      Provider<MallPreferencesDataSource> preferencesProvider) {
    return new TokenRefresherImpl_Factory(memberAuthApiProvider, preferencesProvider);
  }

  public static TokenRefresherImpl newInstance(Lazy<MemberAuthApi> memberAuthApi,
      MallPreferencesDataSource preferences) {
    return new TokenRefresherImpl(memberAuthApi, preferences);
  }
}
