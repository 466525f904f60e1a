/*
 * Builds absolute .wav and .pcm paths in an "audio" folder under the app's internal files dir,
 * creating the folder on every call if needed.
 */
package com.selmeno.vtt.utils;

import com.selmeno.vtt.App;

import java.io.File;

/**
 * 录音文件路径，文件保存在应用私有目录的 audio 文件夹下（FileProvider 的 audio 路径）
 */
public class AudioFileUtil {

    /**
     * 获取 wav 文件的绝对路径
     */
    public static String getWavFileAbsolutePath(String fileName) {
        return getAudioDir() + fileName + ".wav";
    }

    /**
     * 获取 pcm 文件的绝对路径
     */
    public static String getPcmFileAbsolutePath(String fileName) {
        return getAudioDir() + fileName + ".pcm";
    }

    private static String getAudioDir() {
        File dir = new File(App.getInstance().getFilesDir(), "audio");
        // mkdirs returns false when the folder already exists, so its result is not checked.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
