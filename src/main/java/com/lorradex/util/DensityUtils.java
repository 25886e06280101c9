/*
 * Converts dp to pixels by multiplying by the display density; 16 dp at density 2.75 gives 44 px.
 */
package com.lorradex.util;

import android.content.Context;

/**
 * 屏幕密度换算工具。
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * dp 转像素（按当前屏幕密度）
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
