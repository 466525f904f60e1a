/*
 * Application entry point that records itself for static lookup, builds the Room database named
 * audio, then passes itself to GzTbSdk, which loads its saved and manifest settings.
 */
package com.selmeno.vtt;

import android.app.Application;

import androidx.room.Room;

import com.selmeno.vtt.comms.ap.GzTbSdk;
import com.selmeno.vtt.database.AppDatabase;

public class App extends Application {

    private static App INSTANCE;
    /**
     * 数据库名称为audio
     */
    public static final String DATABASE_NAME = "audio";

    /**
     * 数据库实例
     */
    private AppDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        database = Room.databaseBuilder(this, AppDatabase.class, DATABASE_NAME).build();

        //调试版开启SDK调试日志，并加载SDK配置
        if (BuildConfig.DEBUG) {
            // Set before setApps so the logging done while settings load already prints.
            GzTbSdk.instance().setDebug();
        }
        GzTbSdk.instance().setApps(this);
    }

    /**
     * 获取当前的 App 对象
     */
    public static App getInstance() {
        return INSTANCE;
    }

    public AppDatabase getDatabase() {
        return database;
    }
}
