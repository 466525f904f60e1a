/*
 * Loads one banner express ad through the shared ad manager and shows it in a given container once
 * it has rendered. Nothing is requested when the slot id is empty or the SDK holder has not been
 * initialized. Loading and rendering are both asynchronous: the load callback takes the first ad,
 * attaches an interaction listener and then calls render, and only the render-success callback
 * touches the container. The rendered view carries its own detach listener, so the ad is destroyed
 * when that view leaves the window.
 */
package com.selmeno.vtt.comms.ap.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.selmeno.vtt.comms.GzTbSdkLog;

import java.util.List;

/**
 * 横幅广告
 */
public class BlsBean {

    /**
     * 加载横幅广告并放入容器
     * @param activity
     * @param container 广告容器
     * @param code 广告位id，为空时不加载
     * @param width 宽（dp）
     * @param height 高（dp）
     */
    public void loadAd(Activity activity, ViewGroup container, String code, int width, int height) {
        if (null == code || code.equals("")) {
            return;
        }
        // The holder returns null until CsjTTAdHolder.init has run, so calling loadAd before init
        // quietly does nothing.
        TTAdManager ttAdManager = CsjTTAdHolder.one().get();
        if (null == ttAdManager) {
            return;
        }

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(code)
                .setExpressViewAcceptedSize(width, height)
                .setAdCount(1)
                .build();

        // The listener outlives this call: activity and container are captured here and used
        // later, from the callbacks.
        ttAdManager.createAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load failures are only logged, and the container is left as it was.
                GzTbSdkLog.d("Bls Error:" + code + "," + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list ends the load with nothing shown and nothing logged.
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                // Only one ad was asked for with setAdCount(1), so only the first element is used.
                TTNativeExpressAd ad = ads.get(0);
                // The listener is attached before render() is called below, so the render
                // callbacks are in place when rendering starts.
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        GzTbSdkLog.d("Bls RenderFail:" + code + "," + msg);
                    }

                    // The container is cleared before the view is added, so repeated loads leave
                    // one banner; removing an earlier banner view that is in a window fires its
                    // detach listener, which destroys that earlier ad.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        //渲染成功后放入容器，移出窗口（再次加载或界面关闭）时销毁广告
                        container.removeAllViews();
                        container.addView(view);
                        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {
                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {
                                // The listener removes itself first, so it runs at most once for
                                // this view, even if the view is attached again.
                                v.removeOnAttachStateChangeListener(this);
                                // Destroys the ad captured from the load callback, so the ad lives
                                // only as long as its view stays in a window.
                                ad.destroy();
                            }
                        });
                    }
                });
                ad.render();
            }
        });
    }
}
