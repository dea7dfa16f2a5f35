// Stand-in for the ad SDK's init settings: the builder keeps what the app sets.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public String appId;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        /**
         * Unlike the SDK's builder, this stub keeps only appId and drops every other setting.
         */
        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder needClearTaskReset(String... names) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
