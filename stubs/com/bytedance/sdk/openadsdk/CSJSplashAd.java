// Stands in for the ad SDK (com.bytedance.sdk.openadsdk): a plain local replacement, no ad network.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

/** A loaded splash ad: a full-size view with a skip button and a countdown. */
public interface CSJSplashAd {
    /** closeType of {@link SplashAdListener#onSplashAdClose}. */
    int CLOSE_SKIP = 1;
    int CLOSE_COUNTDOWN_OVER = 2;

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);
        void onSplashAdClick(CSJSplashAd ad);
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    void setSplashAdListener(SplashAdListener listener);
    View getSplashView();
    /** Adds the splash view to [container], filling it. */
    void showSplashView(ViewGroup container);
    MediationNativeManager getMediationManager();
}
