/*
 * Volley request whose response body is delivered as raw bytes. Form parameters added with
 * putValues are sent as the request params, and response headers are copied into a map that
 * getHead exposes after the response arrives.
 */
package com.selmeno.vtt.comms.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public class ByteStringRequest   extends Request<byte[]> {
    private Map paramMap;
    private Map head = new HashMap();
    private Response.Listener<byte[]> mListener;

    public ByteStringRequest(int method, String url, Response.Listener<byte[]> mListener, Response.ErrorListener listener) {
        super(method, url, listener);
        this.mListener = mListener;
        paramMap = new HashMap();
    }

    public Map getHead(){
        return  head;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // Volley calls this on its network thread before delivery. Headers from every parse go
        // into the same map, and a later value replaces an earlier one for the same key.
        head.putAll(response.headers);
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    public void putValues(String k,String v){
        paramMap.put(k, v);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // The same map that putValues fills. Volley reads it when it encodes the body, so entries
        // should be in place before the request is queued.
        return paramMap;
    }

    @Override
    protected void deliverResponse(byte[] response) {
        mListener.onResponse(response);
    }
}
