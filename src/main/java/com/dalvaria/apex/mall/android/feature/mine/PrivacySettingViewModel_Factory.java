/*
 * Builds PrivacySettingViewModel instances for Dagger: create wraps a PrivacySettingsRepository
 * provider, and each get call asks that provider for a repository and hands it to newInstance,
 * which calls the constructor.
 */
package com.dalvaria.apex.mall.android.feature.mine;

import com.dalvaria.apex.mall.android.core.data.repository.PrivacySettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PrivacySettingViewModel_Factory implements Factory<PrivacySettingViewModel> {
  private final Provider<PrivacySettingsRepository> repositoryProvider;

  private PrivacySettingViewModel_Factory(
      Provider<PrivacySettingsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PrivacySettingViewModel get() {
    // Resolves the repository on every call, so whether view models share one repository depends
    // on the provider's scope.
    return newInstance(repositoryProvider.get());
  }

  public static PrivacySettingViewModel_Factory create(
      Provider<PrivacySettingsRepository> repositoryProvider) {
    return new PrivacySettingViewModel_Factory(repositoryProvider);
  }

  public static PrivacySettingViewModel newInstance(PrivacySettingsRepository repository) {
    return new PrivacySettingViewModel(repository);
  }
}
