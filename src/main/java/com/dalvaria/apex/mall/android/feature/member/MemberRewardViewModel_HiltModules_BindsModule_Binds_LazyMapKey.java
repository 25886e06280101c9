/*
 * Holds MemberRewardViewModel's fully qualified class name as a string, beside a static field
 * typed MemberRewardViewModel.
 */
package com.dalvaria.apex.mall.android.feature.member;

public final class MemberRewardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dalvaria.apex.mall.android.feature.member.MemberRewardViewModel";

  static MemberRewardViewModel keepFieldType;
}
