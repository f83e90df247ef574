/*
 * Downloads a file over Volley and writes the raw response body to an internal file whose name a
 * subclass supplies through getFileName. getNetworkRequest builds the request from the subclass's
 * URL, method and header hooks for a composite key. Success and failure both go to
 * mNetworkListener as COMPLETED or FAILED states tagged with mCompositeKey, not through Volley's
 * normal response delivery.
 */
package com.torvozo.corelibrary.core.network;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.DataController;
import com.torvozo.corelibrary.core.commons.PreferenceUtil;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public abstract class FileDownloadDataController extends DataController {

    private static final String TAG = "FileDownloadDataController";

    public static final boolean WRITE_INTERNAL = true;

    /**
     * Runs when the request fails. Volley makes only one attempt here because the retry policy
     * below allows no retries. The error is converted by convertVolleyErrorToESError, and nothing
     * is reported when no listener is set.
     */
    protected Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (mNetworkListener != null) {
                NetworkResponse networkResponseHandler = new NetworkResponse();
                networkResponseHandler.setError(convertVolleyErrorToESError(error));
                networkResponseHandler.setResponseId(mCompositeKey);
                mNetworkListener.onNetworkStateChanged(networkResponseHandler, NetworkListener.State.FAILED);
            }
        }
    };

    @Override
    public void reloadOnPullToRefresh() {
        super.reloadOnPullToRefresh();
    }

    @Override
    public Request getNetworkRequest(final CompositeKey compositeKey) {
        final String fileName = getFileName(compositeKey);
        final String url = getUrl(compositeKey);
        int requestType = getRequestType(compositeKey);
        final HashMap headers = getHeaderParams(compositeKey);
        // The request is typed byte[] so the body stays unparsed and can be written to disk
        // exactly as received.
        Request request = new Request<byte[]>(requestType, url, mErrorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are added only when the subclass returns a map, and that same map is
                // filled in and returned. A null map falls back to Volley's default headers, which
                // carry no bearer token. The token is read from the X-Auth-Token preference and is
                // empty if that preference is absent.
                if (headers != null) {
                    headers.put("Accept", "application/json");
                    headers.put("Content-Type", "application/json");
                    headers.put("Authorization", "Bearer " + PreferenceUtil.getString("X-Auth-Token", ""));
                    return headers;
                }
                return super.getHeaders();
            }

            // Volley calls this on its worker thread, so the file is written and COMPLETED is
            // reported here, before delivery. The file is written even when no listener is
            // registered.
            protected Response<byte[]> parseNetworkResponse(com.android.volley.NetworkResponse response) {
                AppUtil.writeBufferToInternalFile(fileName, response.data);
                if (mNetworkListener != null) {
                    NetworkResponse networkResponseHandler = new NetworkResponse();
                    networkResponseHandler.setResponseId(mCompositeKey);
                    mNetworkListener.onNetworkStateChanged(networkResponseHandler, NetworkListener.State.COMPLETED);
                }
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            // Left empty because completion was already signalled from parseNetworkResponse.
            protected void deliverResponse(byte[] response) {

            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                volleyError.printStackTrace();
                return super.parseNetworkError(volleyError);
            }
        };
        // A 30-second timeout with zero retries and a zero backoff multiplier means one attempt
        // only; after that attempt fails, mErrorListener fires.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        request.setShouldCache(false);
        return request;
    }

    protected abstract String getFileName(CompositeKey compositeKey);
}
