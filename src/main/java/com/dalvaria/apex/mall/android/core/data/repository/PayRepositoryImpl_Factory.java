/*
 * Supplies PayRepositoryImpl instances by pairing a PayApi with a CoroutineDispatcher. create
 * stores the two providers, get pulls a current value from each, and newInstance passes them to
 * the constructor, so callers that already hold both objects can skip the providers.
 */
package com.dalvaria.apex.mall.android.core.data.repository;

import com.dalvaria.apex.mall.android.core.network.api.PayApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class PayRepositoryImpl_Factory implements Factory<PayRepositoryImpl> {
  private final Provider<PayApi> payApiProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private PayRepositoryImpl_Factory(Provider<PayApi> payApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.payApiProvider = payApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public PayRepositoryImpl get() {
    // Builds a fresh repository on every call, since newInstance uses new and the factory keeps
    // nothing between calls.
    return newInstance(payApiProvider.get(), ioDispatcherProvider.get());
  }

  public static PayRepositoryImpl_Factory create(Provider<PayApi> payApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new PayRepositoryImpl_Factory(payApiProvider, ioDispatcherProvider);
  }

  public static PayRepositoryImpl newInstance(PayApi payApi, CoroutineDispatcher ioDispatcher) {
    return new PayRepositoryImpl(payApi, ioDispatcher);
  }
}
