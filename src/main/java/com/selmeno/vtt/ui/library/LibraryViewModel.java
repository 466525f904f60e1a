/*
 * Holds the library's AudioFile rows in LiveData and reloads them from the app database on
 * request.
 */
package com.selmeno.vtt.ui.library;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selmeno.vtt.App;
import com.selmeno.vtt.database.bean.AudioFile;
import com.selmeno.vtt.utils.ThreadPool;

import java.util.List;

public class LibraryViewModel extends ViewModel {

    private MutableLiveData<List<AudioFile>> audioFileList = new MutableLiveData<>();


    public MutableLiveData<List<AudioFile>> getAudioFileList() {
        return audioFileList;
    }

    public void loadAudioData(){
        // The DAO query runs on ThreadPool, so postValue hands the result to observers on the main
        // thread; each call replaces the previous list.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                audioFileList.postValue(App.getInstance().getDatabase().audioDao().getAll());
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
