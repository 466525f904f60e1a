package com.selmeno.vtt.utils;

/**
 * 录制的流监听事件
 */
public interface RecordStreamListener {
    /**
     * 录制时获得字节数组事件
     * @param data 字节数组
     * @param begin 起始位置
     * @param end 结束位置
     */
    public void recordOfByte(byte[] data, int begin, int end);
}
