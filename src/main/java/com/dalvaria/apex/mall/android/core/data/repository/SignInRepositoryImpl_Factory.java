/*
 * Creates SignInRepositoryImpl objects from a SignInApi and a CoroutineDispatcher. The factory
 * holds both providers from create, and on get it resolves them and hands the values to
 * newInstance. newInstance wraps the constructor, so code outside the graph can build a repository
 * from objects it already has.
 */
package com.dalvaria.apex.mall.android.core.data.repository;

import com.dalvaria.apex.mall.android.core.network.api.SignInApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SignInRepositoryImpl_Factory implements Factory<SignInRepositoryImpl> {
  private final Provider<SignInApi> signInApiProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private SignInRepositoryImpl_Factory(Provider<SignInApi> signInApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.signInApiProvider = signInApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public SignInRepositoryImpl get() {
    return newInstance(signInApiProvider.get(), ioDispatcherProvider.get());
  }

  public static SignInRepositoryImpl_Factory create(Provider<SignInApi> signInApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new SignInRepositoryImpl_Factory(signInApiProvider, ioDispatcherProvider);
  }

  /**
   * Static and free of providers, so tests or other factories can pass concrete objects directly.
   */
  public static SignInRepositoryImpl newInstance(SignInApi signInApi,
      CoroutineDispatcher ioDispatcher) {
    return new SignInRepositoryImpl(signInApi, ioDispatcher);
  }
}
