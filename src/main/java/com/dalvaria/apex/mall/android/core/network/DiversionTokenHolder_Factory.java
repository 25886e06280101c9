/*
 * Supplies DiversionTokenHolder objects to the injector; every get call constructs a fresh holder
 * via newInstance.
 */
package com.dalvaria.apex.mall.android.core.network;

import dagger.internal.Factory;

public final class DiversionTokenHolder_Factory implements Factory<DiversionTokenHolder> {
  @Override
  public DiversionTokenHolder get() {
    return newInstance();
  }

  public static DiversionTokenHolder_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DiversionTokenHolder newInstance() {
    return new DiversionTokenHolder();
  }

  /**
   * The JVM's class initialization builds the shared factory once, on the first create call.
   */
  private static final class InstanceHolder {
    static final DiversionTokenHolder_Factory INSTANCE = new DiversionTokenHolder_Factory();
  }
}
