package com.selmeno.vtt;

/**
 * 该类存储一些固定的数据，如URL
 */
public class Data {

    /**
     * 隐私协议
     */
    public static final String URL_PRIVACY_AGREEMENT = "http://203.0.113.10:8888/grkfz/selmeno/yuy2Wz/ysxy.html";
    /**
     * 服务协议
     */
    public static final String URL_SERVICE_AGREEMENT = "http://203.0.113.10:8888/grkfz/selmeno/yuy2Wz/yhxy.html";
    /**
     * 获取Key
     */
    public static final String URL_GET_KEY = "http://203.0.113.10:8888/pdftools/getKey";
    /**
     * 上传文件
     */
    public static final String URL_UPLOAD_FILE = "http://203.0.113.10:8888/pdftools/wav2txt";
    /**
     * 下载文件
     */
    public static final String URL_DOWNLOAD_FILE = "http://203.0.113.10:8888/pdftools/downf";

}
