package com.dalvaria.apex.mall.android.feature.youxiang;

public final class R {
  private R() {
  }
}
