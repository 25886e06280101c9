/*
 * Dagger factory that builds the Preferences DataStore from a Context provider. get reads the
 * context on each call and passes it to the static method, which calls DataStoreModule and rejects
 * a null result. The factory keeps no instance of its own.
 */
package com.dalvaria.apex.mall.android.core.datastore.di;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DataStoreModule_ProvidesPreferencesDataStoreFactory implements Factory<DataStore<Preferences>> {
  private final Provider<Context> contextProvider;

  private DataStoreModule_ProvidesPreferencesDataStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    // Each call creates a new DataStore, so whatever reuses the result must ensure get runs only
    // once per file.
    return providesPreferencesDataStore(contextProvider.get());
  }

  public static DataStoreModule_ProvidesPreferencesDataStoreFactory create(
      Provider<Context> contextProvider) {
    return new DataStoreModule_ProvidesPreferencesDataStoreFactory(contextProvider);
  }

  public static DataStore<Preferences> providesPreferencesDataStore(Context context) {
    return Preconditions.checkNotNullFromProvides(DataStoreModule.INSTANCE.providesPreferencesDataStore(context));
  }
}
