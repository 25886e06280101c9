/*
 * Creates CommentViewModel objects for Dagger. get() pulls an OrderRepository from the stored
 * provider and hands it to the static newInstance, which constructs a new view model on every
 * call.
 */
package com.dalvaria.apex.mall.android.feature.order;

import com.dalvaria.apex.mall.android.core.data.repository.OrderRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CommentViewModel_Factory implements Factory<CommentViewModel> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  private CommentViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  @Override
  public CommentViewModel get() {
    // Each call asks the provider again, so whether view models share one repository is up to that
    // provider's scope.
    return newInstance(orderRepositoryProvider.get());
  }

  public static CommentViewModel_Factory create(
      Provider<OrderRepository> orderRepositoryProvider) {
    return new CommentViewModel_Factory(orderRepositoryProvider);
  }

  public static CommentViewModel newInstance(OrderRepository orderRepository) {
    return new CommentViewModel(orderRepository);
  }
}
