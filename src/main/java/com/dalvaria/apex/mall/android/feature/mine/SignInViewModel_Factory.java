/*
 * Creates SignInViewModel objects for Dagger. get() asks the stored provider for a
 * SignInRepository and passes it to the static newInstance, which constructs a fresh view model,
 * so no two calls return the same instance.
 */
package com.dalvaria.apex.mall.android.feature.mine;

import com.dalvaria.apex.mall.android.core.data.repository.SignInRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SignInViewModel_Factory implements Factory<SignInViewModel> {
  private final Provider<SignInRepository> signInRepositoryProvider;

  private SignInViewModel_Factory(Provider<SignInRepository> signInRepositoryProvider) {
    this.signInRepositoryProvider = signInRepositoryProvider;
  }

  @Override
  public SignInViewModel get() {
    // The repository is fetched on each call, so whether view models share one repository depends
    // on its provider's scope.
    return newInstance(signInRepositoryProvider.get());
  }

  public static SignInViewModel_Factory create(
      Provider<SignInRepository> signInRepositoryProvider) {
    return new SignInViewModel_Factory(signInRepositoryProvider);
  }

  public static SignInViewModel newInstance(SignInRepository signInRepository) {
    return new SignInViewModel(signInRepository);
  }
}
