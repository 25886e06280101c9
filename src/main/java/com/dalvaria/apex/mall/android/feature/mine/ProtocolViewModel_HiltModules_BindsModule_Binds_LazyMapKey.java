/*
 * Holds the class name used as the lazy map key and a static field typed to the keyed class.
 */
package com.dalvaria.apex.mall.android.feature.mine;

public final class ProtocolViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dalvaria.apex.mall.android.feature.mine.ProtocolViewModel";

  static ProtocolViewModel keepFieldType;
}
