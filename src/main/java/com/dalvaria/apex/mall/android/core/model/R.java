package com.dalvaria.apex.mall.android.core.model;

public final class R {
    private R() {
    }
}
