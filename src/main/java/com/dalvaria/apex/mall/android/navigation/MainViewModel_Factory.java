/*
 * Supplies MainViewModel from a cart repository provider and an auth repository provider. create
 * only stores them. Each get call resolves both, cart first, and passes them to newInstance, which
 * calls the two-argument constructor.
 */
package com.dalvaria.apex.mall.android.navigation;

import com.dalvaria.apex.mall.android.core.data.repository.AuthRepository;
import com.dalvaria.apex.mall.android.core.data.repository.CartRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private MainViewModel_Factory(Provider<CartRepository> cartRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public MainViewModel get() {
    // Both providers are resolved again on each call. Whether repositories are shared between view
    // models depends on how their providers are bound, not on this factory.
    return newInstance(cartRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static MainViewModel_Factory create(Provider<CartRepository> cartRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new MainViewModel_Factory(cartRepositoryProvider, authRepositoryProvider);
  }

  /**
   * Builds the view model from ready-made repositories without using any providers.
   */
  public static MainViewModel newInstance(CartRepository cartRepository,
      AuthRepository authRepository) {
    return new MainViewModel(cartRepository, authRepository);
  }
}
