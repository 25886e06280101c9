/*
 * Builds MemberCardRepositoryImpl objects from a single MallPreferencesDataSource provider, with
 * no network API or dispatcher involved. get reads the provider and constructs a repository
 * through newInstance.
 */
package com.dalvaria.apex.mall.android.core.data.repository;

import com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MemberCardRepositoryImpl_Factory implements Factory<MemberCardRepositoryImpl> {
  private final Provider<MallPreferencesDataSource> preferencesProvider;

  private MemberCardRepositoryImpl_Factory(
      Provider<MallPreferencesDataSource> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public MemberCardRepositoryImpl get() {
    // The provider is read on every call, and each call returns a new repository.
    return newInstance(preferencesProvider.get());
  }

  public static MemberCardRepositoryImpl_Factory create(
      Provider<MallPreferencesDataSource> preferencesProvider) {
    return new MemberCardRepositoryImpl_Factory(preferencesProvider);
  }

  /**
   * Static wrapper for callers that already hold the preferences data source.
   */
  public static MemberCardRepositoryImpl newInstance(MallPreferencesDataSource preferences) {
    return new MemberCardRepositoryImpl(preferences);
  }
}
