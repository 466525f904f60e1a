// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk), not the real SDK: no network, serves blank views.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
