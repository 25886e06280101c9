/*
 * Supplies the HTTP logging interceptor to Dagger by calling the NetworkModule provider and
 * refusing a null result.
 */
package com.dalvaria.apex.mall.android.core.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvidesLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  @Override
  public HttpLoggingInterceptor get() {
    // Each call asks the module again, so whether callers share one interceptor depends on the
    // module and on scoping, not on this factory.
    return providesLoggingInterceptor();
  }

  public static NetworkModule_ProvidesLoggingInterceptorFactory create() {
    // The nested holder class is loaded on first use, so the single factory is created lazily and
    // without locking.
    return InstanceHolder.INSTANCE;
  }

  public static HttpLoggingInterceptor providesLoggingInterceptor() {
    // checkNotNullFromProvides throws if the module returns null, so a null interceptor never
    // enters the graph.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesLoggingInterceptor());
  }

  private static final class InstanceHolder {
    static final NetworkModule_ProvidesLoggingInterceptorFactory INSTANCE = new NetworkModule_ProvidesLoggingInterceptorFactory();
  }
}
