/*
 * Room database declaration with the single AudioFile table at schema version 1. Room generates
 * the implementation, and audioDao supplies its queries.
 */
package com.selmeno.vtt.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.selmeno.vtt.database.bean.AudioFile;
import com.selmeno.vtt.database.dao.AudioDao;

/**
 * 应用数据库，只保存音频文件记录
 */
@Database(entities = {AudioFile.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract AudioDao audioDao();
}
