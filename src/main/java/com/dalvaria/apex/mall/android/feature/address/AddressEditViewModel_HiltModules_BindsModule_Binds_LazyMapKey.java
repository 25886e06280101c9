package com.dalvaria.apex.mall.android.feature.address;

/**
 * lazyClassKeyName equals AddressEditViewModel's fully qualified name, so renaming or moving the
 * class changes the key.
 */
public final class AddressEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Class name key corresponding to {@link AddressEditViewModel}.
   */
  public static String lazyClassKeyName = "com.dalvaria.apex.mall.android.feature.address.AddressEditViewModel";

  /**
   * Keeps the key class referenced so it is not removed by shrinking.
   */
  static AddressEditViewModel keepFieldType;
}
