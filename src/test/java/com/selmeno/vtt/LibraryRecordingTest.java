/*
 * Robolectric tests for recording audio, listing recordings in the library tab, playing and
 * deleting them, and the wav layout written by AudioRecorder. Audio input comes from feed, which
 * points the shadow AudioRecord at a byte buffer, so each test knows exactly which pcm bytes were
 * recorded and can wait until all of them have been read. The library checks drive a real
 * MainActivity through openLibrary and read database rows through TestUtil, which also clears the
 * file provider cache before each test.
 */
package com.selmeno.vtt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmeno.vtt.database.bean.AudioFile;
import com.selmeno.vtt.ui.MainActivity;
import com.selmeno.vtt.ui.recorder.RecorderActivity;
import com.selmeno.vtt.utils.AudioFileUtil;
import com.selmeno.vtt.utils.AudioRecorder;
import com.selmeno.vtt.utils.MediaHelper;
import com.selmeno.vtt.utils.ThreadPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;

/**
 * 录音、文件库播放和删除、wav 文件格式
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryRecordingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearFileProviderCache() throws Exception {
        TestUtil.clearFileProviderCache();
    }

    /** 录音界面录音计时，停止后生成 wav，并在文件库中显示为“录音” */
    @Test
    public void recordingAppearsInLibrary() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        byte[] pcm = TestUtil.pcm();
        // The returned buffer lets the test see when the fake source has handed out every pcm
        // byte.
        ByteBuffer in = feed(pcm);
        RecorderActivity recorder = Robolectric.buildActivity(RecorderActivity.class).setup().get();
        TextView timeView = recorder.findViewById(R.id.time_view);
        recorder.findViewById(R.id.record_view).performClick();
        // Waits until the timer shows at least one second and the whole input has been read;
        // comparing strings works because the text has the fixed mm:ss form, e.g. "00:02" compared
        // to "00:01" is positive.
        TestUtil.waitFor(() -> timeView.getText().toString().compareTo("00:01") >= 0 && !in.hasRemaining(), 5000);
        // A second click on the same view stops the recording.
        recorder.findViewById(R.id.record_view).performClick();

        File[] wavs = new File(app.getFilesDir(), "audio").listFiles((d, n) -> n.endsWith(".wav"));
        assertEquals(1, wavs.length);
        // The file length is exactly the 44-byte header plus every fed pcm byte, so no audio was
        // dropped or padded.
        assertEquals(44 + pcm.length, wavs[0].length());
        // The database row is written in the background, so the test polls for it instead of
        // checking at once.
        TestUtil.waitFor(() -> TestUtil.rows().size() == 1, 5000);
        // The single recording row has type 4; its label is checked below as 录音.
        assertEquals(4, TestUtil.rows().get(0).getType());

        RecyclerView list = openLibrary();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row shows the file name without its .wav extension.
        assertEquals(wavs[0].getName(), ((TextView) row.findViewById(R.id.name_view)).getText() + ".wav");
        assertEquals("录音", ((TextView) row.findViewById(R.id.type_view)).getText().toString());
    }

    /** 录音中离开录音界面：录音停止，仍加入文件库 */
    @Test
    public void leavingRecorderSavesRecording() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        feed(TestUtil.pcm());
        ActivityController<RecorderActivity> controller = Robolectric.buildActivity(RecorderActivity.class).setup();
        controller.get().findViewById(R.id.record_view).performClick();
        // finish plus pause, stop and destroy leave the screen while it is still recording, and a
        // library row must still appear.
        controller.get().finish();
        controller.pause().stop().destroy();
        TestUtil.waitFor(() -> TestUtil.rows().size() == 1, 5000);
        assertEquals(4, TestUtil.rows().get(0).getType());
    }

    /** 停止时生成 wav 出错（pcm 文件没了）：提示错误，不加入文件库 */
    @Test
    public void recorderStopErrorSavesNothing() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        feed(TestUtil.pcm());
        RecorderActivity recorder = Robolectric.buildActivity(RecorderActivity.class).setup().get();
        File dir = new File(app.getFilesDir(), "audio");
        // The directory is created up front, so listFiles returns an array rather than null while
        // polling.
        dir.mkdirs();
        recorder.findViewById(R.id.record_view).performClick();
        // During recording, the only file in the directory is the pcm being written, and it is the
        // file deleted next.
        TestUtil.waitFor(() -> dir.listFiles().length == 1, 5000);
        dir.listFiles()[0].delete();
        recorder.findViewById(R.id.record_view).performClick();
        assertEquals("发生了错误", ShadowToast.getTextOfLatestToast());
        // 等后台线程空闲，再看文件库
        Thread.sleep(500);
        // The sleep gives background work time to start, so an active count of zero means the work
        // has finished rather than not yet begun.
        TestUtil.waitFor(() -> ThreadPool.getInstance().getActiveCount() == 0, 5000);
        // No row means a failed stop adds nothing to the library.
        assertTrue(TestUtil.rows().isEmpty());
    }

    /** 点击文件播放（暂停、继续、拖动进度），长按删除后列表和数据库中都没有了 */
    @Test
    public void libraryPlaysAndDeletes() throws Exception {
        // The row is inserted straight into the database with no audio file behind it; the player
        // gets its media from the shadow registered below.
        AudioFile file = new AudioFile();
        file.setId(1);
        file.setType(4);
        file.setName("record-1");
        Uri uri = Uri.parse("content://com.selmeno.vtt.fileProvider/audio/record-1.wav");
        file.setUri(uri.toString());
        TestUtil.insert(file);
        // Registers a 3000 ms duration for this uri with the shadow media player, and the seek bar
        // maximum must match that value.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(3000, 0));

        RecyclerView list = openLibrary();
        View root = (View) list.getParent();
        ShadowChoreographer.setPaused(true);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Playback starts asynchronously after the row click, so the test polls for it.
        TestUtil.waitFor(() -> MediaHelper.getInstance().isPlaying(), 5000);
        SeekBar seekBar = root.findViewById(R.id.seekbar_view);
        assertEquals(View.VISIBLE, root.findViewById(R.id.player_view).getVisibility());
        assertEquals("record-1", ((TextView) root.findViewById(R.id.name_view)).getText().toString());
        assertEquals(3000, seekBar.getMax());
        // The play view toggles: the first click pauses and the second resumes.
        root.findViewById(R.id.play_view).performClick();
        assertFalse(MediaHelper.getInstance().isPlaying());
        root.findViewById(R.id.play_view).performClick();
        assertTrue(MediaHelper.getInstance().isPlaying());
        seekBar.setProgress(1500);
        // Calling the listener's start and stop tracking by hand acts like a drag ending at the
        // 1500 set just before.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(seekBar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // The shadow player's pending seek holds the position sent on stop tracking, and playback
        // is still on.
        assertEquals(1500, shadowOf(MediaHelper.getInstance().getPlayer()).getPendingSeek());
        assertTrue(MediaHelper.getInstance().isPlaying());

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Delete is the second child of the popup's content view, at index 1.
        TextView delete = (TextView) ((ViewGroup) popup.getContentView()).getChildAt(1);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        // The adapter drops the row at once, while the database delete is polled below.
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(popup.isShowing());
        TestUtil.waitFor(() -> TestUtil.rows().isEmpty(), 5000);
    }

    /** wav 为 44 字节头加原始 pcm，pcm 文件删除；未准备好开始、空闲时停止、重复开始都抛异常 */
    @Test
    public void recorderWritesWavAndRejectsWrongState() throws Exception {
        AudioRecorder recorder = AudioRecorder.getInstance();
        // Before createDefaultAudio, both stop and start throw.
        assertThrows(IllegalStateException.class, recorder::stopRecord);
        assertThrows(IllegalStateException.class, () -> recorder.startRecord(null));
        byte[] pcm = TestUtil.pcm();
        ByteBuffer in = feed(pcm);
        recorder.createDefaultAudio("t");
        recorder.startRecord(null);
        // A second start while recording throws.
        assertThrows(IllegalStateException.class, () -> recorder.startRecord(null));
        TestUtil.waitFor(() -> !in.hasRemaining(), 5000);
        recorder.stopRecord();

        byte[] wav = Files.readAllBytes(Paths.get(AudioFileUtil.getWavFileAbsolutePath("t")));
        ByteBuffer h = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        // Chunk ids sit at offsets 0, 8 and 36; the 8 bytes at offset 8 are WAVEfmt plus a
        // trailing space, which is why no space is joined before data.
        assertEquals("RIFF WAVEfmt data", new String(wav, 0, 4) + " " + new String(wav, 8, 8) + new String(wav, 36, 4));
        // Little-endian ints: RIFF size is 36 plus the data size, fmt size is 16, the sample rate
        // is 16000, the byte rate is 32000 (16000 x 1 channel x 2 bytes), and the last value is
        // the data size.
        assertEquals(Arrays.asList(36 + pcm.length, 16, 16000, 32000, pcm.length),
                Arrays.asList(h.getInt(4), h.getInt(16), h.getInt(24), h.getInt(28), h.getInt(40)));
        // Audio format 1, one channel, block align 2 and 16 bits per sample.
        assertEquals(Arrays.asList((short) 1, (short) 1, (short) 2, (short) 16),
                Arrays.asList(h.getShort(20), h.getShort(22), h.getShort(32), h.getShort(34)));
        // After the 44-byte header, the file holds the fed pcm byte for byte.
        assertArrayEquals(pcm, Arrays.copyOfRange(wav, 44, wav.length));
        // The intermediate pcm file is removed once the wav has been written.
        assertFalse(new File(AudioFileUtil.getPcmFileAbsolutePath("t")).exists());
    }

    /**
     * Serves pcm to the shadow AudioRecord in reads of at most size bytes; once drained, each read
     * parks for 5 ms (5_000_000 ns) and returns 0, so a reading loop idles instead of spinning.
     */
    private static ByteBuffer feed(byte[] pcm) {
        ByteBuffer in = ByteBuffer.wrap(pcm);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean isBlocking) {
                int n = Math.min(size, in.remaining());
                in.get(buffer, offset, n);
                if (n == 0) LockSupport.parkNanos(5_000_000);
                return n;
            }
        });
        return in;
    }

    /**
     * Builds a new MainActivity, switches to the library tab and waits until exactly one row is
     * both in the adapter and laid out, so callers can read position 0.
     */
    private static RecyclerView openLibrary() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.library_view).performClick();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 1
                && list.findViewHolderForAdapterPosition(0) != null, 5000);
        return list;
    }
}
