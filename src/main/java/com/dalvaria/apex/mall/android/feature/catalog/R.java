package com.dalvaria.apex.mall.android.feature.catalog;

public final class R {
  private R() {
  }
}
