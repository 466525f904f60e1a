/*
 * Two window and toolbar helpers an activity calls during onCreate: one colors the status bar and
 * gives it dark icons, and the other makes the toolbar the action bar with an up arrow.
 */
package com.selmeno.vtt.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.selmeno.vtt.R;

public class ActivityUtils {
    /**
     * 沉浸式状态栏
     */
    public static void initStatusBar(Window window,Context context){
        // setStatusBarColor only takes effect with this flag set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(context.getResources().getColor(R.color.status_bar));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later the icons turn dark, and this call replaces all other system UI
            // flags.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 为Activity添加返回键
     */
    public static void addBackButtonToToolbar(AppCompatActivity activity,Toolbar toolbar){
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if(actionBar != null){
            // Taps on the up arrow reach onOptionsItemSelected as android.R.id.home.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }



}
