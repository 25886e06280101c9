package com.dalvaria.apex.mall.android.feature.cart;

public final class R {
  private R() {
  }
}
