/*
 * Process-wide holder that initializes the ad SDK once and hands out its manager. The app id comes
 * from the remote setting sdk_gztb_key, and the app name comes from the app's label.
 */
package com.selmeno.vtt.comms.ap.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.selmeno.vtt.comms.ap.GzTbSdk;

/**
 * 穿山甲SDK持有者，初始化一次
 */
public class CsjTTAdHolder {

    /**
     * Created eagerly when the class loads, so one() never returns null.
     */
    private static CsjTTAdHolder oneThis = new CsjTTAdHolder();

    private TTAdManager mTTAdManager = null;

    public static CsjTTAdHolder one() {
        return oneThis;
    }

    /**
     * 初始化SDK，已初始化则跳过
     * @param context
     */
    public void init(Context context) {
        // A non-null manager marks a finished init, so later calls skip TTAdSdk.init.
        if (mTTAdManager != null) {
            return;
        }
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(GzTbSdk.instance().getString("sdk_gztb_key"))
                .appName(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString())
                .build());
        mTTAdManager = TTAdSdk.getAdManager();
    }

    /**
     * 未初始化时返回null
     */
    public TTAdManager get() {
        return mTTAdManager;
    }
}
