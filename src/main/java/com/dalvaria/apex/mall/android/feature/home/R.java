package com.dalvaria.apex.mall.android.feature.home;

public final class R {
  private R() {}
}
