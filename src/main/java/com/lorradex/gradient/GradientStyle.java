/*
 * Holds background-gradient settings taken from gradient names and JSON specs, then builds a
 * GradientAnimDrawable and installs it as a View background. The setter and parse methods change
 * fields only when the named gradient exists in GradientRegistry. applyTo reads these fields and
 * stores its result in currentDrawable, so it must run before startAnimation or stopAnimation can
 * do anything.
 */
package com.lorradex.gradient;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lorradex.annotation.ClassTag;
import com.lorradex.util.DensityUtils;
import com.lorradex.util.GradientRegistry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 背景渐变样式。
 * 解析静态填充渐变、流动动画与边框光效配置，
 * 并组装为 {@link GradientAnimDrawable} 设置为 View 的背景。
 */
@ClassTag(values = {0, 1, 297, 19})
public class GradientStyle {

    /**
     * 静态填充渐变
     */
    public GradientRegistry.Gradient fillGradient;

    /**
     * 流动动画渐变（动画配置中的 gradient 字段），存在时优先于静态填充渐变
     */
    public GradientRegistry.Gradient animGradient;

    /**
     * 边框光效渐变
     */
    public GradientRegistry.Gradient borderGradient;

    // ========== 流动动画参数 ========== //

    /**
     * 动画时长，默认 2200
     */
    public int duration;

    /**
     * 播放次数，默认 -1
     */
    public int playCount;

    // ========== 边框光效参数 ========== //
    public float width;
    // These stay 0 until parseBorderGlow accepts a spec, as do duration and playCount until
    // parseAnimation does; 2200 and -1 apply only when an accepted spec omits those keys.
    public float opacity;
    public int steps;

    /**
     * 按名称设置静态填充渐变，名称无效时不做改动
     */
    public void setFillGradient(String value) {
        // An unknown name leaves the previous fill gradient in place, so a bad name never clears
        // an earlier valid one.
        if (GradientRegistry.has(value)) {
            this.fillGradient = GradientRegistry.get(value);
        }
    }

    /**
     * 解析流动动画配置 JSON
     */
    public void parseAnimation(String animSpec) {
        try {
            JSONObject json = new JSONObject(animSpec);
            // A missing key yields null; malformed JSON is caught below and, like an unknown name,
            // changes no field.
            String gradientName = json.optString("gradient", null);
            if (gradientName != null && GradientRegistry.has(gradientName)) {
                this.animGradient = GradientRegistry.get(gradientName);
                // Timing is read only together with a valid gradient, so a rejected spec keeps the
                // earlier duration and playCount.
                this.duration = json.optInt("duration", 2200);
                this.playCount = json.optInt("playCount", -1);
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * 解析边框光效配置 JSON，宽度按屏幕密度换算
     */
    public void parseBorderGlow(String glowSpec, Context context) {
        try {
            JSONObject json = new JSONObject(glowSpec);
            String gradientName = json.optString("gradient", null);
            if (gradientName != null && GradientRegistry.has(gradientName)) {
                this.borderGradient = GradientRegistry.get(gradientName);
                // Width is given in dp, defaulting to 76, and stored in pixels for the current
                // screen density.
                float widthDp = (float) json.optDouble("width", 76);
                this.width = DensityUtils.dpToPx(context, widthDp);
                this.opacity = (float) json.optDouble("opacity", 0.9);
                this.steps = json.optInt("steps", 24);
            }
        } catch (JSONException ignored) {
        }
    }

    // An animation gradient alone counts as fill.
    public boolean hasFillGradient() {
        return fillGradient != null || animGradient != null;
    }

    public boolean hasAnyGradient() {
        return fillGradient != null || animGradient != null || borderGradient != null;
    }

    /**
     * 组装渐变背景并设置到 View；既无填充也无边框时恢复原背景
     */
    public void applyTo(View view, Drawable originalDrawable,
                        float cornerRadius, float[] radii) {
        // Fill needs a positive corner radius; with a radius of 0 only a border can be drawn.
        boolean hasFill = hasFillGradient() && cornerRadius > 0;
        boolean hasBorder = borderGradient != null;

        // Clearing currentDrawable here turns later startAnimation and stopAnimation calls into
        // no-ops.
        if (!hasFill && !hasBorder) {
            currentDrawable = null;
            view.setBackground(originalDrawable);
            return;
        }

        int[] fillColors = null;
        float[] fillStops = null;
        if (hasFill) {
            // The animation gradient takes precedence over the static fill when both are set.
            if (animGradient != null) {
                fillColors = animGradient.colors;
                fillStops = animGradient.positions;
            } else {
                fillColors = fillGradient.colors;
                fillStops = fillGradient.positions;
            }
        }

        int[] borderColors = hasBorder ? borderGradient.colors : null;
        float[] borderStops = hasBorder ? borderGradient.positions : null;

        // The animated flag is true whenever animGradient exists, even if hasFill is false because
        // the radius is 0.
        currentDrawable = new GradientAnimDrawable(
                originalDrawable,
                fillColors, fillStops,
                cornerRadius, radii,
                animGradient != null,
                duration, playCount,
                hasBorder, width, opacity, steps,
                borderColors, borderStops);

        view.setBackground(currentDrawable);
    }

    /**
     * 当前设置到 View 上的渐变背景
     */
    public GradientAnimDrawable currentDrawable;

    // Starts only when a drawable was installed and that drawable reports that it can start.
    public void startAnimation() {
        if (currentDrawable != null && currentDrawable.canStart()) {
            currentDrawable.start();
        }
    }

    public void stopAnimation() {
        if (currentDrawable != null) {
            currentDrawable.stop();
        }
    }
}
