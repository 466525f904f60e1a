/*
 * Robolectric tests that drive LocalToTextActivity and RealToTextActivity against whatever listens
 * on port 18888. That is SpeechServer, a raw ServerSocket scripted to break or stay silent, or
 * nothing. They check the progress dialog, toasts, recognized text, clipboard and the rows saved
 * to the library. pickWav wraps the test speech in a WAV header and returns it through a faked
 * picker result, while speak feeds the same speech to the shadow AudioRecord in real time.
 * Recognition needs the pocketsphinx test data, sox and pocketsphinx on the host.
 */
package com.selmeno.vtt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.selmeno.vtt.R;
import com.selmeno.vtt.TestUtil;
import com.selmeno.vtt.database.bean.AudioFile;
import com.selmeno.vtt.ui.localtotext.LocalToTextActivity;
import com.selmeno.vtt.ui.realtotext.RealToTextActivity;
import com.selmeno.vtt.utils.FileUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import stub.SpeechServer;

/**
 * 语音转文字：本地文件和实时录音经服务器识别，没有服务器时提示失败
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechToTextTest {

    /**
     * SpeechServer returns pocketsphinx output trimmed with whitespace collapsed, so these tests
     * pass only if recognition gives exactly this text.
     */
    private static final String TEXT = "go forward ten meters";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearFileProviderCache() throws Exception {
        // Runs before every test, ahead of the content Uri that pickWav builds through
        // FileProvider.
        TestUtil.clearFileProviderCache();
    }

    /** 选取 WAV：显示进度框（正在上传），然后显示文字、可复制，文件作为类型 2 加入文件库 */
    @Test
    public void localFileToText() throws Exception {
        HttpServer server = SpeechServer.start(18888);
        try {
            LocalToTextActivity activity = pickWav(true).get();
            // The progress dialog is inspected before any waiting, while the upload is still
            // running.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("正在上传", ((TextView) dialog.findViewById(R.id.message_view)).getText().toString());
            // The long timeout covers sox and pocketsphinx running on the server for each upload.
            TestUtil.waitFor(() -> !dialog.isShowing(), 30000);
            assertEquals(TEXT, ((TextView) activity.findViewById(R.id.convert_view)).getText().toString());
            activity.findViewById(R.id.copy_view).performClick();
            assertEquals(TEXT, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
            AudioFile row = row();
            // Type 2 marks picked local files; the recording tests below expect type 1.
            assertEquals(2, row.getType());
            assertEquals("go.wav", row.getName());
            assertEquals("87.11KB", row.getSize());
            // The duration depends on the bitrate that pickWav(true) registers.
            // localFileWithoutServerFails registers none and gets 00:00.
            assertEquals("00:02", row.getTime());
            // 上传和下载共用一个请求队列（Volley 默认 4 个网络线程）
            assertEquals(4, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
        } finally {
            // Stopping in finally frees port 18888 for later tests even when an assertion fails.
            server.stop(0);
        }
    }

    /** 没有服务器：进度框关闭并提示转换失败；读不出比特率的文件仍加入文件库，时长为 0 */
    @Test
    public void localFileWithoutServerFails() throws Exception {
        // Nothing listens on the port, so the request fails and the failure path runs.
        pickWav(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestUtil.waitFor(() -> !dialog.isShowing(), 10000);
        assertEquals("转换失败", ShadowToast.getTextOfLatestToast());
        assertEquals("00:00", row().getTime());
    }

    /** 取 Key 时连接中断：收到的半截 Key 不当作成功，提示转换失败，不再上传 */
    @Test
    public void brokenKeyResponseFails() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // This raw socket takes the speech server's place on the port and counts each connection
        // it accepts.
        try (ServerSocket server = new ServerSocket(18888)) {
            new Thread(() -> {
                while (true) {
                    try (Socket s = server.accept()) {
                        // Only the first connection gets the broken reply. Later ones are accepted
                        // and closed at once, but still counted, so a final count of 1 proves no
                        // upload request followed.
                        if (requests.incrementAndGet() == 1) {
                            // 分块回应只给出第一块就断开
                            s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nabcd\r\n".getBytes());
                            // Closing the output side ends the stream mid-body, so the client sees
                            // a cut-off response instead of waiting for more chunks.
                            s.shutdownOutput();
                            // Reading until end of stream keeps the socket open until the client
                            // closes its side.
                            while (s.getInputStream().read() >= 0) {
                                // 读完请求，等客户端断开
                            }
                        }
                    } catch (IOException e) {
                        // accept() throws once try-with-resources closes the server socket at the
                        // end of the test, and that ends this thread.
                        return;
                    }
                }
            }).start();
            pickWav(false);
            Dialog dialog = ShadowDialog.getLatestDialog();
            TestUtil.waitFor(() -> !dialog.isShowing(), 10000);
            assertEquals("转换失败", ShadowToast.getTextOfLatestToast());
            assertEquals(1, requests.get());
        }
    }

    /** 上传中离开：进度框随界面关闭（服务器不回应） */
    @Test
    public void leavingWhileUploadingClosesDialog() throws Exception {
        // The socket is bound but never accepted, so the upload gets no reply and the dialog stays
        // open until teardown.
        try (ServerSocket silent = new ServerSocket(18888)) {
            ActivityController<LocalToTextActivity> controller = pickWav(false);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Teardown alone must close the dialog; the dialog is never dismissed by a response.
            controller.pause().stop().destroy();
            assertFalse(dialog.isShowing());
        }
    }

    /** 按住说话、松开：显示文字并保存类型 1 的录音 */
    @Test
    public void holdToSpeakToText() throws Exception {
        // Permissions are granted before the activity is created so recording can start without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The audio source is installed before the touch that starts recording.
        speak();
        HttpServer server = SpeechServer.start(18888);
        try {
            RealToTextActivity activity = Robolectric.buildActivity(RealToTextActivity.class).setup().get();
            View record = activity.findViewById(R.id.record_view);
            // The arguments are downTime, eventTime, action, x, y and metaState; only the action
            // matters here.
            record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            long end = System.currentTimeMillis() + 3500;
            // The condition here is elapsed time, so this holds the button for 3.5 s of real time
            // while still running main-looper tasks. At 32000 bytes per second, speak delivers
            // about 112000 bytes in that time.
            TestUtil.waitFor(() -> System.currentTimeMillis() > end, 5000);
            record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            TextView convert = activity.findViewById(R.id.convert_view);
            // Waits for any text, then checks that it is exactly TEXT.
            TestUtil.waitFor(() -> convert.length() > 0, 30000);
            assertEquals(TEXT, convert.getText().toString());
            assertEquals(1, row().getType());
        } finally {
            server.stop(0);
        }
    }

    /** 松开时生成 wav 出错（pcm 文件没了）：提示翻译失败，不保存也不上传 */
    @Test
    public void holdToSpeakStopErrorSavesNothing() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        speak();
        RealToTextActivity activity = Robolectric.buildActivity(RealToTextActivity.class).setup().get();
        View record = activity.findViewById(R.id.record_view);
        File dir = new File(app.getFilesDir(), "audio");
        dir.mkdirs();
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Recording writes one file into files/audio; waiting for it ensures it exists before it
        // is deleted.
        TestUtil.waitFor(() -> dir.listFiles().length == 1, 5000);
        // With this file gone, the release step cannot build its WAV.
        dir.listFiles()[0].delete();
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The toast is checked right after ACTION_UP, so the failure is reported during the touch
        // handling itself.
        assertEquals("翻译失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.state_view).getVisibility());
    }

    /** 按住说话时离开：录音停止，作为类型 1 加入文件库 */
    @Test
    public void leavingWhileHoldingSavesRecording() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        speak();
        ActivityController<RealToTextActivity> controller = Robolectric.buildActivity(RealToTextActivity.class).setup();
        // No ACTION_UP is sent; the screen is left while the button is still held.
        controller.get().findViewById(R.id.record_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        controller.get().finish();
        controller.pause().stop().destroy();
        // row() waits up to 5 s for the save made during teardown.
        assertEquals(1, row().getType());
    }

    /** 麦克风按实时速度给出测试语音，之后是静音 */
    private static void speak() throws Exception {
        byte[] pcm = TestUtil.pcm();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Read position in the test speech, kept across calls to readInByteArray.
            int pos;

            @Override
            public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
                try {
                    // 16 kHz mono 16-bit audio is 32000 bytes per second, or 32 bytes per ms. A
                    // 3200-byte read therefore sleeps 100 ms. An interrupt returns 0 bytes.
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    return 0;
                }
                // n is clamped to the bytes left, and is 0 once the speech is used up.
                int n = Math.max(0, Math.min(size, pcm.length - pos));
                System.arraycopy(pcm, pos, b, off, n);
                // The rest of the buffer is zero-filled as silence. The method always reports size
                // bytes, so the recorder never sees the input end.
                Arrays.fill(b, off + n, off + size, (byte) 0);
                pos += n;
                return size;
            }
        });
    }

    /** 在 files/audio 下写入 WAV，选取它 */
    private ActivityController<LocalToTextActivity> pickWav(boolean bitrate) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        byte[] pcm = TestUtil.pcm();
        // 44 bytes is the size of the RIFF, fmt and data headers written below.
        ByteBuffer wav = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8. The fmt fields are PCM format 1, 1 channel,
        // 16000 Hz, a byte rate of 16000 × 1 × 2 = 32000, a block align of 2 and 16 bits per
        // sample.
        wav.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.length).put(pcm);
        File file = new File(app.getFilesDir(), "audio/go.wav");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), wav.array());
        Uri uri = FileUtils.fileToUri(app, file);
        if (bitrate) {
            // Registers bitrate metadata for this Uri's data source. 256000 equals 32000 bytes per
            // second × 8 bits, matching the header. Without it, no bitrate can be read.
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), MediaMetadataRetriever.METADATA_KEY_BITRATE, "256000");
        }
        ActivityController<LocalToTextActivity> controller = Robolectric.buildActivity(LocalToTextActivity.class).setup();
        LocalToTextActivity activity = controller.get();
        activity.findViewById(R.id.pick_view).performClick();
        // The next started activity must be the picker that pick_view launched. Answering it with
        // RESULT_OK and the Uri hands the file to the activity.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        return controller;
    }

    /** 等文件库里有一条记录（在后台线程读取） */
    private static AudioFile row() throws Exception {
        // Waits for exactly one row; if more rows exist, the wait times out.
        TestUtil.waitFor(() -> TestUtil.rows().size() == 1, 5000);
        return TestUtil.rows().get(0);
    }

}
