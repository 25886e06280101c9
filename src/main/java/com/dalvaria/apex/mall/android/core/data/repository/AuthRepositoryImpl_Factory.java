/*
 * Builds AuthRepositoryImpl objects from four providers: MemberAuthApi, MemberUserApi,
 * MallPreferencesDataSource and a CoroutineDispatcher. create stores the providers. get reads each
 * one in that order and hands the values to newInstance, which passes them to the constructor
 * unchanged.
 */
package com.dalvaria.apex.mall.android.core.data.repository;

import com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource;
import com.dalvaria.apex.mall.android.core.network.api.MemberAuthApi;
import com.dalvaria.apex.mall.android.core.network.api.MemberUserApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AuthRepositoryImpl_Factory implements Factory<AuthRepositoryImpl> {
  private final Provider<MemberAuthApi> memberAuthApiProvider;

  private final Provider<MemberUserApi> memberUserApiProvider;

  /**
   * Preferences data source passed to the repository alongside the two member APIs.
   */
  private final Provider<MallPreferencesDataSource> preferencesProvider;

  /**
   * Dispatcher passed as the repository's ioDispatcher, the last constructor argument.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private AuthRepositoryImpl_Factory(Provider<MemberAuthApi> memberAuthApiProvider,
      Provider<MemberUserApi> memberUserApiProvider,
      Provider<MallPreferencesDataSource> preferencesProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.memberAuthApiProvider = memberAuthApiProvider;
    this.memberUserApiProvider = memberUserApiProvider;
    this.preferencesProvider = preferencesProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public AuthRepositoryImpl get() {
    // Java evaluates arguments left to right, so the providers are read in declaration order. If
    // one throws, the later providers are not asked and no repository is built.
    return newInstance(memberAuthApiProvider.get(), memberUserApiProvider.get(), preferencesProvider.get(), ioDispatcherProvider.get());
  }

  public static AuthRepositoryImpl_Factory create(
      Provider<MemberAuthApi> memberAuthApiProvider,
      Provider<MemberUserApi> memberUserApiProvider,
      Provider<MallPreferencesDataSource> preferencesProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new AuthRepositoryImpl_Factory(memberAuthApiProvider, memberUserApiProvider, preferencesProvider, ioDispatcherProvider);
  }

  /**
   * The parameter order is auth API, user API, preferences, dispatcher. A caller invoking this
   * directly must keep that order, because the two API types are distinct but easy to swap by
   * mistake.
   */
  public static AuthRepositoryImpl newInstance(MemberAuthApi memberAuthApi,
      MemberUserApi memberUserApi, MallPreferencesDataSource preferences,
      CoroutineDispatcher ioDispatcher) {
    return new AuthRepositoryImpl(memberAuthApi, memberUserApi, preferences, ioDispatcher);
  }
}
