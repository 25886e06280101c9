/*
 * Drawable that draws three layers: the wrapped drawable, a rounded-rect fill painted with a
 * horizontal gradient shader, and a glow of concentric stroked rounded rects whose alpha falls
 * from the outside in. onBoundsChange rebuilds both shaders for the new size, and draw relies on
 * that having run first. As an Animatable, start runs a 0-to-1 ValueAnimator whose value shifts
 * the fill shader's local matrix, so the gradient flows. setAlpha and setColorFilter act on the
 * fill and border paints.
 */
package com.lorradex.gradient;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * 渐变背景：先画原背景，再在圆角内画填充渐变（可流动），最后画由外向内渐隐的边框光效。
 */
public class GradientAnimDrawable extends Drawable implements Animatable {

    private final Drawable original;
    /**
     * A null array turns off the fill and its flow; otherwise the colors go to LinearGradient as
     * they are.
     */
    private final int[] fillColors;
    /**
     * Null spreads the colors evenly; otherwise it needs one position per color.
     */
    private final float[] fillStops;
    /**
     * 四角圆角半径（8 个值，同 {@link Path#addRoundRect(RectF, float[], Path.Direction)}）
     */
    private final float[] radii;
    /**
     * Only canStart checks this; start itself does not.
     */
    private final boolean animated;
    private final int duration;
    private final int playCount;
    /**
     * Gates both the border shader and the glow pass, so borderColors is read only when this is
     * true.
     */
    private final boolean hasBorder;
    private final float borderWidth;
    private final float borderOpacity;
    private final int borderSteps;
    private final int[] borderColors;
    private final float[] borderStops;

    /**
     * draw expects this paint to have a shader whenever fillColors is non-null, which
     * onBoundsChange supplies.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final Matrix matrix = new Matrix();
    /**
     * The drawable's own alpha, applied to the fill and glow; the wrapped drawable keeps its own.
     */
    private int alpha = 255;
    /**
     * Created on the first start and reused after that, so duration and playCount take effect only
     * then.
     */
    private ValueAnimator animator;
    /**
     * 流动进度 0~1，一轮把填充平移一个完整周期
     */
    private float progress;

    /**
     * @param radii     8 个圆角半径，为 null 时四角都用 cornerRadius
     * @param playCount 播放次数，-1 为无限循环
     * @param borderOpacity 最外圈光效的不透明度（0~1），向内逐圈递减
     * @param borderSteps   光效圈数
     */
    public GradientAnimDrawable(Drawable original,
                                int[] fillColors, float[] fillStops,
                                float cornerRadius, float[] radii,
                                boolean animated, int duration, int playCount,
                                boolean hasBorder, float borderWidth, float borderOpacity, int borderSteps,
                                int[] borderColors, float[] borderStops) {
        this.original = original;
        this.fillColors = fillColors;
        this.fillStops = fillStops;
        // A null radii array means all eight entries take cornerRadius.
        this.radii = radii != null ? radii : new float[]{cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        this.animated = animated;
        this.duration = duration;
        this.playCount = playCount;
        this.hasBorder = hasBorder;
        this.borderWidth = borderWidth;
        this.borderOpacity = borderOpacity;
        this.borderSteps = borderSteps;
        this.borderColors = borderColors;
        this.borderStops = borderStops;
        // Glow rings are strokes, and drawGlow sets their width on each draw.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onBoundsChange(Rect b) {
        if (original != null) {
            // The wrapped drawable fills the same bounds.
            original.setBounds(b);
        }
        // MIRROR repeats the fill every two widths, so shifting by that much flows without a seam.
        if (fillColors != null) {
            // The gradient spans one bounds width horizontally and is constant vertically.
            fillPaint.setShader(new LinearGradient(b.left, 0, b.right, 0,
                    fillColors, fillStops, Shader.TileMode.MIRROR));
        }
        if (hasBorder) {
            // The border gradient runs diagonally from top-left to bottom-right and holds its end
            // colors past the corners.
            borderPaint.setShader(new LinearGradient(b.left, b.top, b.right, b.bottom,
                    borderColors, borderStops, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (original != null) {
            original.draw(canvas);
        }
        if (fillColors != null) {
            // On a 400 px wide drawable, progress 0.25 shifts the shader by 200 px; a full run
            // shifts it 800 px, one MIRROR period, so the last frame matches the first.
            matrix.setTranslate(progress * 2 * b.width(), 0);
            fillPaint.getShader().setLocalMatrix(matrix);
            fillPaint.setAlpha(alpha);
            // rect and path are scratch objects shared with drawGlow and reset before each use.
            rect.set(b);
            path.reset();
            path.addRoundRect(rect, radii, Path.Direction.CW);
            canvas.drawPath(path, fillPaint);
        }
        if (hasBorder) {
            drawGlow(canvas, b);
        }
    }

    /**
     * 光效带宽 borderWidth，分 borderSteps 圈由外向内画，不透明度逐圈降到 0
     */
    private void drawGlow(Canvas canvas, Rect b) {
        // A borderWidth of 12 with 4 steps gives 3 px rings inset by 1.5, 4.5, 7.5 and 10.5, so
        // each stroke, centred on its path, covers its own 3 px of the band.
        float ring = borderWidth / borderSteps;
        borderPaint.setStrokeWidth(ring);
        float[] ringRadii = new float[8];
        for (int i = 0; i < borderSteps; i++) {
            float inset = (i + 0.5f) * ring;
            rect.set(b);
            rect.inset(inset, inset);
            // Stops once the inset swallows the bounds, as happens on small views.
            if (rect.isEmpty()) {
                break;
            }
            for (int k = 0; k < 8; k++) {
                // The radii shrink by the inset so each ring stays concentric, floored at 0 for a
                // square corner.
                ringRadii[k] = Math.max(0f, radii[k] - inset);
            }
            // With 4 steps, fade runs 1, 0.75, 0.5, 0.25, so the outermost ring gets the full
            // borderOpacity.
            float fade = (borderSteps - i) / (float) borderSteps;
            // Also scaled by the drawable's own alpha.
            borderPaint.setAlpha(Math.round(alpha * borderOpacity * fade));
            path.reset();
            path.addRoundRect(rect, ringRadii, Path.Direction.CW);
            canvas.drawPath(path, borderPaint);
        }
    }

    /**
     * 有流动渐变、填充未被丢弃、播放次数不为 0 且未在播放时才可开始
     */
    public boolean canStart() {
        return animated && fillColors != null && playCount != 0 && !isRunning();
    }

    @Override
    public void start() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(duration);
            animator.setInterpolator(new LinearInterpolator());
            // A playCount of 3 gives a repeat count of 2, that is, three runs; a negative count
            // loops without end, and 0 or 1 plays once.
            animator.setRepeatCount(playCount < 0 ? ValueAnimator.INFINITE : Math.max(playCount - 1, 0));
            animator.addUpdateListener(a -> {
                // Each frame stores the progress and asks for a redraw.
                progress = (float) a.getAnimatedValue();
                invalidateSelf();
            });
        }
        animator.start();
    }

    @Override
    public void stop() {
        if (animator != null) {
            // cancel leaves progress at its last value, so the fill stays where it stopped.
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        borderPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, since the fill and glow may be partly transparent and the rounded corners
        // leave pixels unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
