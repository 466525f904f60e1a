/*
 * File and media helpers for content or file Uris: a system picker for audio, name and size
 * lookups through DocumentFile, a duration estimate from bitrate and size, size formatting in KB
 * or MB, and conversion from File to Uri.
 */
package com.selmeno.vtt.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class FileUtils {

    public static boolean pickAudio(Activity activity,int requestCode){
        try {
            // android 4.4+
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("audio/x-wav");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);

            intent.addCategory(Intent.CATEGORY_OPENABLE);

            // The picked Uri comes back in the activity's onActivityResult under requestCode.
            // false is returned if starting the picker throws, for example when no app handles the
            // intent.
            activity.startActivityForResult(intent, requestCode);
            return true;
        }catch (Exception e){
            log.d("fail to pick audio."+e.toString());
            return false;
        }
    }

    /**
     * 从Uri  Path 中获取文件名
     * */
    public static String getFileRealNameFromUri(Context context, Uri fileUrl) {
        // A null context, Uri or DocumentFile gives null; getFileSizeFromUri below returns 0 in
        // the same cases.
        if(context==null||fileUrl==null)return null;
        DocumentFile documentFile=DocumentFile.fromSingleUri(context,fileUrl);
        if(documentFile==null) return null;
        return documentFile.getName();
    }

    public static long getFileSizeFromUri(Context context, Uri fileUrl) {
        if(context==null||fileUrl==null)return 0;
        DocumentFile documentFile=DocumentFile.fromSingleUri(context,fileUrl);
        if(documentFile==null) return 0;
        return documentFile.length();
    }

    /**
     * 获取音频时长
     * */
    public static long getAudioDuration(Context context, Uri fileUrl){
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(context, fileUrl);
            long fileSize = FileUtils.getFileSizeFromUri(context, fileUrl);
            // 没有比特率信息时时长为 0
            String bitRateValue = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            long bitRate = bitRateValue == null ? 0 : Long.parseLong(bitRateValue);
            long mediaDuration = 0;
            if (bitRate > 0) {
                // Bits divided by bits per second gives whole seconds: 14,112,000 bytes at
                // 1,411,200 bps gives 112,896,000 / 1,411,200 = 80. A missing or zero bitrate
                // leaves 0, and a non-numeric value makes parseLong throw out of the method.
                mediaDuration = fileSize * 8 / bitRate;
            }
            return mediaDuration;
        } finally {
            // 用完释放
            try {
                // A failure while releasing is caught here, so it never replaces the result or an
                // earlier exception.
                mediaMetadataRetriever.release();
            } catch (IOException e) {
            }
        }
    }
    public static String getAudioDurationString(Context context, Uri fileUrl){
        int time=(int) getAudioDuration(context,fileUrl);
        int s,m;
        s=time%60;
        m=time/60;
        return String.format(Locale.getDefault(),"%02d:%02d",m,s);
    }

    /**
     * 格式化文件大小
     * B
     * */
    public static String formatFileSize(long size){
        // Sizes under 1024 KB print as KB and larger ones as MB: 512 bytes give 0.50KB, and
        // 1,048,576 bytes give exactly 1024 KB and so 1.00MB. The decimal separator follows the
        // default locale.
        float f=size/1024f;
        if(f<1024){
            return String.format(Locale.getDefault(),"%.2fKB",f);
        }
        return String.format(Locale.getDefault(),"%.2fMB",f/1024f);
    }

    /**
     * 将 File 对象转为 Uri
     * android 7.0+ 需要使用 FileProvider 才能访问的文件，使用这个方法访问
     * */
    public static Uri fileToUri(Context context,File file){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for the app, and the file must lie
            // under its configured paths, or getUriForFile throws.
            return FileProvider.getUriForFile(context,context.getPackageName()+".fileProvider",file);
        }
        return Uri.fromFile(file);
    }

}
