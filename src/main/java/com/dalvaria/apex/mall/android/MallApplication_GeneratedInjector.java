/*
 * Lets the root component SingletonC inject MallApplication's fields.
 */
package com.dalvaria.apex.mall.android;

@SuppressWarnings({"unused", "cast"})
public interface MallApplication_GeneratedInjector {
  void injectMallApplication(MallApplication mallApplication);
}
