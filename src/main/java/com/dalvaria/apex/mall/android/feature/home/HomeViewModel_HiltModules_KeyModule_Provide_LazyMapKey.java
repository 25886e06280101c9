/*
 * Holds HomeViewModel's fully qualified class name as a string, beside a static field typed
 * HomeViewModel.
 */
package com.dalvaria.apex.mall.android.feature.home;

public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dalvaria.apex.mall.android.feature.home.HomeViewModel";

  static HomeViewModel keepFieldType;
}
