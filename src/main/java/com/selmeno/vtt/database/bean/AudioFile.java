/*
 * Room entity for one saved audio item: one row per file, holding its kind, name and location plus
 * date, size and duration strings. The static helpers map the numeric type to the label text and
 * the background color shown in the library list.
 */
package com.selmeno.vtt.database.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 音频文件记录
 */
@Entity
public class AudioFile {

    /**
     * 主键，使用创建时的时间戳
     */
    @PrimaryKey
    private long id;

    /**
     * 类型：1 实时转文字，2 本地转文字，4 录音
     */
    private int type;

    private String name;

    private String uri;

    /**
     * Date, size and time are stored as display strings; list ordering uses id rather than these.
     */
    private String date;

    private String size;

    /**
     * 时长 mm:ss
     */
    private String time;

    /**
     * 根据类型获取显示的文字
     */
    public static String getStringByType(int type) {
        // Only 1, 2 and 4 have their own labels; any other value, for example 3, falls to the
        // default label.
        switch (type) {
            case 1:
                return "实时转文字";
            case 2:
                return "本地转文字";
            case 4:
                return "录音";
            default:
                return "其他";
        }
    }

    /**
     * 根据类型获取显示的背景颜色
     */
    public static int getColorByType(int type) {
        // Opaque ARGB colors for the same cases as getStringByType, with a default color for any
        // other type.
        switch (type) {
            case 1:
                return 0xFF2196F3;
            case 2:
                return 0xFF4CAF50;
            case 4:
                return 0xFFFF9800;
            default:
                return 0xFF9E9E9E;
        }
    }

    /**
     * Room reads and writes the private fields through these getters and setters.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
