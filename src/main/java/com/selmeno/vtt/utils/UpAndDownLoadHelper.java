package com.selmeno.vtt.utils;

/**
 * 文件上传下载工具类
 * */
public class UpAndDownLoadHelper {



}
