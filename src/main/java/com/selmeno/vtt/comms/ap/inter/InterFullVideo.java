/*
 * Contract taking an Activity, an AsyncTask and extra arguments, plus loadAd.
 */
package com.selmeno.vtt.comms.ap.inter;

import android.app.Activity;
import android.os.AsyncTask;

public interface InterFullVideo {
    void setActivity(Activity activity, AsyncTask asyncTask, Object... objects);
    void loadAd();
}
