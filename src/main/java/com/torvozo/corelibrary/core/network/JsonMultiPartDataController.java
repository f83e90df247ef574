/*
 * Builds a multipart Volley request for a key. Form fields come from the inherited getPostBody,
 * which must return a Map, and binary parts from the abstract getByteData. Success is handled in
 * mResponseListener on Volley's raw NetworkResponse, which forwards the UTF-8 body, status code
 * and mCompositeKey to mNetworkListener as State.COMPLETED. mErrorListener forwards converted
 * errors as State.FAILED. A retry policy applies only if set before the request is built.
 */
package com.torvozo.corelibrary.core.network;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.DataController;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public abstract class JsonMultiPartDataController extends DataController {
    static final String TAG = JsonMultiPartDataController.class.getSimpleName();
    private RetryPolicy mRetryPolicy;
    protected Response.ErrorListener mErrorListener =  new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError e) {
            new StringBuilder("on Error Response : ").append(e.getLocalizedMessage());
            new StringBuilder("on Error Response : ").append(e.getMessage());
            if(mNetworkListener != null){
                NetworkResponse response = new NetworkResponse();
                response.setError(convertVolleyErrorToESError(e));
                response.setResponseId(mCompositeKey);
                mNetworkListener.onNetworkStateChanged(response, NetworkListener.State.FAILED);
            }
        }
    };

    /**
     * Receives Volley's raw response type delivered by VolleyMultipartRequest and decodes its body
     * as UTF-8 here, on the delivery thread.
     */
    protected Response.Listener<com.android.volley.NetworkResponse> mResponseListener = new Response.Listener<com.android.volley.NetworkResponse>() {
        @Override
        public void onResponse(com.android.volley.NetworkResponse response) {
            byte[] buffer = response.data;
            if(mNetworkListener != null){
                // Fully qualified because the parameter uses Volley's class of the same simple
                // name.
                com.torvozo.corelibrary.core.network.NetworkResponse networkResponse = new com.torvozo.corelibrary.core.network.NetworkResponse();
                networkResponse.setResponse(AppUtil.getUTF8String(buffer));
                networkResponse.setResponseCode(response.statusCode);
                networkResponse.setResponseId(mCompositeKey);
                mNetworkListener.onNetworkStateChanged(networkResponse, NetworkListener.State.COMPLETED);
            }
        }
    };


    @Override
    public void reloadOnPullToRefresh(){
        super.reloadOnPullToRefresh();
    }

    public void setRetryPolicy(RetryPolicy retryPolicy){
        this.mRetryPolicy = retryPolicy;
    }

    @Override
    public Request getNetworkRequest(CompositeKey key) {
        String url = getUrl(key);
        Object obj = getPostBody(key);
        // A non-Map body throws ClassCastException; both map references are captured now, so
        // getParams and getByteData return these same maps on every call.
        final Map params = (Map) obj;
        final Map byteData = getByteData(key);
        final HashMap hashMapHeader = getHeaderParams(key);
        final VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(url, hashMapHeader, mResponseListener, mErrorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                return byteData;
            }
        };
        if(mRetryPolicy != null){
            multipartRequest.setRetryPolicy(mRetryPolicy);
        }
        multipartRequest.setShouldCache(false);
        return multipartRequest;
    }

    /**
     * Supplies the binary parts for the request built for key; the map is handed to the request
     * unchanged.
     */
    public abstract Map<String, VolleyMultipartRequest.DataPart> getByteData(CompositeKey key);
}
