package com.dalvaria.apex.mall.android.core.data;

public final class R {
  private R() {}
}
