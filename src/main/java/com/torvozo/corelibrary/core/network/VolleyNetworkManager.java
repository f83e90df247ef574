package com.torvozo.corelibrary.core.network;

import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyNetworkManager {

    private static final String TAG = "VolleyNetworkManager";

    private static VolleyNetworkManager instance = new VolleyNetworkManager();
    // the queue
    private static RequestQueue mRequestQueue;

    // private constructor
    private VolleyNetworkManager(){

    }
    // returns the instance of the manager
    public static synchronized VolleyNetworkManager getInstance() {
        // The queue is built lazily on the first call rather than with the instance, so
        // makeRemoteRequest and getRequestQueue work only after getInstance has run.
        if (null == mRequestQueue){
            CustomHurlStack stack = new CustomHurlStack();
            mRequestQueue = Volley.newRequestQueue(
                    CoreApplication.getInstance().getAppContext(), stack);
            // start the queue
            mRequestQueue.start();
        }

        // return the instance
        return instance;
    }
    // creates a network request
    public void makeRemoteRequest(Request r, NetworkListener listener){
        // tell listener we are started
        if (null != listener) {
            // STARTED is reported, with a null first argument, before the request is queued.
            listener.onNetworkStateChanged(null, NetworkListener.State.STARTED);
        }
        // add the request
        mRequestQueue.add(r);
    }

    // cancels pending requests that share the request's tag
    public void deleteRemoteRequest(Request r, NetworkListener listener){

        // Untagged requests are never cancelled. cancelAll drops every queued request that shares
        // the tag, not just r.
        if (r.getTag() != null) {
            mRequestQueue.cancelAll(r.getTag());
        }
    }

    // returns the request queue
    public RequestQueue getRequestQueue(){
        return mRequestQueue;
    }
}
