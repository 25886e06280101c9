/*
 * Builds ProtocolRepositoryImpl objects from an Android Context, a MemberConfigApi and a
 * CoroutineDispatcher. create keeps the three providers, and get resolves them in declaration
 * order, context first. It passes the results to newInstance, which calls the constructor with the
 * same argument order.
 */
package com.dalvaria.apex.mall.android.core.data.repository;

import android.content.Context;

import com.dalvaria.apex.mall.android.core.network.api.MemberConfigApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ProtocolRepositoryImpl_Factory implements Factory<ProtocolRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<MemberConfigApi> memberConfigApiProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private ProtocolRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<MemberConfigApi> memberConfigApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.memberConfigApiProvider = memberConfigApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ProtocolRepositoryImpl get() {
    // Each call resolves all three providers again and returns a new repository; if any provider's
    // get throws, the exception propagates before the constructor runs, and the providers after it
    // are not resolved.
    return newInstance(contextProvider.get(), memberConfigApiProvider.get(), ioDispatcherProvider.get());
  }

  public static ProtocolRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<MemberConfigApi> memberConfigApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ProtocolRepositoryImpl_Factory(contextProvider, memberConfigApiProvider, ioDispatcherProvider);
  }

  public static ProtocolRepositoryImpl newInstance(Context context,
      MemberConfigApi memberConfigApi, CoroutineDispatcher ioDispatcher) {
    return new ProtocolRepositoryImpl(context, memberConfigApi, ioDispatcher);
  }
}
