/*
 * Single-method callback that reports one boolean result through initBack.
 */
package com.selmeno.vtt.comms.ap.inter;

public interface InitCallBack {
    void initBack(boolean isAd);
}
