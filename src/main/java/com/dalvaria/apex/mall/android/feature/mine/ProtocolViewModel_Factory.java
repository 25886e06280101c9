/*
 * Builds ProtocolViewModel instances for Dagger: create wraps a ProtocolRepository provider, and
 * each get call asks that provider for a repository and passes it to newInstance, which calls the
 * constructor.
 */
package com.dalvaria.apex.mall.android.feature.mine;

import com.dalvaria.apex.mall.android.core.data.repository.ProtocolRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProtocolViewModel_Factory implements Factory<ProtocolViewModel> {
  private final Provider<ProtocolRepository> repositoryProvider;

  private ProtocolViewModel_Factory(Provider<ProtocolRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ProtocolViewModel get() {
    // The repository is fetched on every call, so sharing depends on the provider's scope.
    return newInstance(repositoryProvider.get());
  }

  public static ProtocolViewModel_Factory create(
      Provider<ProtocolRepository> repositoryProvider) {
    return new ProtocolViewModel_Factory(repositoryProvider);
  }

  public static ProtocolViewModel newInstance(ProtocolRepository repository) {
    return new ProtocolViewModel(repository);
  }
}
