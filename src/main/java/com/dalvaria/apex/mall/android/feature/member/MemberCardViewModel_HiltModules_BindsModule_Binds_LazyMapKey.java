/*
 * Holds MemberCardViewModel's fully qualified class name as a string, beside a static field typed
 * MemberCardViewModel.
 */
package com.dalvaria.apex.mall.android.feature.member;

public final class MemberCardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dalvaria.apex.mall.android.feature.member.MemberCardViewModel";

  static MemberCardViewModel keepFieldType;
}
