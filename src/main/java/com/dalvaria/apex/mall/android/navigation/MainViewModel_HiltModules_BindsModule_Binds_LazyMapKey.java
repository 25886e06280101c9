/*
 * Records the fully qualified class name that keys MainViewModel's binding in the view model map.
 */
package com.dalvaria.apex.mall.android.navigation;

public final class MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MainViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalvaria.apex.mall.android.navigation.MainViewModel";
}
