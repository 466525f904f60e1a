/*
 * Loads a full-screen video ad for a given ad code and size, and shows it as soon as the SDK
 * reports it cached. start checks the code and the shared TTAdManager, stores the activity and
 * size, creates the TTAdNative, asks the SDK for any permissions it needs and then calls
 * loadInteractionAd. The listeners there only log, except the cached callback, which shows the ad
 * in the stored activity. destroyed releases mTTAd and can be called more than once.
 */
package com.selmeno.vtt.comms.ap.ad;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.selmeno.vtt.comms.GzTbSdkLog;

public class ShowInsAd {

    public interface CallBack {
        void callBack(boolean isSuccess);
    }

    private RequestManager mRequestManager;

    private Activity mContext;

    /**
     * Stays empty until start receives a non-empty code, and loadInteractionAd sends it as the
     * code id.
     */
    private String adcode = "";

    private TTAdNative mTTAdNative;

    /**
     * Set from start's int arguments and passed to setExpressViewAcceptedSize, which takes floats.
     */
    private float myWidth = 0;

    private float myHeight = 0;

    private String classname = "";

    private TTNativeExpressAd mTTAd;

    private CallBack mCallBack = null;

    public ShowInsAd() {

    }

    /**
     * Returns silently on a null or empty code, or when CsjTTAdHolder has no manager. Unlike
     * KpStar, it never initialises the holder itself.
     */
    public void start(Activity contextParent, String insCode, int width, int height) {

        try {

            GzTbSdkLog.d("InsCode:" + insCode);

            if (null == insCode || insCode.equals("")) {
                return;
            }
            TTAdManager ttAdManager = CsjTTAdHolder.one().get();
            if (null == ttAdManager) {
                return;
            }
            mContext = contextParent;
            this.adcode = insCode;
            myWidth = width;
            myHeight = height;
            // A Glide failure is swallowed on its own so that the ad still loads.
            try {
                mRequestManager = Glide.with(contextParent);
            } catch (Exception e) {

            }

            mTTAdNative = ttAdManager.createAdNative(contextParent);
            // Runs before the load request so that the SDK can ask for permissions first.
            ttAdManager.requestPermissionIfNecessary(contextParent);

            loadInteractionAd();


        } catch (Exception e) {
            // Any exception while starting is only logged, so the caller gets no signal that no ad
            // will appear.
            GzTbSdkLog.d("Test>>" + e.getMessage());

        }


    }

    public void destroyed() {
        try {

            if (null != mTTAd) {
                mTTAd.destroy();
            }
            // Nulling the reference after destroy means a second destroyed call does nothing.
            mTTAd = null;
        } catch (Exception e) {

        }
    }


    private void loadInteractionAd() {

        //创建广告请求参数AdSlot, 横屏
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adcode) //广告位id
                .setExpressViewAcceptedSize(myWidth, myHeight)
                .setSupportDeepLink(true)
                .setOrientation(2)
                .build();

        // Load errors are only logged; no retry is made and no callback is invoked.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                GzTbSdkLog.d("Test>>\u52a0\u8f7d\u9519\u8bef: " + code + ", " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Every interaction callback only logs, so closing or finishing the video has no
                // further effect here.
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        GzTbSdkLog.d("showAd");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        GzTbSdkLog.d("onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        GzTbSdkLog.d("onAdClose");

                    }

                    @Override
                    public void onVideoComplete() {
                        GzTbSdkLog.d("onVideoComplete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        GzTbSdkLog.d("onSkippedVideo");
                    }
                });
            }

            // The cached callback without arguments is ignored; only the overload that receives
            // the ad shows it.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                GzTbSdkLog.d(">>>onFullScreenVideoCached>>>>>>>");
                // Shows the ad at once in the activity given to start, with no check that the
                // activity is still running.
                ttFullScreenVideoAd.showFullScreenVideoAd(mContext);
            }
        });
    }


    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }


}
