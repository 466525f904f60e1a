/*
 * Extends the upload view model with a hold-to-record flow, in which record toggles between
 * starting and stopping AudioRecorder. A stop that ends without error saves a database entry for
 * the WAV file and uploads it. A view model cleared mid-recording only stops and saves. fileName,
 * startTime and timeValue carry one recording from start to stop, so only one recording is tracked
 * at a time. States go through the inherited LiveData shared with the upload flow.
 */
package com.selmeno.vtt.ui.realtotext;

import android.app.Application;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.lifecycle.MutableLiveData;

import com.selmeno.vtt.App;
import com.selmeno.vtt.database.bean.AudioFile;
import com.selmeno.vtt.ui.BaseUploadViewModel;
import com.selmeno.vtt.utils.AndroidUtils;
import com.selmeno.vtt.utils.AudioFileUtil;
import com.selmeno.vtt.utils.AudioRecorder;
import com.selmeno.vtt.utils.FileUtils;
import com.selmeno.vtt.utils.ThreadPool;
import com.selmeno.vtt.utils.log;

import java.io.File;
import java.util.Locale;

public class RealToTextViewModel extends BaseUploadViewModel {
    public static final int STATE_ERROR = 0;
    public static final int STATE_NOT_RECORDING = 34;
    public static final int STATE_RECORDING = 17;

    private long startTime = 0;
    private String fileName;
    private int timeValue;

    @Override
    public MutableLiveData<Integer> getState() {
        return state;
    }

    public RealToTextViewModel(@NonNull Application application) {
        super(application);
    }

    private void startRecord() {
        try {
            // The timestamped name gives each recording its own file, and the same name later
            // locates the WAV path.
            fileName = "rt-" + System.currentTimeMillis();
            AudioRecorder.getInstance().createDefaultAudio(fileName);
            AudioRecorder.getInstance().startRecord(null);
            state.setValue(STATE_RECORDING);
        } catch (Exception e) {
            state.setValue(STATE_ERROR);
            log.d("启动录音时发生错误" + e.toString());
        }
    }

    private void stopRecord() {
        // This is set before stopping, so the UI label resets even if the stop fails. A failure
        // then replaces it with STATE_ERROR, which record checks.
        state.setValue(STATE_NOT_RECORDING);
        try {
            AudioRecorder.getInstance().stopRecord();
        } catch (Exception e) {
            state.setValue(STATE_ERROR);
            log.d("停止录音时发生错误" + e.toString());
        }
    }

    public void record() {
        if (AudioRecorder.getInstance().getStatus() != AudioRecorder.Status.STATUS_START) {
            startRecord();
            // startTime is set even when startRecord failed; it is only read after a later stop.
            startTime = System.currentTimeMillis();
        } else {
            stopRecord();
            // The cast applies before the division, so 65,400 ms gives 65 seconds, truncated.
            timeValue = (int) (System.currentTimeMillis() - startTime) / 1000;
            // Skips saving and uploading when stopRecord reported an error or when no recording
            // name was set in this instance.
            if (fileName != null && state.getValue() != STATE_ERROR) {
                File file = null;
                try {
                    file = new File(AudioFileUtil.getWavFileAbsolutePath(fileName));
                } catch (Exception e) {
                    state.setValue(STATE_ERROR);
                    return;
                }
                saveDatabase(file);
                uploadFile(FileUtils.fileToUri(getApplication(), file), false);
            }
        }
    }

    private void saveDatabase(File file) {
        String sUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sUri = FileProvider.getUriForFile(getApplication(), getApplication().getPackageName() + ".fileProvider", file).toString();
        } else {
            sUri = Uri.fromFile(file).toString();
        }
        log.d("uri = " + sUri);
        // Formats minutes and seconds from whole seconds, e.g. 65 gives 01:05; more than 99
        // minutes shows extra digits.
        String time = String.format(Locale.getDefault(), "%02d:%02d", timeValue / 60, timeValue % 60);
        String date = AndroidUtils.getCurrentTime();
        String size = FileUtils.formatFileSize(file.length());
        // Values are read here on the calling thread and captured as effectively final locals for
        // the background insert.
        String name = fileName;
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AudioFile audioFile = new AudioFile();
                // The id is the clock reading when the insert task runs, and the type is fixed at
                // 1.
                audioFile.setId(System.currentTimeMillis());
                audioFile.setType(1);
                audioFile.setName(name);
                audioFile.setUri(sUri);
                audioFile.setDate(date);
                audioFile.setSize(size);
                audioFile.setTime(time);
                App.getInstance().getDatabase().audioDao().insert(audioFile);
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // getValue can be null before any state is set; this check avoids unboxing null.
        if (state.getValue() != null && state.getValue() == STATE_RECORDING) {
            stopRecord();
            timeValue = (int) (System.currentTimeMillis() - startTime) / 1000;
            if (state.getValue() != STATE_ERROR) {
                // A recording cut off by clearing is saved to the database but not uploaded.
                saveDatabase(new File(AudioFileUtil.getWavFileAbsolutePath(fileName)));
            }
        }
    }
}
