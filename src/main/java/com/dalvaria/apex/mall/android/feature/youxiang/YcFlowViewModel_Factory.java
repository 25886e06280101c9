/*
 * Supplies YcFlowViewModel from three providers: a DiversionRepository, a DiversionFlowStore and a
 * CityRepository. create only stores the providers. Each get call resolves all three in that order
 * and passes them to newInstance, which calls the constructor.
 */
package com.dalvaria.apex.mall.android.feature.youxiang;

import com.dalvaria.apex.mall.android.core.data.repository.CityRepository;
import com.dalvaria.apex.mall.android.core.data.repository.DiversionRepository;
import com.dalvaria.apex.mall.android.core.data.session.DiversionFlowStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class YcFlowViewModel_Factory implements Factory<YcFlowViewModel> {
  private final Provider<DiversionRepository> repositoryProvider;

  private final Provider<DiversionFlowStore> storeProvider;

  private final Provider<CityRepository> cityRepositoryProvider;

  private YcFlowViewModel_Factory(Provider<DiversionRepository> repositoryProvider,
      Provider<DiversionFlowStore> storeProvider,
      Provider<CityRepository> cityRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.storeProvider = storeProvider;
    this.cityRepositoryProvider = cityRepositoryProvider;
  }

  @Override
  public YcFlowViewModel get() {
    // All three providers are resolved again on each call. Whether the flow store is shared with
    // other objects depends on how its provider is bound, not on this factory.
    return newInstance(repositoryProvider.get(), storeProvider.get(), cityRepositoryProvider.get());
  }

  public static YcFlowViewModel_Factory create(Provider<DiversionRepository> repositoryProvider,
      Provider<DiversionFlowStore> storeProvider,
      Provider<CityRepository> cityRepositoryProvider) {
    return new YcFlowViewModel_Factory(repositoryProvider, storeProvider, cityRepositoryProvider);
  }

  /**
   * Builds the view model from ready-made dependencies without using any providers.
   */
  public static YcFlowViewModel newInstance(DiversionRepository repository,
      DiversionFlowStore store, CityRepository cityRepository) {
    return new YcFlowViewModel(repository, store, cityRepository);
  }
}
