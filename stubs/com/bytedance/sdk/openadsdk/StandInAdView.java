// Stands in for the ad SDK (com.bytedance.sdk.openadsdk): a plain local replacement, no ad network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * The view of a stand-in ad: a solid shape of the requested size with the word 广告. It reports itself
 * shown once at least half of it is on screen, a tap as a click, and a tap on its corner button
 * (× for banner and feed, 跳过 with a countdown for splash) as a close.
 */
final class StandInAdView extends View {
    interface Events {
        void shown();
        void clicked();
        void closed(int closeType);
    }

    private final int preferredWidth;
    private final int preferredHeight;
    private final int countdownSeconds;
    private final boolean personalised;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint button = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect visible = new Rect();
    private final ViewTreeObserver.OnPreDrawListener visibilityCheck = () -> {
        checkShown();
        return true;
    };
    private final Runnable tick = this::tick;
    private Events events;
    private boolean shown;
    private int secondsLeft;

    /** Sizes in px; [countdownSeconds] > 0 makes it a splash view. */
    StandInAdView(Context context, int preferredWidth, int preferredHeight, int countdownSeconds) {
        super(context);
        this.preferredWidth = Math.max(preferredWidth, 1);
        this.preferredHeight = Math.max(preferredHeight, 1);
        this.countdownSeconds = countdownSeconds;
        this.secondsLeft = countdownSeconds;
        this.personalised = TTAdSdk.personalised();
        boolean splash = countdownSeconds > 0;
        fill.setColor(splash ? Color.rgb(0xFF, 0xE0, 0xB2) : Color.rgb(0xCF, 0xDD, 0xEE));
        label.setColor(splash ? Color.rgb(0x8A, 0x3B, 0x00) : Color.rgb(0x1F, 0x3A, 0x5C));
        label.setTextAlign(Paint.Align.CENTER);
        button.setColor(Color.argb(0x99, 0, 0, 0));
        setContentDescription("广告");
    }

    void setEvents(Events events) { this.events = events; }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = resolveSize(preferredWidth, widthSpec);
        // Unless the height is imposed, it keeps the requested shape at the measured width.
        int height = MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY
            ? MeasureSpec.getSize(heightSpec)
            : resolveSize((int) ((long) preferredHeight * width / preferredWidth), heightSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, h, fill);
        label.setTextSize(Math.min(h * 0.3f, w * 0.2f));
        float y = h / 2f - (label.descent() + label.ascent()) / 2f;
        canvas.drawText("广告", w / 2f, y, label);
        if (!personalised) {
            float size = label.getTextSize();
            label.setTextSize(size / 3f);
            canvas.drawText("非个性化", w / 2f, y + size / 2f, label);
            label.setTextSize(size);
        }
        Rect b = buttonBounds();
        canvas.drawRect(b, button);
        int textColor = label.getColor();
        label.setColor(Color.WHITE);
        label.setTextSize(b.height() * 0.6f);
        canvas.drawText(countdownSeconds > 0 ? "跳过 " + secondsLeft : "×", b.exactCenterX(),
            b.exactCenterY() - (label.descent() + label.ascent()) / 2f, label);
        label.setColor(textColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            if (events == null) return true;
            if (buttonBounds().contains((int) event.getX(), (int) event.getY())) {
                removeCallbacks(tick); // a skipped splash does not also close at the countdown's end
                events.closed(countdownSeconds > 0 ? CSJSplashAd.CLOSE_SKIP : 0);
            } else {
                events.clicked();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() { return super.performClick(); }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(visibilityCheck);
        post(this::checkShown);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(visibilityCheck);
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private void checkShown() {
        if (shown || events == null || !isShown() || getHeight() <= 0) return;
        if (!getGlobalVisibleRect(visible) || visible.height() * 2 < getHeight()) return;
        shown = true;
        events.shown();
        if (countdownSeconds > 0) postDelayed(tick, 1000L);
    }

    private void tick() {
        secondsLeft--;
        invalidate();
        if (secondsLeft > 0) postDelayed(tick, 1000L);
        else if (events != null) events.closed(CSJSplashAd.CLOSE_COUNTDOWN_OVER);
    }

    /** The corner button, top right: 24 dp high, wider for the splash's 跳过. */
    private Rect buttonBounds() {
        float d = getResources().getDisplayMetrics().density;
        int h = (int) (24 * d);
        int w = countdownSeconds > 0 ? (int) (64 * d) : h;
        int margin = (int) (8 * d);
        return new Rect(getWidth() - w - margin, margin, getWidth() - margin, margin + h);
    }
}
