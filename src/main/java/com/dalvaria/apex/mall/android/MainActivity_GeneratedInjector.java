/*
 * Lets the activity-level component ActivityC inject MainActivity's fields.
 */
package com.dalvaria.apex.mall.android;

@SuppressWarnings({"unused", "cast"})
public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
