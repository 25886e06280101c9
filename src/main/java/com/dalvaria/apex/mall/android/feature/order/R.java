package com.dalvaria.apex.mall.android.feature.order;

public final class R {
	private R() {}
}
