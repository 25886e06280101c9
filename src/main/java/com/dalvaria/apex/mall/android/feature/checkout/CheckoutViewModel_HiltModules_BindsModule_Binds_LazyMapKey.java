/*
 * Holds the lazy map key's class name as text, alongside a field typed by that same class.
 */
package com.dalvaria.apex.mall.android.feature.checkout;

public final class CheckoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dalvaria.apex.mall.android.feature.checkout.CheckoutViewModel";

  static CheckoutViewModel keepFieldType;
}
