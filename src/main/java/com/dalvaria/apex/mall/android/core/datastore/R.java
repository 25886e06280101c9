package com.dalvaria.apex.mall.android.core.datastore;

public final class R {
  private R() {}
}
