// Stands in for the ad SDK (com.bytedance.sdk.openadsdk): a plain local replacement, no ad network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.bytedance.sdk.openadsdk.mediation.IMediationManager;

/**
 * Entry point: {@link #init} takes the settings, {@link #start} makes the SDK ready and answers through
 * its callback on the main thread.
 */
public final class TTAdSdk {
    public interface Callback {
        void success();
        void fail(int code, String message);
    }

    static final int ERROR_NOT_READY = 40000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static final IMediationManager MEDIATION = controller -> {
        synchronized (TTAdSdk.class) {
            privacy = controller;
        }
    };
    private static TTAdConfig config;
    private static TTCustomController privacy;
    private static volatile boolean ready;

    private TTAdSdk() {}

    /** False when the settings lack an app id. */
    public static synchronized boolean init(Context context, TTAdConfig adConfig) {
        if (context == null || adConfig == null || adConfig.getAppId() == null || adConfig.getAppId().trim().isEmpty()) {
            return false;
        }
        config = adConfig;
        privacy = adConfig.getCustomController();
        return true;
    }

    public static void start(Callback callback) {
        MAIN.post(() -> {
            synchronized (TTAdSdk.class) {
                if (config == null) {
                    callback.fail(ERROR_NOT_READY, "init was not called");
                    return;
                }
                ready = true;
            }
            callback.success();
        });
    }

    public static boolean isSdkReady() { return ready; }

    /** Replaces the data of the current settings (the personalised-ads flag). */
    public static synchronized void updateAdConfig(TTAdConfig update) {
        if (config == null || update == null || update.getData() == null) return;
        config = new TTAdConfig.Builder()
            .appId(config.getAppId())
            .appName(config.getAppName())
            .customController(config.getCustomController())
            .data(update.getData())
            .build();
    }

    /** Null until the SDK is ready. */
    public static IMediationManager getMediationManager() { return ready ? MEDIATION : null; }

    public static TTAdManager getAdManager() { return AD_MANAGER; }

    /** Whether the app lets ads be personalised, as its privacy answers last said. */
    static synchronized boolean personalised() {
        boolean limited = privacy != null && privacy.getMediationPrivacyConfig() != null
            && privacy.getMediationPrivacyConfig().isLimitPersonalAds();
        return !limited && (config == null || config.getData() == null || !config.getData().contains("\"value\":\"0\""));
    }
}
