/*
 * Turns an audio Uri into recognised text through chained HTTP callbacks: it fetches a key,
 * uploads the file with that key, then posts the key and the returned name to get the text. Each
 * call captures the uploadId counter, so a later uploadFile or stopUpload makes older callbacks
 * return without effect. Progress goes to state and the text goes to translation.
 */
package com.selmeno.vtt.ui;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmeno.vtt.App;
import com.selmeno.vtt.Data;
import com.selmeno.vtt.comms.http.FileEntity;
import com.selmeno.vtt.comms.http.HttpUtil;
import com.selmeno.vtt.database.bean.AudioFile;
import com.selmeno.vtt.utils.AndroidUtils;
import com.selmeno.vtt.utils.FileUtils;
import com.selmeno.vtt.utils.ThreadPool;
import com.selmeno.vtt.utils.log;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * 上传音频并获取识别文字
 * 状态：1 上传中，2 上传成功，3 转换中，9 完成，0 失败
 */
public class BaseUploadViewModel extends AndroidViewModel {

    protected MutableLiveData<Integer> state = new MutableLiveData<>();

    private MutableLiveData<String> translation = new MutableLiveData<>();

    /**
     * 当前上传的序号，序号变化后旧的返回结果被忽略
     */
    private int uploadId;

    public BaseUploadViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Integer> getState() {
        return state;
    }

    public MutableLiveData<String> getTranslation() {
        return translation;
    }

    /**
     * 上传音频：获取Key -> 上传文件 -> 下载识别结果
     *
     * @param save 是否将文件加入文件库
     */
    public void uploadFile(Uri uri, boolean save) {
        // For example, a first upload holds id 1. A second call raises the counter to 2, and the
        // first upload's callbacks then fail the id check and are ignored.
        final int id = ++uploadId;
        if (save) {
            saveDatabase(uri);
        }
        // LiveData.setValue throws off the main thread, so the state updates in these callbacks
        // need HttpUtil to call back on the main thread.
        state.setValue(1);
        HttpUtil.get().post(Data.URL_GET_KEY, obj -> {
            String key = new String((byte[]) obj, StandardCharsets.UTF_8);
            if (id != uploadId) {
                return;
            }
            // An empty body means no key was issued, and the state becomes 0.
            if (key.isEmpty()) {
                state.setValue(0);
                return;
            }
            try {
                FileEntity fileEntity = new FileEntity("file", uri.getLastPathSegment(), null, "audio/x-wav");
                // A missing file makes openInputStream throw, and the catch below reports state 0.
                fileEntity.setInput(getApplication().getContentResolver().openInputStream(uri));
                HttpUtil.get().postFile(getApplication(), Data.URL_UPLOAD_FILE, res -> download(id, key, res), fileEntity, "key", key);
            } catch (Exception e) {
                log.d("上传文件时发生错误" + e.toString());
                state.setValue(0);
            }
        });
    }

    /**
     * 根据上传返回的结果名下载识别文字
     */
    private void download(int id, String key, Object res) {
        if (id != uploadId) {
            return;
        }
        String name;
        try {
            // The upload reply must be a JSON object with a "name" string. Anything else,
            // including a reply that is not a String, ends in state 0.
            name = new JSONObject((String) res).getString("name");
        } catch (Exception e) {
            log.d("上传失败：" + res);
            state.setValue(0);
            return;
        }
        // Active observers receive 2 and then 3; an observer that starts observing later sees only
        // 3.
        state.setValue(2);
        state.setValue(3);
        HttpUtil.get().postGetByte(getApplication(), Data.URL_DOWNLOAD_FILE, obj -> {
            if (id != uploadId) {
                return;
            }
            // A reply that is not a byte[], or an empty one, counts as a failed conversion.
            if (obj instanceof byte[] && ((byte[]) obj).length > 0) {
                translation.setValue(new String((byte[]) obj, StandardCharsets.UTF_8));
                state.setValue(9);
            } else {
                log.d("转换失败：" + obj);
                state.setValue(0);
            }
        }, "key", key, "name", name);
    }

    /**
     * 停止上传，之后返回的结果不再处理
     */
    public void stopUpload() {
        // Only moves the counter on. Requests in flight still finish, but their callbacks return,
        // and state keeps its last value.
        uploadId++;
    }

    /**
     * 将选取的文件加入文件库
     */
    private void saveDatabase(Uri uri) {
        // Runs on a pool thread alongside the upload; a failed insert does not change state.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AudioFile audioFile = new AudioFile();
                audioFile.setId(System.currentTimeMillis());
                audioFile.setType(2);
                audioFile.setName(FileUtils.getFileRealNameFromUri(getApplication(), uri));
                audioFile.setUri(uri.toString());
                audioFile.setSize(FileUtils.formatFileSize(FileUtils.getFileSizeFromUri(getApplication(), uri)));
                audioFile.setTime(FileUtils.getAudioDurationString(getApplication(), uri));
                audioFile.setDate(AndroidUtils.getCurrentTime());
                App.getInstance().getDatabase().audioDao().insert(audioFile);
            }
        });
    }
}
