package com.dalvaria.apex.mall.android.feature.member;

public final class R {
  private R() {}
}
