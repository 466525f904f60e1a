/*
 * Untyped result callback. HttpUtil passes a byte[], a String or a JSONObject through it.
 */
package com.selmeno.vtt.comms.http;

public interface ResCallBack {
    void resData(Object obj);
}
