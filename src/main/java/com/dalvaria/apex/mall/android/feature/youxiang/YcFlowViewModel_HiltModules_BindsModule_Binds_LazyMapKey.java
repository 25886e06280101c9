/*
 * Records the fully qualified class name that keys YcFlowViewModel's binding in the view model
 * map.
 */
package com.dalvaria.apex.mall.android.feature.youxiang;

public final class YcFlowViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static YcFlowViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalvaria.apex.mall.android.feature.youxiang.YcFlowViewModel";
}
