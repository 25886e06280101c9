/*
 * Builds DiversionRepositoryImpl objects from six providers: the DiversionApi, a
 * DiversionFlowStore, the preferences data source, an AppInfoProvider, a DiversionTokenHolder and
 * a CoroutineDispatcher. create stores all six. get reads each one and passes the values to
 * newInstance, which hands them to the constructor in the same order.
 */
package com.dalvaria.apex.mall.android.core.data.repository;

import com.dalvaria.apex.mall.android.core.data.session.DiversionFlowStore;
import com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource;
import com.dalvaria.apex.mall.android.core.network.AppInfoProvider;
import com.dalvaria.apex.mall.android.core.network.DiversionTokenHolder;
import com.dalvaria.apex.mall.android.core.network.api.DiversionApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DiversionRepositoryImpl_Factory implements Factory<DiversionRepositoryImpl> {
  private final Provider<DiversionApi> diversionApiProvider;

  /**
   * Supplies the DiversionFlowStore that newInstance receives as store.
   */
  private final Provider<DiversionFlowStore> storeProvider;

  private final Provider<MallPreferencesDataSource> preferencesProvider;

  /**
   * Despite its name, this field is a Provider that yields an AppInfoProvider, and newInstance
   * receives that value as its appInfo parameter.
   */
  private final Provider<AppInfoProvider> appInfoProvider;

  /**
   * Supplies the DiversionTokenHolder passed as tokenHolder.
   */
  private final Provider<DiversionTokenHolder> tokenHolderProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private DiversionRepositoryImpl_Factory(Provider<DiversionApi> diversionApiProvider,
      Provider<DiversionFlowStore> storeProvider,
      Provider<MallPreferencesDataSource> preferencesProvider,
      Provider<AppInfoProvider> appInfoProvider,
      Provider<DiversionTokenHolder> tokenHolderProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.diversionApiProvider = diversionApiProvider;
    this.storeProvider = storeProvider;
    this.preferencesProvider = preferencesProvider;
    this.appInfoProvider = appInfoProvider;
    this.tokenHolderProvider = tokenHolderProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public DiversionRepositoryImpl get() {
    // Arguments are evaluated left to right: API, store, preferences, app info, token holder,
    // dispatcher. If the third provider throws, the token holder and dispatcher providers are
    // never asked and no repository is built.
    return newInstance(diversionApiProvider.get(), storeProvider.get(), preferencesProvider.get(), appInfoProvider.get(), tokenHolderProvider.get(), ioDispatcherProvider.get());
  }

  public static DiversionRepositoryImpl_Factory create(
      Provider<DiversionApi> diversionApiProvider, Provider<DiversionFlowStore> storeProvider,
      Provider<MallPreferencesDataSource> preferencesProvider,
      Provider<AppInfoProvider> appInfoProvider,
      Provider<DiversionTokenHolder> tokenHolderProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new DiversionRepositoryImpl_Factory(diversionApiProvider, storeProvider, preferencesProvider, appInfoProvider, tokenHolderProvider, ioDispatcherProvider);
  }

  /**
   * A direct caller must supply all six values in constructor order. The parameter types are all
   * distinct, so a mismatched order fails to compile rather than silently swapping values.
   */
  public static DiversionRepositoryImpl newInstance(DiversionApi diversionApi,
      DiversionFlowStore store, MallPreferencesDataSource preferences, AppInfoProvider appInfo,
      DiversionTokenHolder tokenHolder, CoroutineDispatcher ioDispatcher) {
    return new DiversionRepositoryImpl(diversionApi, store, preferences, appInfo, tokenHolder, ioDispatcher);
  }
}
