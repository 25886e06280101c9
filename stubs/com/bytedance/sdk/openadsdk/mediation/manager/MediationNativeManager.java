// Stands in for the ad SDK (com.bytedance.sdk.openadsdk): a plain local replacement, no ad network.
package com.bytedance.sdk.openadsdk.mediation.manager;

/** Mediation side of one loaded ad. */
public interface MediationNativeManager {
    boolean isExpress();
    boolean isReady();
    MediationAdEcpmInfo getShowEcpm();
    void onResume();
    void onPause();
}
