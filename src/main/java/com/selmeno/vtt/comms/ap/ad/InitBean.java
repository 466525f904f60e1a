/*
 * Implements InterAdInit by passing the given Context straight to the CsjTTAdHolder singleton's
 * init.
 */
package com.selmeno.vtt.comms.ap.ad;

import android.content.Context;

import com.selmeno.vtt.comms.ap.inter.InterAdInit;

/**
 * 穿山甲广告初始化
 */
public class InitBean implements InterAdInit {

    @Override
    public void init(Context context) {
        CsjTTAdHolder.one().init(context);
    }
}
