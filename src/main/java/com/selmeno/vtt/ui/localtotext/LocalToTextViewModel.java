/*
 * Adds nothing to BaseUploadViewModel; the local-file screen uses its upload state and text
 * unchanged.
 */
package com.selmeno.vtt.ui.localtotext;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selmeno.vtt.ui.BaseUploadViewModel;

public class LocalToTextViewModel extends BaseUploadViewModel {

    public LocalToTextViewModel(@NonNull Application application) {
        super(application);
    }
}
