// Stands in for the ad SDK (com.bytedance.sdk.openadsdk): a plain local replacement, no ad network.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads stand-in ads: each answers on the main thread with ads whose view is a {@link StandInAdView}
 * of the slot's size. No network is contacted.
 */
final class StandInAdNative implements TTAdNative {
    /** Name and price (fen per thousand shows) every stand-in ad reports. */
    static final String NETWORK = "standin";
    static final String ECPM = "100";
    static final int ERROR_NO_CODE = 40006;
    static final int SPLASH_SECONDS = 5;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;
    private final float density;

    StandInAdNative(Context context) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        MAIN.post(() -> {
            String error = check(slot);
            if (error != null) {
                listener.onError(errorCode(), error);
                return;
            }
            int width = px(slot.getExpressViewAcceptedWidth(), slot.getImgAcceptedWidth());
            int height = px(slot.getExpressViewAcceptedHeight(), slot.getImgAcceptedHeight());
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(slot.getAdCount(), 1); i++) ads.add(new ExpressAd(width, height));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    @Override
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        MAIN.post(() -> {
            String error = check(slot);
            if (error != null) listener.onError(errorCode(), error);
            else listener.onFeedAdLoad(new ArrayList<>(feedAds(slot)));
        });
    }

    @Override
    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        MAIN.post(() -> {
            String error = check(slot);
            if (error != null) listener.onError(errorCode(), error);
            else listener.onDrawFeedAdLoad(new ArrayList<>(feedAds(slot)));
        });
    }

    @Override
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
        // timeoutMs is ignored here: the load answers on the next main-looper turn, with load and
        // render success back to back, whereas the SDK fails the load through onSplashLoadFail
        // once the timeout passes.
        MAIN.post(() -> {
            String error = check(slot);
            if (error != null) {
                listener.onSplashLoadFail(new CSJAdError(errorCode(), error));
                return;
            }
            SplashAd ad = new SplashAd(slot.getImgAcceptedWidth(), slot.getImgAcceptedHeight());
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    private String check(AdSlot slot) {
        if (!TTAdSdk.isSdkReady()) return "sdk not ready";
        if (slot == null || slot.getCodeId() == null || slot.getCodeId().trim().isEmpty()) return "no code id";
        return null;
    }

    private int errorCode() { return TTAdSdk.isSdkReady() ? ERROR_NO_CODE : TTAdSdk.ERROR_NOT_READY; }

    /** A size in dp if given, else the image size in px. */
    private int px(float dp, int fallbackPx) { return dp > 0 ? Math.round(dp * density) : fallbackPx; }

    private List<FeedAd> feedAds(AdSlot slot) {
        int width = px(slot.getExpressViewAcceptedWidth(), slot.getImgAcceptedWidth());
        int height = slot.getExpressViewAcceptedHeight() > 0
            ? px(slot.getExpressViewAcceptedHeight(), 0)
            : (int) ((long) slot.getImgAcceptedHeight() * width / Math.max(slot.getImgAcceptedWidth(), 1));
        List<FeedAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(slot.getAdCount(), 1); i++) ads.add(new FeedAd(width, height));
        return ads;
    }

    /** State every stand-in ad shares: its view and whether it is destroyed. */
    private abstract class BaseAd implements MediationNativeManager {
        final StandInAdView view;
        boolean destroyed;

        BaseAd(int width, int height, int countdownSeconds) {
            view = new StandInAdView(context, width, height, countdownSeconds);
        }

        @Override public boolean isExpress() { return true; }
        @Override public boolean isReady() { return !destroyed; }
        @Override public MediationAdEcpmInfo getShowEcpm() { return new MediationAdEcpmInfo(NETWORK, ECPM); }
        @Override public void onResume() {}
        @Override public void onPause() {}

        public MediationNativeManager getMediationManager() { return this; }

        public void destroy() {
            destroyed = true;
            view.setEvents(null);
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private final class ExpressAd extends BaseAd implements TTNativeExpressAd {
        private ExpressAdInteractionListener listener;
        private TTAdDislike.DislikeInteractionCallback dislike;

        ExpressAd(int width, int height) {
            super(width, height, 0);
            view.setEvents(new StandInAdView.Events() {
                @Override public void shown() { if (listener != null) listener.onAdShow(view, 0); }
                @Override public void clicked() { if (listener != null) listener.onAdClicked(view, 0); }
                @Override public void closed(int closeType) {
                    if (dislike != null) dislike.onSelected(0, "不感兴趣", false);
                }
            });
        }

        @Override public void setExpressInteractionListener(ExpressAdInteractionListener l) { listener = l; }
        @Override public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback c) { dislike = c; }
        @Override public View getExpressAdView() { return destroyed ? null : view; }
    }

    private final class FeedAd extends BaseAd implements TTDrawFeedAd {
        private MediationExpressRenderListener listener;
        private TTAdDislike.DislikeInteractionCallback dislike;
        private final int width;
        private final int height;

        FeedAd(int width, int height) {
            super(width, height, 0);
            this.width = width;
            this.height = height;
            view.setEvents(new StandInAdView.Events() {
                @Override public void shown() { if (listener != null) listener.onAdShow(); }
                @Override public void clicked() { if (listener != null) listener.onAdClick(); }
                @Override public void closed(int closeType) {
                    if (dislike != null) dislike.onSelected(0, "不感兴趣", false);
                }
            });
        }

        @Override public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback c) { dislike = c; }
        @Override public void setExpressRenderListener(MediationExpressRenderListener l) { listener = l; }
        @Override public View getAdView() { return destroyed ? null : view; }
        @Override public void setCanInterruptVideoPlay(boolean canInterrupt) {}

        @Override
        public void render() {
            MAIN.post(() -> {
                if (listener == null) return;
                if (destroyed) listener.onRenderFail(null, "ad destroyed", ERROR_NO_CODE);
                else listener.onRenderSuccess(view, width / density, height / density, true);
            });
        }
    }

    private final class SplashAd extends BaseAd implements CSJSplashAd {
        private SplashAdListener listener;

        SplashAd(int width, int height) {
            super(width, height, SPLASH_SECONDS);
            view.setEvents(new StandInAdView.Events() {
                @Override public void shown() { if (listener != null) listener.onSplashAdShow(SplashAd.this); }
                @Override public void clicked() { if (listener != null) listener.onSplashAdClick(SplashAd.this); }
                @Override public void closed(int closeType) {
                    if (listener != null) listener.onSplashAdClose(SplashAd.this, closeType);
                }
            });
        }

        @Override public void setSplashAdListener(SplashAdListener l) { listener = l; }
        @Override public View getSplashView() { return view; }

        @Override
        public void showSplashView(ViewGroup container) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
