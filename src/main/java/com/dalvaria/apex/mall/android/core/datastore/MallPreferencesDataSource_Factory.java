/*
 * Creates MallPreferencesDataSource objects around a Jetpack DataStore of Preferences. create
 * captures the DataStore provider, get resolves it, and newInstance passes it to the constructor,
 * so each get yields a new wrapper even if the provider returns the same DataStore.
 */
package com.dalvaria.apex.mall.android.core.datastore;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MallPreferencesDataSource_Factory implements Factory<MallPreferencesDataSource> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private MallPreferencesDataSource_Factory(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public MallPreferencesDataSource get() {
    return newInstance(dataStoreProvider.get());
  }

  public static MallPreferencesDataSource_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new MallPreferencesDataSource_Factory(dataStoreProvider);
  }

  /**
   * Takes an already resolved DataStore, so code outside the graph can build a data source without
   * a Provider.
   */
  public static MallPreferencesDataSource newInstance(DataStore<Preferences> dataStore) {
    return new MallPreferencesDataSource(dataStore);
  }
}
