// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk), not the real SDK: no network, serves blank views.
package com.bytedance.sdk.openadsdk;

/**
 * SDK配置，替身不使用其中的值
 */
public class TTAdConfig {

    public static class Builder {

        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
