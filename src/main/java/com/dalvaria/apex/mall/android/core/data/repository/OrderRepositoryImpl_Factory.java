/*
 * Builds OrderRepositoryImpl objects for Dagger's dependency graph from a TradeOrderApi and a
 * CoroutineDispatcher, each supplied by its own provider. The graph calls create once with the two
 * providers, and every later get resolves both providers and hands the results to newInstance,
 * which runs the constructor.
 */
package com.dalvaria.apex.mall.android.core.data.repository;

import com.dalvaria.apex.mall.android.core.network.api.TradeOrderApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class OrderRepositoryImpl_Factory implements Factory<OrderRepositoryImpl> {
  private final Provider<TradeOrderApi> tradeOrderApiProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private OrderRepositoryImpl_Factory(Provider<TradeOrderApi> tradeOrderApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.tradeOrderApiProvider = tradeOrderApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public OrderRepositoryImpl get() {
    // Java evaluates arguments left to right, so the API provider is resolved before the
    // dispatcher; nothing is cached here, so each call constructs a new repository.
    return newInstance(tradeOrderApiProvider.get(), ioDispatcherProvider.get());
  }

  public static OrderRepositoryImpl_Factory create(Provider<TradeOrderApi> tradeOrderApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new OrderRepositoryImpl_Factory(tradeOrderApiProvider, ioDispatcherProvider);
  }

  public static OrderRepositoryImpl newInstance(TradeOrderApi tradeOrderApi,
      CoroutineDispatcher ioDispatcher) {
    return new OrderRepositoryImpl(tradeOrderApi, ioDispatcher);
  }
}
