/*
 * Helpers for Robolectric tests. waitFor polls a condition while running main-looper tasks. rows
 * and insert run Room DAO calls on ThreadPool and block for the result, because Room refuses
 * main-thread queries. clearFileProviderCache empties FileProvider's static cache by reflection.
 * pcm loads raw test speech from a fixed host path.
 */
package com.selmeno.vtt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.selmeno.vtt.database.bean.AudioFile;
import com.selmeno.vtt.utils.ThreadPool;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * 测试辅助：等待后台线程的结果
 */
public class TestUtil {

    /**
     * 处理主线程消息直到条件成立，超时则失败
     */
    public static void waitFor(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition is checked before the deadline, so a condition that is already true
        // returns at once, even with timeoutMs 0. The deadline is checked only between 20 ms
        // polls.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            // Running queued main-looper tasks lets results that background threads post to the
            // main thread reach the state that done reads; without it such conditions never turn
            // true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * 文件库的全部记录（Room 不允许在主线程查询）
     */
    public static List<AudioFile> rows() {
        try {
            // get() blocks the test thread until the DAO call ends; any failure, including
            // ExecutionException, surfaces as an AssertionError.
            return ThreadPool.getInstance().submit(() -> App.getInstance().getDatabase().audioDao().getAll()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 在后台线程插入一条记录
     */
    public static void insert(AudioFile file) throws Exception {
        ThreadPool.getInstance().submit(() -> App.getInstance().getDatabase().audioDao().insert(file)).get();
    }

    /**
     * FileProvider 按授权缓存 files 目录，而每个测试的 files 目录不同
     */
    public static void clearFileProviderCache() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * 测试用语音 "go forward ten meters"：16kHz 单声道 16 位 PCM（Debian 的 pocketsphinx-testdata）
     */
    public static byte[] pcm() throws Exception {
        // A missing file makes readAllBytes throw an IOException, which fails every test that
        // needs audio.
        return Files.readAllBytes(Paths.get("/usr/share/pocketsphinx/test/data/goforward.raw"));
    }
}
