/*
 * Holds the lazy map key's class name as text, alongside a field typed by that same class.
 */
package com.dalvaria.apex.mall.android.feature.catalog;

public final class GoodsListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dalvaria.apex.mall.android.feature.catalog.GoodsListViewModel";

  static GoodsListViewModel keepFieldType;
}
