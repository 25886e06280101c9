/*
 * Dagger factory for the KeyModule boolean entry: get and provide both forward to
 * KeyModule.provide and so return true, while create hands out one shared instance that
 * InstanceHolder builds lazily.
 */
package com.dalvaria.apex.mall.android.feature.mine;

import dagger.internal.Factory;

public final class PrivacySettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PrivacySettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PrivacySettingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PrivacySettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PrivacySettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
