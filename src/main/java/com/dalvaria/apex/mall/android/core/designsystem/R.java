package com.dalvaria.apex.mall.android.core.designsystem;

public final class R {
    private R() {
    }
}
