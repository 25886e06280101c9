/*
 * Holds OrderDetailViewModel's class name as the lazy map key of its ViewModel binding.
 */
package com.dalvaria.apex.mall.android.feature.order;

public final class OrderDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static OrderDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalvaria.apex.mall.android.feature.order.OrderDetailViewModel";
}
