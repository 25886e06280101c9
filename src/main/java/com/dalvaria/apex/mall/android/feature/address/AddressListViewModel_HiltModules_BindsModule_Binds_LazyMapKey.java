package com.dalvaria.apex.mall.android.feature.address;

/**
 * lazyClassKeyName equals AddressListViewModel's fully qualified name, so renaming or moving the
 * class changes the key.
 */
public final class AddressListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Class name key corresponding to {@link AddressListViewModel}.
   */
  public static String lazyClassKeyName = "com.dalvaria.apex.mall.android.feature.address.AddressListViewModel";

  /**
   * Keeps the key class referenced so it is not removed by shrinking.
   */
  static AddressListViewModel keepFieldType;
}
