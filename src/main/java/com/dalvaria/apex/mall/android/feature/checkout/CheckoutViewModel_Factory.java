/*
 * Builds CheckoutViewModel for Dagger: create wraps an OrderRepository provider, and each get asks
 * that provider for a repository and hands it to newInstance, which calls the constructor.
 */
package com.dalvaria.apex.mall.android.feature.checkout;

import com.dalvaria.apex.mall.android.core.data.repository.OrderRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckoutViewModel_Factory implements Factory<CheckoutViewModel> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  private CheckoutViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  @Override
  public CheckoutViewModel get() {
    // Makes a new view model on every call; whether the repository is shared is up to the
    // provider.
    return newInstance(orderRepositoryProvider.get());
  }

  public static CheckoutViewModel_Factory create(
      Provider<OrderRepository> orderRepositoryProvider) {
    return new CheckoutViewModel_Factory(orderRepositoryProvider);
  }

  public static CheckoutViewModel newInstance(OrderRepository orderRepository) {
    return new CheckoutViewModel(orderRepository);
  }
}
