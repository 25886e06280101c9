/*
 * Builds DataStoreTokenProvider objects on top of a MallPreferencesDataSource. create stores the
 * provider, and each get resolves it and passes the data source to newInstance, returning a new
 * token provider every time.
 */
package com.dalvaria.apex.mall.android.core.data.token;

import com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DataStoreTokenProvider_Factory implements Factory<DataStoreTokenProvider> {
  private final Provider<MallPreferencesDataSource> preferencesProvider;

  private DataStoreTokenProvider_Factory(Provider<MallPreferencesDataSource> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public DataStoreTokenProvider get() {
    return newInstance(preferencesProvider.get());
  }

  public static DataStoreTokenProvider_Factory create(
      Provider<MallPreferencesDataSource> preferencesProvider) {
    return new DataStoreTokenProvider_Factory(preferencesProvider);
  }

  /**
   * Static entry used by get; callers with an existing data source can call it directly without a
   * Provider.
   */
  public static DataStoreTokenProvider newInstance(MallPreferencesDataSource preferences) {
    return new DataStoreTokenProvider(preferences);
  }
}
