/*
 * Exposes CommentViewModel's KeyModule map entry as a Dagger Factory of Boolean. get() boxes what
 * the static provide() returns, which is KeyModule's constant true.
 */
package com.dalvaria.apex.mall.android.feature.order;

import dagger.internal.Factory;

public final class CommentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CommentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CommentViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built when create() first loads the holder class, then reused by every later call.
     */
    static final CommentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
