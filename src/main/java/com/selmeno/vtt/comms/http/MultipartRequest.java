/*
 * Volley request that POSTs form fields plus one file as a multipart/form-data body, then hands
 * the decoded response text to a listener. The constructor stores the fields, the file and the
 * listener. Volley then calls getBodyContentType and getBody to send the request. It calls
 * parseNetworkResponse to turn the reply bytes into a String, and deliverResponse to pass that
 * String on.
 */
package com.selmeno.vtt.comms.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 以 multipart/form-data 方式上传文件的请求，返回内容为字符串
 */
public class MultipartRequest extends Request<String> {
    /**
     * Computed once when the class loads, so every request in the process shares this boundary;
     * the Content-Type header and every separator in the body must use this exact value.
     */
    private static final String BOUNDARY = "----VttFormBoundary" + System.currentTimeMillis();

    private Map<String, Object> mParams;
    private FileEntity mFile;
    private Response.Listener<String> mListener;

    /**
     * Params become text parts and file becomes the single file part. The retry policy set below
     * gives a 60000 ms timeout, 0 retries and a backoff multiplier of 1.
     */
    public MultipartRequest(String url, Map<String, Object> params, FileEntity file, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mParams = params;
        mFile = file;
        mListener = listener;
        // 服务器识别语音需要数秒，放宽超时且不重发
        setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    /**
     * 依次写入各参数和文件
     */
    @Override
    public byte[] getBody() {
        // Parts are written in this order: one text part per map entry, using the value's string
        // form, then the file part, then the closing boundary. For example, params {lang=zh} give
        // a boundary line, a Content-Disposition line with name="lang", a blank line and zh,
        // followed by the file headers and bytes.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                bos.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                        + entry.getValue() + "\r\n").getBytes("UTF-8"));
            }
            bos.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + mFile.mName + "\"; filename=\"" + mFile.mFileName
                    + "\"\r\nContent-Type: " + mFile.mMime + "\r\n\r\n").getBytes("UTF-8"));
            bos.write(mFile.getFileBytes());
            // The leading CRLF ends the file bytes, and the trailing "--" after the boundary marks
            // the end of the whole body.
            bos.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // On an IOException the stack trace is printed, and the bytes written up to that point
            // are returned.
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Uses the charset named in the response Content-Type header, with UTF-8 as the
            // default; an unsupported charset falls back to the platform default below.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Called by Volley with the string built in parseNetworkResponse; the listener receives it
        // unchanged.
        mListener.onResponse(response);
    }
}
