/*
 * Supplies KeyModule's true flag to Dagger as a Factory<Boolean>, sharing one factory instance
 * that the holder class builds on the first create call.
 */
package com.dalvaria.apex.mall.android.feature.checkout;

import dagger.internal.Factory;

public final class PayResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive flag to fit the Factory<Boolean> return type.
    return provide();
  }

  public static PayResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PayResultViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PayResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PayResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
