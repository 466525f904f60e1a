// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk), not the real SDK: no network, serves blank views.
package com.bytedance.sdk.openadsdk;

/**
 * 广告请求参数，替身只保留它用到的值
 */
public class AdSlot {

    String mCodeId;
    float mExpressWidth;
    float mExpressHeight;

    public static class Builder {

        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        /** 模板广告的宽高（dp） */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            mSlot.mExpressWidth = width;
            mSlot.mExpressHeight = height;
            return this;
        }

        /**
         * These setters ignore their argument in this stub and just return the builder, whereas
         * the real SDK's AdSlot keeps these request values.
         */
        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setRewardName(String name) {
            return this;
        }

        public Builder setRewardAmount(int amount) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
