/*
 * Contract for a component that starts ad setup, given an Android Context.
 */
package com.selmeno.vtt.comms.ap.inter;

import android.content.Context;

public interface InterAdInit {
    void init(Context context);
}
