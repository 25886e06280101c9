/*
 * Holds ExpressViewModel's class name as the lazy map key of its ViewModel binding.
 */
package com.dalvaria.apex.mall.android.feature.order;

public final class ExpressViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ExpressViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalvaria.apex.mall.android.feature.order.ExpressViewModel";
}
