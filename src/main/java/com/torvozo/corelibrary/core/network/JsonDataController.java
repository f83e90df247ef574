/*
 * Builds a Volley JSON object request per key from the inherited DataController hooks and routes
 * outcomes to the inherited mNetworkListener. The raw body, HTTP status code and mCompositeKey go
 * out with State.COMPLETED from parseNetworkResponse. Converted errors go out with State.FAILED
 * from mErrorListener. A policy passed to setRetryPolicy before getNetworkRequest applies to each
 * request built afterwards; without one Volley's default policy stays. Responses bypass Volley's
 * cache.
 */
package com.torvozo.corelibrary.core.network;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.DataController;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class JsonDataController extends DataController {
    static final String TAG = JsonDataController.class.getSimpleName();
    protected static final VResponse mRequestListener = new VResponse();
    /**
     * Null until setRetryPolicy is called; read only when a request is built, so changing it does
     * not affect requests already created.
     */
    private RetryPolicy mRetryPolicy;
    protected com.android.volley.Response.ErrorListener mErrorListener = new com.android.volley.Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError e) {
            new StringBuilder("on Error Response : ").append(e.getLocalizedMessage());
            new StringBuilder("on Error Response : ").append(e.getMessage());
            if (mNetworkListener != null) {
                NetworkResponse response = new NetworkResponse();
                response.setError(convertVolleyErrorToESError(e));
                response.setResponseId(mCompositeKey);
                mNetworkListener.onNetworkStateChanged(response, NetworkListener.State.FAILED);
            }
        }
    };

    @Override
    public void reloadOnPullToRefresh() {
        super.reloadOnPullToRefresh();
    }

    @Override
    public Request getNetworkRequest(CompositeKey key) {
        String url = getUrl(key);
        int requestType = getRequestType(key);
        Object obj = getPostBody(key);
        new StringBuilder("post body = ").append(obj);
        // Only a JSONObject or null body is accepted; any other type from getPostBody throws
        // ClassCastException.
        JSONObject jsonObject = (JSONObject) obj;
        final HashMap hashMapHeader = getHeaderParams(key);
        final JsonObjectRequest jsonRequest = new JsonObjectRequest(requestType, url, jsonObject, mRequestListener, mErrorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Returned as is, replacing Volley's default headers rather than merging with
                // them.
                if (hashMapHeader != null) {
                    return hashMapHeader;
                } else {
                    return super.getHeaders();
                }
            }
            @Override
            protected Response<JSONObject> parseNetworkResponse(com.android.volley.NetworkResponse response) {
                byte[] buffer = response.data;
                if (mNetworkListener != null) {
                    NetworkResponse networkResponse = new NetworkResponse();
                    networkResponse.setResponse(AppUtil.getUTF8String(buffer));
                    // The status code is recorded here, so listeners can tell apart successful
                    // codes such as 200 and 201.
                    networkResponse.setResponseCode(response.statusCode);
                    networkResponse.setResponseId(mCompositeKey);
                    mNetworkListener.onNetworkStateChanged(networkResponse, NetworkListener.State.COMPLETED);
                }
                try {
                    String parsed;
                    // Volley's result is built from a fixed empty object, so on success
                    // mRequestListener sees {} and only mNetworkListener gets the real body.
                    parsed = new String("{}".getBytes("utf-8"), HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    return Response.success(new JSONObject(parsed), HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                // networkResponse is null for failures with no HTTP reply, such as timeouts; the
                // catch keeps such errors flowing to super and on to mErrorListener.
                try {
                    AppUtil.getUTF8String(volleyError.networkResponse.data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.parseNetworkError(volleyError);
            }
        };
        // Without a custom policy Volley's own default timeout and retry count apply.
        if(mRetryPolicy != null) {
            jsonRequest.setRetryPolicy(mRetryPolicy);
        }
        jsonRequest.setShouldCache(false);
        return jsonRequest;
    }

    /**
     * Must be called before getNetworkRequest to affect the request it builds.
     */
    public void setRetryPolicy(RetryPolicy retryPolicy){
        this.mRetryPolicy = retryPolicy;
    }

    static class VResponse implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject jsonObject) {
            new StringBuilder("onResponse : ").append(jsonObject);
        }
    }
}
