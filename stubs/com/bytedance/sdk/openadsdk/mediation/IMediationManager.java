// Stands in for the ad SDK (com.bytedance.sdk.openadsdk): a plain local replacement, no ad network.
package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.TTCustomController;

/** SDK-wide mediation settings. */
public interface IMediationManager {
    void updatePrivacyConfig(TTCustomController controller);
}
