// Stands in for the ad SDK (com.bytedance.sdk.openadsdk): a plain local replacement, no ad network.
package com.bytedance.sdk.openadsdk;

/** SDK settings handed to {@link TTAdSdk#init} and {@link TTAdSdk#updateAdConfig}. */
public final class TTAdConfig {
    private final String appId;
    private final String appName;
    private final TTCustomController customController;
    private final String data;

    private TTAdConfig(Builder b) {
        appId = b.appId;
        appName = b.appName;
        customController = b.customController;
        data = b.data;
    }

    public String getAppId() { return appId; }
    public String getAppName() { return appName; }
    public TTCustomController getCustomController() { return customController; }
    /** JSON list of name/value pairs, e.g. personal_ads_type. */
    public String getData() { return data; }

    public static final class Builder {
        private String appId;
        private String appName;
        private TTCustomController customController;
        private String data;

        public Builder appId(String appId) { this.appId = appId; return this; }
        public Builder appName(String appName) { this.appName = appName; return this; }
        /**
         * useMediation, debug, supportMultiProcess and allowShowNotify drop their argument and
         * leave no trace in build(), whereas the SDK's Builder records each switch in the config
         * it builds.
         */
        public Builder useMediation(boolean useMediation) { return this; }
        public Builder debug(boolean debug) { return this; }
        public Builder supportMultiProcess(boolean support) { return this; }
        public Builder allowShowNotify(boolean allow) { return this; }
        public Builder customController(TTCustomController controller) { this.customController = controller; return this; }
        public Builder data(String data) { this.data = data; return this; }
        public TTAdConfig build() { return new TTAdConfig(this); }
    }
}
