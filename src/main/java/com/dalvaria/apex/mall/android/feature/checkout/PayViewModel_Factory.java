/*
 * Builds PayViewModel for Dagger: create wraps a PayRepository provider, and each get asks that
 * provider for a repository and hands it to newInstance, which calls the constructor.
 */
package com.dalvaria.apex.mall.android.feature.checkout;

import com.dalvaria.apex.mall.android.core.data.repository.PayRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PayViewModel_Factory implements Factory<PayViewModel> {
  private final Provider<PayRepository> payRepositoryProvider;

  private PayViewModel_Factory(Provider<PayRepository> payRepositoryProvider) {
    this.payRepositoryProvider = payRepositoryProvider;
  }

  @Override
  public PayViewModel get() {
    // Makes a new view model on every call; whether the repository is shared is up to the
    // provider.
    return newInstance(payRepositoryProvider.get());
  }

  public static PayViewModel_Factory create(Provider<PayRepository> payRepositoryProvider) {
    return new PayViewModel_Factory(payRepositoryProvider);
  }

  public static PayViewModel newInstance(PayRepository payRepository) {
    return new PayViewModel(payRepository);
  }
}
