/*
 * Shows a splash ad inside a caller-supplied container and hands control back through
 * InterKpNext.goToMainActivity, passing a different integer for each way the splash ends. loadKp
 * stores the activity, container and callback and checks that none is null. It then gets the
 * shared TTAdManager from CsjTTAdHolder, initialising it once if it is absent, creates a
 * TTAdNative and calls loadSplashAd. loadSplashAd requests the ad with a 5000 ms timeout. Its
 * listener either puts the splash view into the container or falls back to the main activity, and
 * the splash's own skip and time-over events also go back to it. The codes are 1 (no manager), 2
 * (load error), 3 (timeout), 4 (null ad), 5 (view not placed), 6 (skip) and 7 (time over).
 */
package com.selmeno.vtt.comms.ap.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.selmeno.vtt.comms.GzTbSdkLog;
import com.selmeno.vtt.comms.ap.GzTbSdk;
import com.selmeno.vtt.comms.ap.inter.InterKp;
import com.selmeno.vtt.comms.ap.inter.InterKpNext;

public class KpStar implements InterKp{

    /**
     * Passed in milliseconds as the last argument to loadSplashAd, so the SDK reports onTimeout
     * after 5 seconds without an ad.
     */
    private static final int AD_TIME_OUT = 5000;
    private TTAdNative mTTAdNative;
    private ViewGroup mSplashContainer;
    private Activity mActivity;
    private InterKpNext mKpNextInter;

    @Override
    public void loadKp(Activity activity, ViewGroup splashContainer, InterKpNext kpNextInter) throws Exception {

        try {

            // The fields are assigned before the null check, so they hold the given values even
            // when the exception below is thrown.
            this.mActivity=activity;
            this.mSplashContainer=splashContainer;
            this.mKpNextInter=kpNextInter;
            if(null==activity||null==kpNextInter||null==splashContainer)
            {
                // Precondition: the activity, the container and the callback must all be non-null.
                // The catch below rethrows, so this exception reaches the caller of loadKp.
                throw new Exception("NULL");

            }
            // The manager is shared through CsjTTAdHolder, so it is initialised here only when no
            // earlier caller has done so.
            TTAdManager adManager= CsjTTAdHolder.one().get();
            if(null==adManager)
            {
                CsjTTAdHolder.one().init(mActivity);
                adManager=CsjTTAdHolder.one().get();
            }
            if(null==adManager)
            {
                // If initialisation still yields no manager, the splash is abandoned with code 1
                // and no ad request is made.
                kpNextInter.goToMainActivity(1);
                return;
            }
            // Must run before loadSplashAd, which uses mTTAdNative without a null check.
            mTTAdNative=adManager.createAdNative(mActivity);

            loadSplashAd();
        }catch (Exception e)
        {
            throw e;
        }

    }

    private void loadSplashAd() {

        //获取开屏代码ID
        String codeid= GzTbSdk.instance().getString("kp_code");
        GzTbSdkLog.d("\u51c6\u5907\u52a0\u8f7dKP="+codeid);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setImageAcceptedSize(1080, 1920)
                .build();

        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                GzTbSdkLog.d("\u52a0\u8f7d\u5e7f\u544a\u5931\u8d25:"+message);
                // A failed load sends the user on with code 2, so startup does not stall on the
                // ad.
                mKpNextInter.goToMainActivity(2);
            }

            @Override
            public void onTimeout() {
                // Fired when no ad arrives within AD_TIME_OUT; the app moves on with code 3.
                mKpNextInter.goToMainActivity(3);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    // The SDK reported success but gave no ad, so the app moves on with code 4.
                    mKpNextInter.goToMainActivity(4);
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The view is added only while the activity is still alive, so nothing is attached
                // to a screen that is closing.
                if (view!=null && mSplashContainer != null && !mActivity.isFinishing()) {
                    // The container is cleared first so that the splash view is its only child.
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中

                    mSplashContainer.addView(view);
                } else {
                    // Code 5 covers a null splash view, a null container and a finishing activity.
                    mKpNextInter.goToMainActivity(5);
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        // The user skipped the splash; code 6 moves on to the main activity.
                        mKpNextInter.goToMainActivity(6);
                    }

                    @Override
                    public void onAdTimeOver() {
                        // The splash countdown ended; code 7 moves on to the main activity.
                        mKpNextInter.goToMainActivity(7);
                    }
                });
                //下载类广告
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                            if (!hasShow) {
                                hasShow = true;
                            }

                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }
}
