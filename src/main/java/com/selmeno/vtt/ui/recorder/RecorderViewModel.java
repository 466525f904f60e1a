/*
 * Drives one recording at a time: record() checks AudioRecorder's status and either starts a new
 * recording or stops the current one and stores its metadata. While recording, a Timer task posts
 * elapsed seconds to time, each captured buffer is posted to data, and state reports recording,
 * not recording or error. setValue on state needs the main thread, so record() and onCleared are
 * expected to run there. onCleared stops and saves a recording still in progress.
 */
package com.selmeno.vtt.ui.recorder;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmeno.vtt.App;
import com.selmeno.vtt.database.bean.AudioFile;
import com.selmeno.vtt.utils.AndroidUtils;
import com.selmeno.vtt.utils.AudioFileUtil;
import com.selmeno.vtt.utils.AudioRecorder;
import com.selmeno.vtt.utils.FileUtils;
import com.selmeno.vtt.utils.RecordStreamListener;
import com.selmeno.vtt.utils.ThreadPool;
import com.selmeno.vtt.utils.log;

import java.io.File;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class RecorderViewModel extends AndroidViewModel {

    private MutableLiveData<Integer> time = new MutableLiveData<>();

    private MutableLiveData<byte[]> data = new MutableLiveData<>();

    private MutableLiveData<Integer> state = new MutableLiveData<>();

    private Timer timer = new Timer();

    private TimerTask timerTask;

    private int timeValue;

    private String fileName;

    public RecorderViewModel(@NonNull Application application) {
        super(application);
    }

    public final static int STATE_RECORDING = 1;
    public final static int STATE_NOT_RECORDING = 2;
    public final static int STATE_ERROR = -1;

    public MutableLiveData<byte[]> getData() {
        return data;
    }

    public MutableLiveData<Integer> getState() {
        return state;
    }

    public MutableLiveData<Integer> getTime() {
        return time;
    }
    /**
     * 开始录音
     * */
    private void startRecord(){
        try {
            // The name is record- plus the current epoch milliseconds, and saveDatabase later
            // rebuilds the file path from it.
            fileName="record"+"-"+ System.currentTimeMillis();
            AudioRecorder.getInstance().createDefaultAudio(fileName);
            AudioRecorder.getInstance().startRecord(new RecordStreamListener() {
                @Override
                public void recordOfByte(byte[] data, int begin, int end) {
                    // postValue is used because the recorder callback need not run on the main
                    // thread.
                    RecorderViewModel.this.data.postValue(data);
                }
            });
            startTimer();
            state.setValue(STATE_RECORDING);
        } catch (Exception e) {
            // If createDefaultAudio or startRecord throws, startTimer has not run yet, so only the
            // error state is set.
            state.setValue(STATE_ERROR);
            log.d("启动录音时发生错误"+e.toString());
        }
    }
    /**
     * 结束录音
     * */
    private void stopRecord(){
        // state turns NOT_RECORDING before the recorder stops. If stopping throws, it is
        // overwritten with ERROR, which record() and onCleared test in order to skip saving.
        state.setValue(STATE_NOT_RECORDING);
        stopTimer();
        try {
            AudioRecorder.getInstance().stopRecord();
        } catch (Exception e) {
            state.setValue(STATE_ERROR);
            log.d("停止录音时发生错误"+e.toString());
        }
    }

    private void startTimer(){
        timeValue=0;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // With a start delay of 0, the task posts and then increments: after runs at 0, 1
                // and 2 s the posted values are 0, 1 and 2, and timeValue holds 3.
                time.postValue(timeValue);
                timeValue++;
            }
        };
        timer.schedule(timerTask,0,1000);
    }

    private void stopTimer(){
        if(timerTask!=null) timerTask.cancel();
        // Only the shown time is reset; timeValue keeps its count, which saveDatabase reads
        // afterwards.
        time.postValue(0);
    }

    private void saveDatabase(){
        // All values are read on the caller's thread and captured for the pool task, which does
        // only the database insert. For a timeValue of 125, timeText is 02:05.
        File file=new File(AudioFileUtil.getWavFileAbsolutePath(fileName));
        String uri= FileUtils.fileToUri(getApplication(),file).toString();
        String timeText=String.format(Locale.getDefault(),"%02d:%02d",timeValue/60,timeValue%60);
        String date=AndroidUtils.getCurrentTime();
        String size=FileUtils.formatFileSize(file.length());
        String name=fileName;
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AudioFile audioFile=new AudioFile();
                // The id is the insert time in milliseconds, taken when the pool task runs.
                audioFile.setId(System.currentTimeMillis());
                audioFile.setType(4);
                audioFile.setName(name);
                audioFile.setUri(uri);
                audioFile.setDate(date);
                audioFile.setSize(size);
                audioFile.setTime(timeText);
                App.getInstance().getDatabase().audioDao().insert(audioFile);
            }
        });
    }

    public void record(){
        if(AudioRecorder.getInstance().getStatus() != AudioRecorder.Status.STATUS_START){
            // 开始录音
            startRecord();
        }else {
            // 结束录音，出错时不保存
            stopRecord();
            if(state.getValue()!=STATE_ERROR) saveDatabase();
        }
    }
    @Override
    protected void onCleared() {
        super.onCleared();
        timer.cancel();
        // state may never have been set, so null is checked before unboxing. timer.cancel above
        // ends the Timer for good, and stopRecord only cancels the task.
        if(state.getValue()!=null&&state.getValue()==STATE_RECORDING){
            stopRecord();
            if(state.getValue()!=STATE_ERROR) saveDatabase();
        }
    }
}
