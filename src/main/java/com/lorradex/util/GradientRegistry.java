/*
 * Static lookup table of named gradients, filled once in the static initializer and read by name
 * through has and get.
 */
package com.lorradex.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 具名渐变表，样式配置按名称查找渐变。
 */
public final class GradientRegistry {

    /**
     * 一组渐变：颜色与各颜色所在位置（0~1，升序）
     */
    public static final class Gradient {
        public final int[] colors;
        public final float[] positions;

        /**
         * Package-private, so only this package creates gradients.
         */
        Gradient(int[] colors, float[] positions) {
            this.colors = colors;
            this.positions = positions;
        }
    }

    /**
     * Written only during class initialization; after that, calls only read it.
     */
    private static final Map<String, Gradient> GRADIENTS = new HashMap<>();

    static {
        // Each positions array has one entry per color, matching the length LinearGradient
        // requires.
        GRADIENTS.put("sunset", new Gradient(
                new int[]{0xFFFF5F6D, 0xFFFF9966, 0xFFFFC371}, new float[]{0f, 0.5f, 1f}));
        GRADIENTS.put("ocean", new Gradient(
                new int[]{0xFF2193B0, 0xFF6DD5ED}, new float[]{0f, 1f}));
        GRADIENTS.put("aurora", new Gradient(
                new int[]{0xFF00C9A7, 0xFF845EC2, 0xFFD65DB1}, new float[]{0f, 0.55f, 1f}));
        // The last color repeats the first, so a repeating or mirrored shader joins without a
        // jump.
        GRADIENTS.put("neon", new Gradient(
                new int[]{0xFF00F5FF, 0xFFFF00E5, 0xFFFFF200, 0xFF00F5FF},
                new float[]{0f, 0.33f, 0.66f, 1f}));
    }

    private GradientRegistry() {
    }

    public static boolean has(String name) {
        return GRADIENTS.containsKey(name);
    }

    /**
     * 按名称取渐变，未登记的名称返回 null
     */
    public static Gradient get(String name) {
        // The returned Gradient exposes its arrays directly, so every caller shares them.
        return GRADIENTS.get(name);
    }
}
