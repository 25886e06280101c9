/*
 * Exposes KeyModule's true flag as a factory. create returns one shared instance, built when the
 * holder class is first loaded. get boxes the flag that provide forwards from KeyModule.
 */
package com.dalvaria.apex.mall.android.feature.youxiang;

import dagger.internal.Factory;

public final class YcFlowViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static YcFlowViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return YcFlowViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final YcFlowViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new YcFlowViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
