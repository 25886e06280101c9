/*
 * Supplies KeyModule's true flag to Dagger as a Factory<Boolean>, sharing one factory instance
 * that the holder class builds on the first create call.
 */
package com.dalvaria.apex.mall.android.feature.catalog;

import dagger.internal.Factory;

public final class GoodsListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive flag to fit the Factory<Boolean> return type.
    return provide();
  }

  public static GoodsListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GoodsListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final GoodsListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GoodsListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
