package com.dalvaria.apex.mall.android.feature.login;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int login_logo = 2131165290;

    private drawable() {
    }
  }
}
