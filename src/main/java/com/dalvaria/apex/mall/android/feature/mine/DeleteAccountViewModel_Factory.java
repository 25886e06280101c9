/*
 * Builds DeleteAccountViewModel instances for Dagger: create wraps an AuthRepository provider, and
 * each get call asks that provider for a repository and passes it to newInstance, which calls the
 * constructor.
 */
package com.dalvaria.apex.mall.android.feature.mine;

import com.dalvaria.apex.mall.android.core.data.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeleteAccountViewModel_Factory implements Factory<DeleteAccountViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private DeleteAccountViewModel_Factory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public DeleteAccountViewModel get() {
    // Resolves the repository on every call, so whether view models share one repository depends
    // on the provider's scope.
    return newInstance(authRepositoryProvider.get());
  }

  public static DeleteAccountViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new DeleteAccountViewModel_Factory(authRepositoryProvider);
  }

  public static DeleteAccountViewModel newInstance(AuthRepository authRepository) {
    return new DeleteAccountViewModel(authRepository);
  }
}
