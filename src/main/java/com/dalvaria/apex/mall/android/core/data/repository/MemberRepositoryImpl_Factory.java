/*
 * Builds MemberRepositoryImpl objects from a MemberUserApi provider and a CoroutineDispatcher
 * provider. create stores the two providers. get reads both and passes them to newInstance, which
 * constructs the repository with the API first and the dispatcher second.
 */
package com.dalvaria.apex.mall.android.core.data.repository;

import com.dalvaria.apex.mall.android.core.network.api.MemberUserApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MemberRepositoryImpl_Factory implements Factory<MemberRepositoryImpl> {
  private final Provider<MemberUserApi> memberUserApiProvider;

  /**
   * Supplies the dispatcher handed to the repository as ioDispatcher.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private MemberRepositoryImpl_Factory(Provider<MemberUserApi> memberUserApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.memberUserApiProvider = memberUserApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public MemberRepositoryImpl get() {
    // A fresh repository is built each time, and both providers are consulted on every call.
    return newInstance(memberUserApiProvider.get(), ioDispatcherProvider.get());
  }

  public static MemberRepositoryImpl_Factory create(Provider<MemberUserApi> memberUserApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new MemberRepositoryImpl_Factory(memberUserApiProvider, ioDispatcherProvider);
  }

  public static MemberRepositoryImpl newInstance(MemberUserApi memberUserApi,
      CoroutineDispatcher ioDispatcher) {
    return new MemberRepositoryImpl(memberUserApi, ioDispatcher);
  }
}
