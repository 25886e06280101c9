package com.dalvaria.apex.mall.android.feature.productdetail;

public final class R {
  private R() {
  }
}
