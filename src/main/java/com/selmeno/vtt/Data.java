package com.selmeno.vtt;

/**
 * 该类存储一些固定的数据，如URL
 */
public class Data {

    /**
     * 服务器地址，可用系统属性 vtt.server 指向其他服务器
     */
    public static final String SERVER = System.getProperty("vtt.server", "http://203.0.113.10:8888");

    /**
     * 隐私协议
     */
    public static final String URL_PRIVACY_AGREEMENT = SERVER + "/grkfz/selmeno/yuy2Wz/ysxy.html";
    /**
     * 服务协议
     */
    public static final String URL_SERVICE_AGREEMENT = SERVER + "/grkfz/selmeno/yuy2Wz/yhxy.html";
    /**
     * 获取Key
     */
    public static final String URL_GET_KEY = SERVER + "/pdftools/getKey";
    /**
     * 上传文件
     */
    public static final String URL_UPLOAD_FILE = SERVER + "/pdftools/wav2txt";
    /**
     * 下载文件
     */
    public static final String URL_DOWNLOAD_FILE = SERVER + "/pdftools/downf";

}
