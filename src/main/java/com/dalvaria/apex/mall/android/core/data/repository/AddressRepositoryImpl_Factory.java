/*
 * Builds AddressRepositoryImpl objects from an AddressApi provider and a CoroutineDispatcher
 * provider. create stores both providers. get asks each one for a value and passes them to
 * newInstance, API first and dispatcher second, and newInstance calls the constructor.
 */
package com.dalvaria.apex.mall.android.core.data.repository;

import com.dalvaria.apex.mall.android.core.network.api.AddressApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AddressRepositoryImpl_Factory implements Factory<AddressRepositoryImpl> {
  private final Provider<AddressApi> addressApiProvider;

  /**
   * Becomes the repository's ioDispatcher argument.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private AddressRepositoryImpl_Factory(Provider<AddressApi> addressApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.addressApiProvider = addressApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public AddressRepositoryImpl get() {
    // A new repository is built on every call, and nothing is cached in this factory.
    return newInstance(addressApiProvider.get(), ioDispatcherProvider.get());
  }

  public static AddressRepositoryImpl_Factory create(Provider<AddressApi> addressApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new AddressRepositoryImpl_Factory(addressApiProvider, ioDispatcherProvider);
  }

  public static AddressRepositoryImpl newInstance(AddressApi addressApi,
      CoroutineDispatcher ioDispatcher) {
    return new AddressRepositoryImpl(addressApi, ioDispatcher);
  }
}
