/*
 * Room data access for AudioFile rows: list all rows with the largest id first, insert one row,
 * delete one row.
 */
package com.selmeno.vtt.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.selmeno.vtt.database.bean.AudioFile;

import java.util.List;

@Dao
public interface AudioDao {

    /**
     * 获取全部音频文件，最新的在前
     */
    @Query("SELECT * FROM AudioFile ORDER BY id DESC")
    List<AudioFile> getAll();

    @Insert
    void insert(AudioFile audioFile);

    /**
     * Delete finds the row by its primary key id.
     */
    @Delete
    void delete(AudioFile audioFile);
}
