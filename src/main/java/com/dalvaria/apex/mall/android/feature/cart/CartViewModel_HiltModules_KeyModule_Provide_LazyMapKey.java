/*
 * Holds the lazy map key's class name as text, with a field typed by that class.
 */
package com.dalvaria.apex.mall.android.feature.cart;

public final class CartViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dalvaria.apex.mall.android.feature.cart.CartViewModel";

  static CartViewModel keepFieldType;
}
