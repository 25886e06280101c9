// Stands in for the ad SDK (com.bytedance.sdk.openadsdk): a plain local replacement, no ad network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Hands out ad loaders. */
public final class TTAdManager {
    TTAdManager() {}

    public TTAdNative createAdNative(Context context) { return new StandInAdNative(context); }
}
