/*
 * Holds LoginViewModel's fully qualified class name as a string, beside a static field typed
 * LoginViewModel.
 */
package com.dalvaria.apex.mall.android.feature.login;

public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dalvaria.apex.mall.android.feature.login.LoginViewModel";

  static LoginViewModel keepFieldType;
}
