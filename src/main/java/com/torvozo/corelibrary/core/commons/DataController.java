package com.torvozo.corelibrary.core.commons;

import android.text.TextUtils;

import com.torvozo.corelibrary.core.network.CustomHurlStack;
import com.torvozo.corelibrary.core.network.FileUtil;
import com.torvozo.corelibrary.core.network.NetworkListener;
import com.torvozo.corelibrary.core.network.NetworkResponse;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback;
import com.torvozo.corelibrary.core.network.VolleyNetworkManager;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of every controller. A screen sets the params, the composite key and its UICallback, then
 * calls makeRequest. The subclass builds the Volley request for the key; its listeners report
 * back through mNetworkListener, which hands a body to handleData and tells the UICallback.
 * Fetches whose getCacheFileName is not empty are kept in the file cache and served from it
 * until makeRequest is asked to bypass the cache.
 */
public abstract class DataController {

    private static final String PREF_CACHED_FILES = "cached_files";

    /**
     * Tags the requests of a controller family in the Volley queue.
     */
    public enum REQUEST_TAG {
        ACTION_ITEM,
        BOARD_VIEW,
        CACHE_TIME,
        KEY_RESULT,
        MEETINGS,
        OBJECTIVES,
        SEARCH_OBJ,
        TEAM_WORK,
        TODAY
    }

    protected HashMap<String, Object> mPageParams = new HashMap<String, Object>();

    protected CompositeKey mCompositeKey;

    private UICallback mUICallback;

    private Request mRequest;

    /**
     * The cache name of each request as it was when the request was made: a controller is shared,
     * so its key and params may be another request's by the time an answer comes.
     */
    private final Map<Request, String> mCacheNames = Collections.synchronizedMap(new WeakHashMap<Request, String>());

    /**
     * STARTED comes on the calling thread, COMPLETED on the thread the subclass reports it from
     * (Volley's network thread for parsed responses) and FAILED on the main thread.
     */
    protected NetworkListener mNetworkListener = new NetworkListener() {
        @Override
        public void onNetworkStateChanged(NetworkResponse networkResponse, State state) {
            UICallback callback = mUICallback;
            if (state == State.STARTED) {
                if (callback != null) {
                    callback.operationStarted();
                }
            } else if (state == State.COMPLETED) {
                if (handleData(networkResponse)) {
                    writeCache(getAnsweredCacheName(), networkResponse.getResponse());
                }
                if (callback != null) {
                    callback.operationCompleted(networkResponse.getResponseId());
                }
            } else if (state == State.FAILED && callback != null) {
                OperationError error = networkResponse.getError();
                // Volley turns a 401 (and a 403) into AuthFailureError, marked here as invalid
                // credentials by convertVolleyErrorToESError.
                if (error.getErrorCodeFromClient() == OperationError.ERROR_CODES_CLIENT.ERROR_INVALID_CREDENTIALS) {
                    callback.operationUnauthorized();
                } else {
                    callback.operationFailed(error, networkResponse.getResponseId());
                }
            }
        }
    };

    public void setParams(HashMap<String, ?> params) {
        mPageParams = (HashMap<String, Object>) params;
    }

    public HashMap<String, Object> getParams() {
        return mPageParams;
    }

    public void setCompositeKey(CompositeKey compositeKey) {
        mCompositeKey = compositeKey;
    }

    public void setUICallBack(UICallback callback) {
        mUICallback = callback;
    }

    /**
     * With bypassCache false, a cached body for getCacheFileName is parsed and reported at once
     * without any network call. Otherwise the request for mCompositeKey is queued.
     */
    public void makeRequest(boolean bypassCache) {
        if (!bypassCache) {
            String cached = readCache(getCacheFileName());
            if (cached != null) {
                NetworkResponse response = new NetworkResponse();
                response.setResponse(cached);
                response.setResponseId(mCompositeKey);
                UICallback callback = mUICallback;
                if (callback != null) {
                    callback.operationStarted();
                }
                handleData(response);
                if (callback != null) {
                    callback.operationCompleted(mCompositeKey);
                }
                return;
            }
        }
        Request request = getNetworkRequest(mCompositeKey);
        if (getRequestTag() != null) {
            request.setTag(getRequestTag());
        }
        mRequest = request;
        mCacheNames.put(request, getCacheFileName());
        VolleyNetworkManager.getInstance().makeRemoteRequest(request, mNetworkListener);
    }

    public void reloadOnPullToRefresh() {
        makeRequest(true);
    }

    /**
     * Parses a body. The base keeps nothing; returning true lets a fetch be cached.
     */
    public boolean handleData(NetworkResponse response) {
        return true;
    }

    /**
     * Empty or null means the current request is not cached.
     */
    public String getCacheFileName() {
        return null;
    }

    /**
     * The cache name of the request whose answer this network thread is reporting, as it was when
     * the request was made; null on other threads, such as for a body read from the cache.
     */
    protected String getAnsweredCacheName() {
        return mCacheNames.get(CustomHurlStack.SENDING.get());
    }

    /**
     * Cancels the last request and drops the listener and callback, so nothing reaches a screen
     * afterwards.
     */
    public void destroy() {
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
        mNetworkListener = null;
        mUICallback = null;
    }

    /**
     * AppUtil.isThisNetworkError reads the message of the VolleyError, and a TimeoutError or an
     * AuthFailureError has none, so those are wrapped in one whose message is the class name.
     */
    protected OperationError convertVolleyErrorToESError(VolleyError volleyError) {
        OperationError error = new OperationError();
        if (volleyError.getMessage() == null) {
            error.setVolleyError(new VolleyError(volleyError.toString(), volleyError));
        } else {
            error.setVolleyError(volleyError);
        }
        error.setErrorMessageFromClient(volleyError.toString());
        if (volleyError.networkResponse != null) {
            error.setErrorCodeFromServer(String.valueOf(volleyError.networkResponse.statusCode));
        }
        if (volleyError instanceof AuthFailureError) {
            error.setErrorCodeFromClient(OperationError.ERROR_CODES_CLIENT.ERROR_INVALID_CREDENTIALS);
        }
        return error;
    }

    private static String readCache(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        try {
            return FileUtil.readCachedContent(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Also lists the name in the "cached_files" preference, which FileUtil clears from.
     */
    private static void writeCache(String fileName, String content) {
        if (!TextUtils.isEmpty(fileName) && FileUtil.writeCachedContent(fileName, content)) {
            String names = PreferenceUtil.getString(PREF_CACHED_FILES, "");
            if (!(";" + names + ";").contains(";" + fileName + ";")) {
                PreferenceUtil.setString(PREF_CACHED_FILES, TextUtils.isEmpty(names) ? fileName : names + ";" + fileName);
            }
        }
    }

    public abstract Request getNetworkRequest(CompositeKey key);

    public abstract String getUrl(CompositeKey key);

    public abstract int getRequestType(CompositeKey key);

    public abstract Object getPostBody(CompositeKey key);

    public abstract HashMap<String, String> getHeaderParams(CompositeKey key);

    public abstract REQUEST_TAG getRequestTag();
}
