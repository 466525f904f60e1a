// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk), not the real SDK: no network, serves blank views.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {

    TTAdNative createAdNative(Context context);

    void requestPermissionIfNecessary(Context context);
}
