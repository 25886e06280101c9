package com.dalvaria.apex.mall.android.core.network;

public final class R {
    private R() {
    }
}
