/*
 * Creates PrivacySettingsRepositoryImpl objects backed by a MallPreferencesDataSource. create
 * captures the single provider, get queries it, and newInstance passes the result straight to the
 * constructor.
 */
package com.dalvaria.apex.mall.android.core.data.repository;

import com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PrivacySettingsRepositoryImpl_Factory implements Factory<PrivacySettingsRepositoryImpl> {
  private final Provider<MallPreferencesDataSource> preferencesProvider;

  private PrivacySettingsRepositoryImpl_Factory(
      Provider<MallPreferencesDataSource> preferencesProvider) {
    // The provider is stored unresolved, so the data source is requested only when a repository is
    // actually built.
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PrivacySettingsRepositoryImpl get() {
    return newInstance(preferencesProvider.get());
  }

  public static PrivacySettingsRepositoryImpl_Factory create(
      Provider<MallPreferencesDataSource> preferencesProvider) {
    return new PrivacySettingsRepositoryImpl_Factory(preferencesProvider);
  }

  public static PrivacySettingsRepositoryImpl newInstance(MallPreferencesDataSource preferences) {
    return new PrivacySettingsRepositoryImpl(preferences);
  }
}
