package com.dalvaria.apex.mall.android.core.common;

public final class R {
  private R() {}
}
