/*
 * Records 16 kHz mono 16-bit PCM from the microphone into a .pcm file on a worker thread, then
 * adds a WAV header to make a .wav file and deletes the .pcm. The single shared instance must be
 * called in the order createDefaultAudio, startRecord, stopRecord. The next recording starts again
 * from createDefaultAudio, because stopRecord releases the AudioRecord. The volatile status
 * enforces this order and also stops the worker loop.
 */
package com.selmeno.vtt.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 录音工具：16kHz 单声道 16 位 PCM，结束时转为 wav 文件
 */
public class AudioRecorder {

    private static final int AUDIO_SAMPLE_RATE = 16000;
    private static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private AudioRecord audioRecord;
    private int bufferSizeInBytes;
    private String fileName;
    private Thread thread;
    private volatile Status status = Status.STATUS_NO_READY;

    /**
     * Holder idiom: the instance is created, thread-safely, on the first getInstance call.
     */
    private static class Inner {
        private static final AudioRecorder INSTANCE = new AudioRecorder();
    }

    public static AudioRecorder getInstance() {
        return Inner.INSTANCE;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * 创建默认的录音对象
     *
     * @param fileName 文件名（不含后缀）
     */
    public void createDefaultAudio(String fileName) {
        // The buffer size is the device's minimum for this format, and each later read fills at
        // most this many bytes.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING, bufferSizeInBytes);
        this.fileName = fileName;
        status = Status.STATUS_READY;
    }

    /**
     * 开始录音
     *
     * @param listener 每读到一段数据时回调，可以为 null
     */
    public void startRecord(RecordStreamListener listener) {
        if (status != Status.STATUS_READY) {
            throw new IllegalStateException("录音尚未准备好或正在录音");
        }
        audioRecord.startRecording();
        status = Status.STATUS_START;
        thread = new Thread(() -> writeDataToFile(listener));
        thread.start();
    }

    /**
     * 停止录音，并生成 wav 文件
     */
    public void stopRecord() throws InterruptedException, IOException {
        if (status != Status.STATUS_START) {
            throw new IllegalStateException("没有正在进行的录音");
        }
        // Order matters: STOP ends the worker loop, stop() unblocks a pending read, and join waits
        // until the .pcm file is closed. Only after that may the recorder be released and the .pcm
        // read.
        status = Status.STATUS_STOP;
        audioRecord.stop();
        thread.join();
        audioRecord.release();
        pcmToWav();
    }

    /**
     * 将录音数据写入 pcm 文件
     */
    private void writeDataToFile(RecordStreamListener listener) {
        byte[] buffer = new byte[bufferSizeInBytes];
        try (FileOutputStream out = new FileOutputStream(AudioFileUtil.getPcmFileAbsolutePath(fileName))) {
            while (status == Status.STATUS_START) {
                // read returns a byte count or a negative error code, and only positive counts are
                // written.
                int read = audioRecord.read(buffer, 0, bufferSizeInBytes);
                if (read > 0) {
                    out.write(buffer, 0, read);
                    // The listener runs on the worker thread and gets the reused buffer, so it
                    // must copy any data it keeps.
                    if (listener != null) listener.recordOfByte(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            log.d("写入录音数据时发生错误" + e.toString());
        }
    }

    /**
     * pcm 文件加上 44 字节的 wav 头，写成 wav 文件，然后删除 pcm 文件
     */
    private void pcmToWav() throws IOException {
        File pcm = new File(AudioFileUtil.getPcmFileAbsolutePath(fileName));
        // An int holds up to about 2 GB, which is roughly 18 hours at 32,000 bytes per second.
        int dataLen = (int) pcm.length();
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // All fields are little-endian. The RIFF size is 36 plus the data length (the 44-byte
        // header minus 8). For example, 10 s of audio is 320,000 data bytes, so the RIFF size is
        // 320,036.
        header.put("RIFF".getBytes()).putInt(36 + dataLen).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1)                  // PCM
                .putShort((short) 1)                  // 单声道
                .putInt(AUDIO_SAMPLE_RATE)
                .putInt(AUDIO_SAMPLE_RATE * 2)        // 每秒字节数
                .putShort((short) 2)                  // 每帧字节数
                .putShort((short) 16)                 // 位深
                .put("data".getBytes()).putInt(dataLen);
        try (FileInputStream in = new FileInputStream(pcm);
             FileOutputStream out = new FileOutputStream(AudioFileUtil.getWavFileAbsolutePath(fileName))) {
            out.write(header.array());
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        pcm.delete();
    }

    public enum Status {
        STATUS_NO_READY,
        STATUS_READY,
        STATUS_START,
        STATUS_STOP
    }
}
