// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk), not the real SDK: no network, serves blank views.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;

/**
 * SDK入口。替身：所有广告都是空白视图，回调投递到主线程
 */
public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new AdNative(context);
        }

        @Override
        public void requestPermissionIfNecessary(Context context) {
        }
    };

    /**
     * Does nothing in this stub; the real SDK's init sets up the SDK with the given config.
     */
    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static class AdNative implements TTAdNative {

        private final Context mContext;

        AdNative(Context context) {
            this.mContext = context;
        }

        /** 开屏：代码位为空时报错，否则给出空白开屏 */
        @Override
        public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
            // The timeout argument is ignored in this stub; in the real SDK it limits how long the
            // splash load may take.
            main().post(() -> {
                if (adSlot.mCodeId == null || adSlot.mCodeId.isEmpty()) {
                    listener.onError(40004, "code id is empty");
                } else {
                    listener.onSplashAdLoad(new SplashAd(new View(mContext)));
                }
            });
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
            main().post(() -> {
                TTFullScreenVideoAd ad = new FullScreenAd();
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached(ad);
            });
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            main().post(() -> listener.onRewardVideoAdLoad(new RewardAd()));
        }

        /** 横幅：空白视图，大小为请求的宽高（dp） */
        @Override
        public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            float density = mContext.getResources().getDisplayMetrics().density;
            View view = new View(mContext);
            view.setLayoutParams(new ViewGroup.LayoutParams((int) (adSlot.mExpressWidth * density), (int) (adSlot.mExpressHeight * density)));
            main().post(() -> listener.onNativeExpressAdLoad(Collections.singletonList(new ExpressAd(view, adSlot))));
        }
    }

    /** 开屏：设置监听后展示，3秒后倒计时结束 */
    private static class SplashAd implements TTSplashAd {

        private final View mView;

        SplashAd(View view) {
            this.mView = view;
        }

        @Override
        public View getSplashView() {
            return mView;
        }

        @Override
        public int getInteractionType() {
            return 2;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            main().post(() -> listener.onAdShow(mView, getInteractionType()));
            main().postDelayed(listener::onAdTimeOver, 3000);
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }
    }

    private static class FullScreenAd implements TTFullScreenVideoAd {

        private FullScreenVideoAdInteractionListener mListener;

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.mListener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity) {
            // In this stub only onAdShow is sent and no video plays; the real ad also reports
            // completion and close.
            mListener.onAdShow();
        }
    }

    private static class RewardAd implements TTRewardVideoAd {

        private RewardAdInteractionListener mListener;

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.mListener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesTag) {
            // In this stub onAdShow and onVideoComplete fire at once, with none of the
            // reward-verify or close callbacks that the real SDK sends.
            mListener.onAdShow();
            mListener.onVideoComplete();
        }
    }

    private static class ExpressAd implements TTNativeExpressAd {

        private final View mView;
        private final AdSlot mAdSlot;
        private ExpressAdInteractionListener mListener;

        ExpressAd(View view, AdSlot adSlot) {
            this.mView = view;
            this.mAdSlot = adSlot;
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.mListener = listener;
        }

        @Override
        public void render() {
            main().post(() -> mListener.onRenderSuccess(mView, mAdSlot.mExpressWidth, mAdSlot.mExpressHeight));
        }

        @Override
        public void destroy() {
        }
    }
}
