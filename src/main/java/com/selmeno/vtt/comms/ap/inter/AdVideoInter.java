/*
 * Callback interface with two no-argument notifications, close and adOk.
 */
package com.selmeno.vtt.comms.ap.inter;

public interface AdVideoInter {
    void close();
    void adOk();
}
