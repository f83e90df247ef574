/*
 * Builds a Volley JSON array request for a key from the inherited DataController hooks for URL,
 * HTTP method, body and headers. Results go to the inherited mNetworkListener, not to Volley's
 * success listener. The raw body reaches the listener as a UTF-8 string with State.COMPLETED from
 * inside parseNetworkResponse. Failures arrive through mErrorListener as State.FAILED with a
 * converted error. Both tag the response with mCompositeKey, so that field must be set before the
 * request runs.
 */
package com.torvozo.corelibrary.core.network;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.DataController;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public abstract class JsonArrayDataController extends DataController {
    static final String TAG = JsonArrayDataController.class.getSimpleName();
    /**
     * A single listener is shared by all instances because it keeps no per-controller state; it
     * only ever sees the array Volley returns.
     */
    protected static final VResponse mRequestListener = new VResponse();
    /**
     * Wraps the converted error in a NetworkResponse, so listeners get the same type for success
     * and failure.
     */
    protected com.android.volley.Response.ErrorListener mErrorListener = new com.android.volley.Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError e) {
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
        new StringBuilder("jsonarray post body = ").append(obj);
        // The body must be a JSONArray or null; any other type from getPostBody throws
        // ClassCastException before a request exists.
        JSONArray jsonArray = (JSONArray) obj;
        final HashMap hashMapHeader = getHeaderParams(key);
        final JsonArrayRequest jsonRequest = new JsonArrayRequest(requestType, url, jsonArray, mRequestListener, mErrorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                if (hashMapHeader != null) {
                    return hashMapHeader;
                } else {
                    return super.getHeaders();
                }
            }
            @Override
            protected Response<JSONArray> parseNetworkResponse(com.android.volley.NetworkResponse response) {
                byte[] buffer = response.data;
                if (mNetworkListener != null) {
                    NetworkResponse networkResponse = new NetworkResponse();
                    networkResponse.setResponse(AppUtil.getUTF8String(buffer));
                    networkResponse.setResponseId(mCompositeKey);
                    mNetworkListener.onNetworkStateChanged(networkResponse, NetworkListener.State.COMPLETED);
                }
                try {
                    String parsed;
                    // Volley's result is built from a fixed empty array, so on success
                    // mRequestListener receives [] and the real body reaches only mNetworkListener
                    // above.
                    parsed = new String("[]".getBytes("utf-8"), HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    return Response.success(new JSONArray(parsed), HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                volleyError.printStackTrace();
                return super.parseNetworkError(volleyError);
            }
        };
        // 30000 ms timeout, 0 retries, multiplier 0.0: one attempt that fails after 30 seconds
        // with no backoff.
        DefaultRetryPolicy retryPolicy =  new DefaultRetryPolicy(30000,
                0,
                0.0f);
        jsonRequest.setRetryPolicy(retryPolicy);
        // Repeated calls for the same URL are never answered from Volley's cache.
        jsonRequest.setShouldCache(false);
        return jsonRequest;
    }

    static class VResponse implements  Response.Listener<JSONArray> {

        @Override
        public void onResponse(JSONArray jsonArray) {
            new StringBuilder("onResponse : ").append(jsonArray);
        }
    }

}
