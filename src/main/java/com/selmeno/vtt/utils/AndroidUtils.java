/*
 * Small stateless helpers: dp-to-pixel scaling, today's date, copying to the clipboard, a
 * per-activity first-launch flag in the default SharedPreferences, and a permission check and
 * request pair where check returns the missing permissions for request to ask for.
 */
package com.selmeno.vtt.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.selmeno.vtt.App;
import com.selmeno.vtt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AndroidUtils {
    /**
     * dp转px
     * */
    public static int dp2px(float dp){
        float scale = App.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 获取日期： 年月日：yyyy/MM/dd
     * */
    public static String getCurrentTime(){
        // Despite the name, only the date is formatted, in the default locale.
        Date date=new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return sdf.format(date);
    }

    public static void putTextIntoClip(Context context,String text){
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(context.getString(R.string.app_name), text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 判断 Activity 是否第一次启动
     * */
    public static boolean isFirstInActivity(Context context,Class<? extends AppCompatActivity> activity){
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(context);
        // The key is the activity's simple class name. With no stored value it reads true, and
        // notFirstInActivity writes false under the same key.
        return preferences.getBoolean(activity.getSimpleName(),true);
    }

    public static void notFirstInActivity(Context context,Class<? extends AppCompatActivity> activity){
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(context);
        // apply writes to disk asynchronously, but the in-memory preferences update at once.
        preferences.edit().putBoolean(activity.getSimpleName(),false).apply();
    }

    public static class Permission{
        /**
         * 动态请求权限
         * */
        public static void request(Activity activity, int requestCode,String... str){
            // A null array is ignored, so a caller can pass check's result directly.
            if(str==null)return;
            ActivityCompat.requestPermissions(activity,str,requestCode);
        }

        /**
         * 检查权限
         * */
        public static String[] check(Activity activity,String... str){
            List<String> list=new ArrayList<>();
            for (String s : str) {
                if(ActivityCompat.checkSelfPermission(activity,s)!= PackageManager.PERMISSION_GRANTED){
                    list.add(s);
                }
            }
            // Returns null rather than an empty array when nothing is missing, including when no
            // permissions are passed, so callers test for null.
            return list.size()>0? list.toArray(new String[0]): null;
        }
    }
}
