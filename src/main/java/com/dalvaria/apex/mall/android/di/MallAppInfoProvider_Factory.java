/*
 * Hands out new MallAppInfoProvider objects, which need no dependencies.
 */
package com.dalvaria.apex.mall.android.di;

import dagger.internal.Factory;

public final class MallAppInfoProvider_Factory implements Factory<MallAppInfoProvider> {
  @Override
  public MallAppInfoProvider get() {
    return newInstance();
  }

  public static MallAppInfoProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MallAppInfoProvider newInstance() {
    return new MallAppInfoProvider();
  }

  /**
   * The holder class delays building the single factory until create first runs, and JVM class
   * initialization makes that happen once across threads.
   */
  private static final class InstanceHolder {
    static final MallAppInfoProvider_Factory INSTANCE = new MallAppInfoProvider_Factory();
  }
}
