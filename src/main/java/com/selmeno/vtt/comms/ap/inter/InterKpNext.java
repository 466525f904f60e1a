/*
 * Callback that passes a single int type code to goToMainActivity.
 */
package com.selmeno.vtt.comms.ap.inter;

public interface InterKpNext {
    void goToMainActivity(int type);
}
