/*
 * Supplies the config endpoint URL, built on Data.SERVER, and the XOR value used to decode that
 * config.
 */
package com.selmeno.vtt.comms.ap;

import com.selmeno.vtt.Data;

/**
 * SDK常量
 */
public class GzTbSdkConst {

    /**
     * 配置地址
     */
    public static String getInit() {
        return Data.SERVER + "/sdk/init";
    }

    /**
     * 配置解码的异或值（请求参数pd），同HttpUtil的JM_INT
     */
    public static int adInt() {
        return 102;
    }
}
