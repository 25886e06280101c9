/*
 * Holds WalletViewModel's class name as the lazy map key of its ViewModel binding.
 */
package com.dalvaria.apex.mall.android.feature.mine;

public final class WalletViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static WalletViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalvaria.apex.mall.android.feature.mine.WalletViewModel";
}
