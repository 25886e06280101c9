/*
 * Supplies DiversionFlowStore objects, which take no dependencies; get builds a new store on each
 * call.
 */
package com.dalvaria.apex.mall.android.core.data.session;

import dagger.internal.Factory;

public final class DiversionFlowStore_Factory implements Factory<DiversionFlowStore> {
  @Override
  public DiversionFlowStore get() {
    return newInstance();
  }

  public static DiversionFlowStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DiversionFlowStore newInstance() {
    return new DiversionFlowStore();
  }

  /**
   * Loaded on the first create call, so the shared factory is created lazily and once, with JVM
   * class initialization making this thread-safe.
   */
  private static final class InstanceHolder {
    static final DiversionFlowStore_Factory INSTANCE = new DiversionFlowStore_Factory();
  }
}
