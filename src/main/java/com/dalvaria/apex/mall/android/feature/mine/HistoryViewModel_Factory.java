/*
 * Builds HistoryViewModel instances for Dagger: create wraps a BrowseHistoryRepository provider,
 * and each get call asks that provider for a repository and hands it to newInstance, which calls
 * the HistoryViewModel constructor.
 */
package com.dalvaria.apex.mall.android.feature.mine;

import com.dalvaria.apex.mall.android.core.data.repository.BrowseHistoryRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HistoryViewModel_Factory implements Factory<HistoryViewModel> {
  private final Provider<BrowseHistoryRepository> browseHistoryRepositoryProvider;

  private HistoryViewModel_Factory(
      Provider<BrowseHistoryRepository> browseHistoryRepositoryProvider) {
    this.browseHistoryRepositoryProvider = browseHistoryRepositoryProvider;
  }

  @Override
  public HistoryViewModel get() {
    // The repository is fetched on every call, so whether view models share one instance depends
    // on the provider's scope.
    return newInstance(browseHistoryRepositoryProvider.get());
  }

  public static HistoryViewModel_Factory create(
      Provider<BrowseHistoryRepository> browseHistoryRepositoryProvider) {
    return new HistoryViewModel_Factory(browseHistoryRepositoryProvider);
  }

  public static HistoryViewModel newInstance(BrowseHistoryRepository browseHistoryRepository) {
    return new HistoryViewModel(browseHistoryRepository);
  }
}
