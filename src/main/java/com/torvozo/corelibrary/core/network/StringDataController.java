/*
 * Builds a Volley string request for a key from the inherited URL, method and header hooks; no
 * body is sent. The server body goes to mNetworkListener as a UTF-8 string with State.COMPLETED
 * from parseNetworkResponse. Converted errors go out with State.FAILED from mErrorListener, and
 * both are tagged with mCompositeKey. Each request gets one 30-second attempt with no retries.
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
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public abstract class StringDataController extends DataController {
    static final String TAG = StringDataController.class.getSimpleName();
    /**
     * A shared no-op listener satisfies Volley's constructor; useful delivery goes through
     * mNetworkListener.
     */
    protected static final VResponse mRequestListener = new VResponse();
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
        final HashMap hashMapHeader = getHeaderParams(key);
        final StringRequest stringRequest = new StringRequest(requestType, url, mRequestListener, mErrorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                if (hashMapHeader != null) {
                    return hashMapHeader;
                } else {
                    return super.getHeaders();
                }
            }
            @Override
            protected Response<String> parseNetworkResponse(com.android.volley.NetworkResponse response) {
                byte[] buffer = response.data;
                if (mNetworkListener != null) {
                    NetworkResponse networkResponse = new NetworkResponse();
                    // The listener gets a UTF-8 decode, while super decodes with the charset from
                    // the response headers, so the two strings can differ for non-UTF-8 replies.
                    networkResponse.setResponse(AppUtil.getUTF8String(buffer));
                    networkResponse.setResponseId(mCompositeKey);
                    mNetworkListener.onNetworkStateChanged(networkResponse, NetworkListener.State.COMPLETED);
                }
                // Returns the real parsed body, so mRequestListener receives the server text.
                return super.parseNetworkResponse(response);
            }
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                volleyError.printStackTrace();
                return super.parseNetworkError(volleyError);
            }
        };
        // 30000 ms timeout, 0 retries, multiplier 0.0: a single attempt that fails after 30
        // seconds.
        DefaultRetryPolicy retryPolicy =  new DefaultRetryPolicy(30000,
                0,
                0.0f);
        // setShouldCache is not called, so Volley's default caching applies to these requests.
        stringRequest.setRetryPolicy(retryPolicy);
        return stringRequest;
    }

    static class VResponse implements  Response.Listener<String> {
        @Override
        public void onResponse(String response) {
        }
    }
}
