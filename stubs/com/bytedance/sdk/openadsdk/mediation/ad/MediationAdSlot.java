// Stands in for the ad SDK (com.bytedance.sdk.openadsdk): a plain local replacement, no ad network.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

/** Mediation extras of an {@link com.bytedance.sdk.openadsdk.AdSlot}. */
public final class MediationAdSlot {
    private final Map<String, Object> extras;

    private MediationAdSlot(Map<String, Object> extras) { this.extras = extras; }

    public Object getExtraObject(String key) { return extras.get(key); }

    public static final class Builder {
        private final Map<String, Object> extras = new HashMap<>();

        public Builder setExtraObject(String key, Object value) { extras.put(key, value); return this; }
        public MediationAdSlot build() { return new MediationAdSlot(new HashMap<>(extras)); }
    }
}
