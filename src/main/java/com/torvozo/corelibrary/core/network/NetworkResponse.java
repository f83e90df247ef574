/*
 * A Serializable carrier for one request's outcome, passed to NetworkListener. It holds the body
 * as text or raw bytes, status code, content type, headers and the request id. It also holds an
 * OperationError on failure, a progress percentage and flags. Each setter and getter pairs with
 * one field, except getResponse, which turns a stored byte buffer into text on first read.
 */
package com.torvozo.corelibrary.core.network;

import com.torvozo.corelibrary.core.commons.AppUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class NetworkResponse implements Serializable {
    /**
     * The value is fixed, so deserialization checks the class against this number instead of a
     * computed one.
     */
    static final long serialVersionUID = 42L;
    private byte[] mResponseBuffer;
    private String mResponse;
    private String mContentType;
    private int mResponseCode;
    private Object mRequestId;
    private String url;
    private OperationError mError;
    private Map<String, List<String>> mHeaders;
    private int mPercentage;
    private boolean mLazyLoad;
    private String mFilePath;
    public void setResponseBuffer(byte[] mResponseBuffer) {
        this.mResponseBuffer = mResponseBuffer;
    }

    public byte[] getBuffer() {
        return mResponseBuffer;
    }

    public void setResponse(String response) {
        mResponse = response;
    }

    public String getResponse() {
        // A buffer set with setResponseBuffer wins over any string set earlier. It is decoded
        // once, cached in mResponse and cleared, so afterwards getBuffer returns null. Example:
        // setResponse("a"), then setResponseBuffer with the bytes of "b", then getResponse()
        // returns "b".
        if (mResponseBuffer != null) {
            mResponse = AppUtil.getUTF8String(mResponseBuffer);
            mResponseBuffer = null;
        }
        return mResponse;
    }

    public void setResponseCode(int responseCode) {
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public void setPercentage(int percentage) {
        mPercentage = percentage;
    }

    public int getPercentage() {
        return mPercentage;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return mHeaders;
    }
    
    public void setResponseHeaders(Map<String, List<String>> headers) {
        mHeaders = headers;
    }

    public String getResponseContentType() {
        return mContentType;
    }

    public void setResponseContentType(String contentType) {
        mContentType = contentType;
    }

    /**
     * The controllers pass mCompositeKey here so listeners can match a response to its request.
     */
    public void setResponseId(Object requestId) {
        mRequestId = requestId;
    }

    public Object getResponseId() {
        return mRequestId;
    }

    public void setError(OperationError error) { mError = error; }

    public OperationError getError() { return mError; }

    public void setLazyLoad(boolean lazyLoad) {
        this.mLazyLoad = lazyLoad;
    }

    public boolean isLazyLoad() {
        return mLazyLoad;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
