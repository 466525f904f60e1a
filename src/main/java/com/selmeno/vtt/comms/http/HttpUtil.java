/*
 * Shared networking helper reached through the singleton returned by get(). Plain
 * HttpURLConnection calls run on a cached thread pool, while multipart uploads and byte-array
 * POSTs go through one lazily created Volley queue. getPostStr turns alternating key/value
 * arguments into a query string, which getNetBytes either appends to a GET URL or writes as a POST
 * body. post runs that on a worker, XORs each response byte with JM_INT and hands the result to a
 * ResCallBack on the main thread. downFile streams a GET response into a file. Failures are logged
 * and turned into empty, partial or error-message results rather than thrown.
 */
package com.selmeno.vtt.comms.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.selmeno.vtt.comms.GzTbSdkLog;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 网络工具类
 */

public class HttpUtil {


    /**
     * Created eagerly, so every caller of get() shares one thread pool and one Volley queue.
     */
    private static HttpUtil httpUtil = new HttpUtil();
    private ExecutorService executorService = Executors.newCachedThreadPool();//创建一个缓存类型的线程池
    /**
     * XOR key used by post. Applying the same XOR twice restores the original byte.
     */
    private final static int JM_INT = 102;
    private RequestQueue volleyQueue;//所有 volley 请求共用一个队列

    public static HttpUtil get() {
        return httpUtil;
    }

    /**
     * 将请求参数组合为URL或post的参数格式
     *
     * @param params 请求参数
     * @return String 拼接好的参数
     */
    public String getPostStr(String... params) {
        StringBuffer tempParams = new StringBuffer();
        try {
            // Arguments are read as key, value pairs. With fewer than two arguments the result is
            // an empty string.
            if ((params != null) && (params.length >= 2)) {
                for (int i = 0; i < params.length; i += 2) {
                    try {
                        // Pairs whose value is null or empty are dropped and only logged. For an
                        // odd argument count, the last key's missing value throws inside the inner
                        // try and is logged. Keys and values are appended unencoded. For example,
                        // ("a","1","b","","c","3") gives a=1&c=3.
                        if ((params[(i + 1)] == null) || (params[(i + 1)].equals(""))) {
                            GzTbSdkLog.d("post Del Key:" + params[i]);
                        } else {
                            tempParams.append(params[i]);
                            tempParams.append("=").append(params[(i + 1)]);
                            tempParams.append("&");
                        }
                    } catch (Exception e) {
                        GzTbSdkLog.d("PostParamError:" + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
        }
        String v = tempParams.toString();
        // Strips the trailing '&' left after the last kept pair, so "a=1&c=3&" becomes "a=1&c=3".
        // An empty buffer is returned unchanged.
        v = v.length() > 1 ? v.substring(0, v.length() - 1) : v;
        return v;
    }

    /**
     * 读取URL返回内容
     *
     * @param sendUrl     请求url
     * @param method      请求方式
     * @param sendData    请求参数
     * @param contentType contentType，为空时不设置
     * @param timeout     超时时间（秒）
     * @return byte[]字节
     */
    public byte[] getNetBytes(String sendUrl, String method, String sendData, String contentType, int timeout) {

        // Any method name starting with 'P' is passed to setRequestMethod and sends the data as a
        // body. Anything else, including null, is sent as GET.
        boolean isPost = ((method != null) && (method.startsWith("P")));
        long allBytes = 0L;


        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        HttpURLConnection conn = null;
        try {
            // For GET, data longer than one character goes into the URL. "/p" plus "a=1" gives
            // "/p?a=1", "/p?x=2" gives "/p?x=2&a=1", and a URL that already ends in '&' gets the
            // data appended directly.
            if ((!isPost) && (sendData != null) && (sendData.length() > 1)) {
                if (sendUrl.indexOf("?") > 0){
                    if (sendUrl.endsWith("&")){
                        sendUrl = sendUrl + sendData;
                    }
                    else {
                        sendUrl = sendUrl + "&" + sendData;
                    }
                }
                else {
                    sendUrl = sendUrl + "?" + sendData;
                }
            }
            GzTbSdkLog.d("sendUrl=[" + sendUrl + "]");
            GzTbSdkLog.d("sendData=[" + sendData + "]");
            allBytes = 0L;

            URL url = new URL(sendUrl);


            conn = (HttpURLConnection) url.openConnection();
            // The timeout argument is in seconds and applies to both connect and read, so 60 gives
            // 60000 ms each.
            conn.setConnectTimeout(timeout * 1000);
            conn.setReadTimeout(timeout * 1000);
            if (isPost) {
                conn.setDoOutput(true);
                conn.setRequestMethod(method);
            }
            else {
                conn.setRequestMethod("GET");
            }
            if (contentType != null && !contentType.equals("")) {
                conn.setRequestProperty("Content-Type", contentType);
            }

            conn.setDoInput(true);

            conn.setIfModifiedSince(999999999L);


            conn.connect();

            if (isPost) {
                if ((sendData != null) && (sendData.length() > 0)) {
                    OutputStream out = conn.getOutputStream();
                    try {
                        // getBytes uses the platform default charset, which is UTF-8 on Android.
                        out.write(sendData.getBytes());
                    } catch (Exception e) {
                        throw e;//请求内容写入失败时不再继续请求
                    }
                    out.flush();
                    out.close();
                }
            }
            // Reading the input stream yields the response body. A status of 400 or above makes
            // getInputStream throw, which lands in the catch and returns an empty array.
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[1024];
            for (int len = 0; (len = in.read(buffer, 0, 1024)) > 0; ) {
                bos.write(buffer, 0, len);
            }
            // Used only for the log line below. The value is -1 when the server sends no
            // Content-Length.
            allBytes = conn.getContentLength();
            in.close();
        } catch (Exception e) {
            GzTbSdkLog.d(e.getMessage());
            bos.reset();//出错时不返回不完整的内容
        }
        // Placed outside the try, so the connection is released on both the success and the
        // failure path.
        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Exception e) {
            }
        }
        GzTbSdkLog.d("pay >>" + allBytes + "==" + bos.toByteArray().length);
        // Returns an empty array, not null, on any failure, so callers can't tell a failed request
        // from an empty body.
        return bos.toByteArray();
    }

    /**
     * post数据请求，返回内容逐字节异或0x66解码
     *
     * @param url         地址
     * @param resCallBack 返回参数
     * @param params      请求参数组
     */
    public void post(final String url, final ResCallBack resCallBack, final String... params) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on a pool thread because getNetBytes blocks. It uses a 60-second
                    // timeout and sets no content type.
                    final byte[] datas = getNetBytes(url, "POST", getPostStr(params), null, 60);
                    // Decodes in place. For example, a received byte 0x67 XOR 102 (0x66) gives
                    // 0x01. An empty array from a failed request stays empty and is still
                    // delivered.
                    for (int i=0;i<datas.length;i++){
                        datas[i]=(byte)(datas[i] ^ JM_INT);
                    }
                    if (resCallBack != null) {
                        // A Handler on the main Looper makes resData run on the UI thread. datas
                        // is final so the inner Runnable can capture it.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                resCallBack.resData(datas);
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * volley帮助类
     *
     * @param context    上下文
     * @param url        地址
     * @param myResponse 返回参数
     * @param fileEntity 文件
     * @param params     其他参数组
     */
    public void postFile(Context context, String url, final ResCallBack myResponse, FileEntity fileEntity, String... params) {
       // Uses the same queue as postGetByte, created on first use.
       final RequestQueue requestQueue = getRequestQueue(context);
        Map<String, Object> postParam = new HashMap<>();
        // Filters pairs the same way getPostStr does, but keeps them in a map so MultipartRequest
        // can send each one as its own field. A repeated key keeps its last value.
        if ((params != null) && (params.length >= 2)) {
            for (int i = 0; i < params.length; i += 2) {
                try {
                    if ((params[(i + 1)] == null) || (params[(i + 1)].equals(""))) {
                        GzTbSdkLog.d("post Del Key:" + params[i]);
                    } else {
                        postParam.put(params[i], params[(i + 1)]);
                    }
                } catch (Exception e) {
                    GzTbSdkLog.d("PostParamError:" + e.getMessage());
                }
            }
        }
        MultipartRequest multipartRequest = new MultipartRequest(url, postParam, fileEntity, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley's default delivery calls both listeners on the main thread.
                if (myResponse != null) {
                    myResponse.resData(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (myResponse != null) {
                    // On failure the callback receives the Volley error message, which may be
                    // null, instead of the response string. Both arrive as a String, so callers
                    // must tell them apart by content.
                    myResponse.resData(error.getMessage());
                }
            }
        });
        requestQueue.add(multipartRequest);
    }

    /**
     * volley帮助类 response=byte[]
     *
     * @param context    上下文
     * @param url        地址
     * @param myResponse 返回参数
     * @param params     其他参数组
     */
    public void postGetByte(Context context, String url, final ResCallBack myResponse, String... params) {
        // The success callback gets the raw response bytes without the XOR step that post applies.
        ByteStringRequest byteStringRequest = new ByteStringRequest(Request.Method.POST, url, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                if (myResponse == null) {
                    return;
                }
                myResponse.resData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (myResponse == null) {
                    return;
                }
                // Errors reach the callback as a JSONObject with status 1 and the error message,
                // so resData receives either a byte[] or a JSONObject.
                JSONObject response = new JSONObject();
                try {
                    response.put("status", 1);
                    response.put("msg", error.getMessage());
                } catch (Exception e) {
                }
                if (myResponse != null) {
                    myResponse.resData(response);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9");
                headers.put("user-agent", "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.116 Safari/537.36");
                return headers;
            }
        };
        // Unlike postFile, null and empty values are not filtered out here. A trailing key without
        // a value throws on the index access, the exception is swallowed, and that key is skipped.
        if ((params != null) && (params.length >= 2)) {
            for (int i = 0; i < params.length; i += 2) {
                try {
                    byteStringRequest.putValues(params[i], params[i + 1]);
                } catch (Exception exception) {
                }
            }
        }
        RequestQueue queue = getRequestQueue(context);
        queue.add(byteStringRequest);
    }

    /**
     * 首次使用时创建请求队列，之后复用
     */
    private synchronized RequestQueue getRequestQueue(Context context) {
        // synchronized so that two threads reaching first use at the same time can't each build a
        // queue. The application context keeps the long-lived queue from holding an Activity.
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return volleyQueue;
    }

    /**
     * Fire-and-forget on the pool, with no callback, so the caller can't learn when the file is
     * complete or whether the download failed.
     */
    public void downFile(final String url, final String savePath) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getNetBytesSave(url, savePath, 60);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 下载文件保存
     *
     * @param sendUrl  下载地址
     * @param savePath 保存路径
     * @param timeout  超时时间（秒）
     */
    public void getNetBytesSave(String sendUrl, String savePath, int timeout) {
        FileOutputStream fos = null;
        HttpURLConnection conn = null;
        try {
            // The file is opened, which truncates it, before the connection is made. A failed
            // download therefore leaves an empty or partial file at savePath.
            fos = new FileOutputStream(savePath);
            GzTbSdkLog.d("Down=[" + sendUrl + "]");
            URL url = new URL(sendUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(timeout * 1000);
            conn.setReadTimeout(timeout * 1000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setIfModifiedSince(999999999L);
            conn.connect();
            InputStream in = conn.getInputStream();

            byte[] buffer = new byte[1024];
            for (int len = 0; (len = in.read(buffer, 0, 1024)) > 0; ) {
                fos.write(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            // Errors are only logged, and the method returns normally either way.
            GzTbSdkLog.d(e.getMessage());
        }
        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Exception e) {
            }
        }
        // Closed after the disconnect on every path, whether or not the transfer succeeded.
        if (fos != null) {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }


}
