/*
 * Constructs DiversionAppInterceptor objects from an AppInfoProvider and a DiversionTokenHolder,
 * both resolved from providers at the moment get runs. Unlike the module factories, it reaches the
 * interceptor constructor directly through newInstance, and no null check is needed because a
 * constructor cannot return null.
 */
package com.dalvaria.apex.mall.android.core.network.interceptor;

import com.dalvaria.apex.mall.android.core.network.AppInfoProvider;
import com.dalvaria.apex.mall.android.core.network.DiversionTokenHolder;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DiversionAppInterceptor_Factory implements Factory<DiversionAppInterceptor> {
  private final Provider<AppInfoProvider> appInfoProvider;

  private final Provider<DiversionTokenHolder> tokenHolderProvider;

  private DiversionAppInterceptor_Factory(Provider<AppInfoProvider> appInfoProvider,
      Provider<DiversionTokenHolder> tokenHolderProvider) {
    this.appInfoProvider = appInfoProvider;
    this.tokenHolderProvider = tokenHolderProvider;
  }

  @Override
  public DiversionAppInterceptor get() {
    // Every call builds a new interceptor, though the two dependencies may be shared if their
    // providers return the same objects.
    return newInstance(appInfoProvider.get(), tokenHolderProvider.get());
  }

  public static DiversionAppInterceptor_Factory create(
      Provider<AppInfoProvider> appInfoProvider,
      Provider<DiversionTokenHolder> tokenHolderProvider) {
    return new DiversionAppInterceptor_Factory(appInfoProvider, tokenHolderProvider);
  }

  public static DiversionAppInterceptor newInstance(AppInfoProvider appInfoProvider,
      DiversionTokenHolder tokenHolder) {
    return new DiversionAppInterceptor(appInfoProvider, tokenHolder);
  }
}
