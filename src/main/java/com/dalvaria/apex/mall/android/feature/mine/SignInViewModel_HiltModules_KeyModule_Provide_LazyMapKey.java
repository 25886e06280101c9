/*
 * Holds SignInViewModel's class name as the lazy map key of its true-valued entry.
 */
package com.dalvaria.apex.mall.android.feature.mine;

public final class SignInViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SignInViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalvaria.apex.mall.android.feature.mine.SignInViewModel";
}
