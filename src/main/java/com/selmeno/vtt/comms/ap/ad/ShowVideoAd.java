/*
 * Loads a rewarded video ad, shows it as soon as it loads and exposes flags that callers poll to
 * follow its progress. loadStart checks its input and the shared TTAdManager, stores the listener
 * and reward settings and maps orientationFlag to an SDK orientation. loadAd resets all state with
 * videoInit and then sends the request. On load, the listener stores the ad, marks it loaded,
 * attaches listeners and calls show(). Callers watch the ad through isLoadError, checkLoad and
 * checkVideoShowEnd. They hear of completion through AdVideoInter.adOk, which fires on
 * onVideoComplete rather than on reward verification.
 */
package com.selmeno.vtt.comms.ap.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.selmeno.vtt.comms.GzTbSdkLog;
import com.selmeno.vtt.comms.ap.inter.AdVideoInter;

public class ShowVideoAd {

    private String adcode = "";

    private String classname = "";

    private String rewardName = "";

    private int rewardAmount = 0;

    private TTAdNative mTTAdNative;

    private Activity mContext;

    private TTRewardVideoAd mttRewardVideoAd;

    private AdVideoInter mAdVideoBack;

    /**
     * Set by onAdShow. While it stays false, checkVideoShowEnd reports the video as ended.
     */
    private boolean isVideoShow = false;

    /**
     * The wall-clock time in milliseconds when the ad appeared. It is the start of
     * checkVideoShowEnd's three-minute limit.
     */
    private long videoShowTime = 0;

    private boolean videoClose = false;

    /**
     * Set only by the load listener's onError. Callers poll it through isLoadError.
     */
    private boolean loadError=false;

    /**
     * Set true when an ad arrives and cleared by show() after showing, so it marks an ad that is
     * loaded but not yet shown.
     */
    private boolean isloadok=false;

    public void loadStart(Activity context, AdVideoInter adListener, String videocode, String rewardName, int rewardAmount, int orientationFlag) {
        try {
            // The do/while(false) lets each failed check break to the end. Bad input leaves every
            // field unchanged, sends no request and fires no callback.
            do {
                if (null == videocode) {
                    break;
                }
                if (videocode.equals("")) {
                    break;
                }

                TTAdManager ttAdManager = CsjTTAdHolder.one().get();
                if (null == ttAdManager) {
                    break;
                }

                mAdVideoBack = adListener;
                mContext = context;
                classname = context.getClass().getName();

                adcode = videocode;

                this.rewardName = rewardName;
                this.rewardAmount = rewardAmount;

                // Runs before the ad request so that any permission prompt comes first.
                ttAdManager.requestPermissionIfNecessary(mContext);

                //使用全局的context创建
                mTTAdNative = ttAdManager.createAdNative(mContext.getApplicationContext());

                // Example: orientationFlag 0 requests orientation 1, and any other value, such as
                // 1 or -1, requests 2.
                if (orientationFlag == 0)//竖屏广告
                {
                    loadAd(1);
                } else//横屏广告
                {
                    loadAd(2);
                }




            } while (false);
        } catch (Exception e) {
            GzTbSdkLog.d("Test>>Video Error:" + e.getMessage());
        }
    }


    private void loadAd(int orientation) {
        // Flags are reset before each request, so a close, show time or error from an earlier ad
        // cannot leak into the new one.
        videoInit();

        GzTbSdkLog.d(">>>\u52a0\u8f7d\u6fc0\u52b1\u89c6\u9891:"+adcode+","+rewardName+","+rewardAmount);

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adcode) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName(rewardName) //奖励的名称
                .setRewardAmount(rewardAmount)  //奖励的数量
                .setUserID("")//用户id
                .setOrientation(orientation)//设置横竖屏
                .setMediaExtra("") //附加参数
                .build();

        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                GzTbSdkLog.d("\u52a0\u8f7d\u5931\u8d25:"+message);
                // Failure reaches callers only through this flag; AdVideoInter is not called.
                loadError = true;

            }

            @Override
            public void onRewardVideoCached() {
                GzTbSdkLog.d("test>>\u7f13\u5b58\u5230\u672c\u5730");
            }

            //视频广告素材加载到本地回调
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                GzTbSdkLog.d("test>>\u7f13\u5b58\u5230\u672c\u5730111");
            }


            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

                mttRewardVideoAd = ad;
                // Set before show() runs below; show() returns at once while this is false.
                isloadok=true;

                //设置广告互动监听回调
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                        GzTbSdkLog.d("\u89c6\u9891\u5c55\u793a");
                        isVideoShow = true;
                        // Taken each time the ad reports it is shown, so a second show event
                        // restarts the three-minute window.
                        videoShowTime = System.currentTimeMillis();

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        // Lets checkVideoShowEnd report the end as soon as the user closes the ad,
                        // without waiting for the time limit.
                        videoClose = true;
                    }

                    @Override
                    public void onVideoComplete() {
                        if (null != mAdVideoBack) {
                            // The reward signal goes out when playback completes; onRewardVerify
                            // below does nothing, so a verified reward is not used here.
                            mAdVideoBack.adOk();
                        }
                    }

                    @Override
                    public void onVideoError() {

                    }

                    //奖励校验回调
                    @Override
                    public void onRewardVerify(boolean verify, int amount, String name, int code, String msg) {

                    }

                    //跳过视频回调
                    @Override
                    public void onSkippedVideo() {

                    }



                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    //下载暂停回调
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
                //在获取到广告后展示
                show();//展示广告
            }
        });

    }

    private void videoInit() {

        videoShowTime = 0;
        isVideoShow = false;
        videoClose = false;
        loadError = false;
        isloadok=false;
    }

    /**
     * Example: shown at time T and not closed, it returns false at T+100000 and true at T+180001.
     * Before onAdShow it already returns true, so callers cannot tell "not started" from "ended".
     */
    public boolean checkVideoShowEnd() {
        //返回真,表示视频关闭了,

        if (!isVideoShow) return true;//没有开始显示广告

        if (videoClose) return true;//广告关闭了

        long nowT = System.currentTimeMillis();
        // 180000 ms is three minutes. After that the video counts as over even if no close event
        // came.
        if ((nowT - videoShowTime) > 180000) {
            return true;
        }
        return false;
    }

    public boolean isLoadError(){
        return loadError;
    }

    public boolean checkLoad()
    {
        return isloadok;
    }

    public void show() {

        //关闭插屏
        if (mAdVideoBack != null) {
            // Runs before the load checks, so the listener's close is called even when there is
            // nothing to show.
            mAdVideoBack.close();
        }
        if(!isloadok)
        {
            return;
        }
        if (null == mttRewardVideoAd) {
            return;
        }
        //展示广告，并传入广告展示的场景
        mttRewardVideoAd.showRewardVideoAd(mContext, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
        // The ad is cleared after showing, so a second call to show() returns at the isloadok
        // check instead of showing it again.
        mttRewardVideoAd = null;
        isloadok=false;

    }

    /**
     * Does nothing; the loaded ad and the listener stay referenced after this call.
     */
    public void destroyed() {


    }


}
