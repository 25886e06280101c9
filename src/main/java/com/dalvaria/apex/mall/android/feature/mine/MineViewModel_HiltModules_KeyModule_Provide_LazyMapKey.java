/*
 * Holds the lazy map key's class name and a static field typed to the keyed class.
 */
package com.dalvaria.apex.mall.android.feature.mine;

public final class MineViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dalvaria.apex.mall.android.feature.mine.MineViewModel";

  static MineViewModel keepFieldType;
}
