/*
 * Contract for loadKp: an Activity, a ViewGroup and an InterKpNext callback; may throw.
 */
package com.selmeno.vtt.comms.ap.inter;

import android.app.Activity;
import android.view.ViewGroup;

public interface InterKp {
    void loadKp(Activity activity, ViewGroup viewGroup, InterKpNext to_main_interface) throws Exception;
}
