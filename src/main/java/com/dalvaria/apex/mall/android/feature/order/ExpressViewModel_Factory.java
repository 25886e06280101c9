/*
 * Creates ExpressViewModel objects for Dagger. get() pulls an OrderRepository from the stored
 * provider and hands it to the static newInstance, which constructs a new view model on every
 * call.
 */
package com.dalvaria.apex.mall.android.feature.order;

import com.dalvaria.apex.mall.android.core.data.repository.OrderRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExpressViewModel_Factory implements Factory<ExpressViewModel> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  private ExpressViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  @Override
  public ExpressViewModel get() {
    // Each call asks the provider again, so whether view models share one repository is up to that
    // provider's scope.
    return newInstance(orderRepositoryProvider.get());
  }

  public static ExpressViewModel_Factory create(
      Provider<OrderRepository> orderRepositoryProvider) {
    return new ExpressViewModel_Factory(orderRepositoryProvider);
  }

  public static ExpressViewModel newInstance(OrderRepository orderRepository) {
    return new ExpressViewModel(orderRepository);
  }
}
