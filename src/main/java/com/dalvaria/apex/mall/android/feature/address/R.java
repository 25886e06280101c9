package com.dalvaria.apex.mall.android.feature.address;

public final class R {
    private R() {}
}
