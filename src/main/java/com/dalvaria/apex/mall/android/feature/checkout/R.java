package com.dalvaria.apex.mall.android.feature.checkout;

public final class R {
  private R() { }

  public static final class drawable {
    private drawable() { }

    public static int ic_pay_alipay = 0x7f070066;
  }
}
