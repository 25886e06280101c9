/*
 * Wraps KeyModule.provide() as a Dagger Factory<Boolean>. create returns one shared instance from
 * InstanceHolder, which the JVM initializes on first access, and get boxes provide's result, which
 * is always true.
 */
package com.dalvaria.apex.mall.android.feature.member;

import dagger.internal.Factory;

public final class MemberCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MemberCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MemberCardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MemberCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MemberCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
