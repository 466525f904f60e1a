/*
 * Reads and writes whole files in the app's private storage by name. Any failure becomes an empty
 * array or false, and nothing is thrown to the caller.
 */
package com.selmeno.vtt.comms.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 应用私有文件读写
 */
public class UtilFile {

    /**
     * 读取私有文件，没有时返回空数组
     */
    public static byte[] read(Context context, String name) {
        try (FileInputStream in = context.openFileInput(name)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // read returns -1 at the end of the stream, which ends the loop; each chunk of up to
            // 1024 bytes is appended in order.
            for (int len; (len = in.read(buffer)) > 0; ) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            // A missing file, an unreadable file and an empty file all give a zero-length array,
            // so callers can't tell them apart.
            return new byte[0];
        }
    }

    /**
     * 保存私有文件，返回是否写入成功
     */
    public static boolean save(Context context, String name, byte[] data) {
        // MODE_PRIVATE replaces any existing file with this name instead of appending; a null data
        // array throws inside the try and returns false.
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(data);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
