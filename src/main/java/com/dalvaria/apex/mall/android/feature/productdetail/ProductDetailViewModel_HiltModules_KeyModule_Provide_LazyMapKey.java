/*
 * Records the fully qualified class name that keys ProductDetailViewModel's flag in the boolean
 * key map.
 */
package com.dalvaria.apex.mall.android.feature.productdetail;

public final class ProductDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProductDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalvaria.apex.mall.android.feature.productdetail.ProductDetailViewModel";
}
