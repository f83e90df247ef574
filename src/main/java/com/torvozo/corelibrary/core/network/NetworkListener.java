/*
 * A single callback through which controllers report a response or error together with its
 * lifecycle State.
 */
package com.torvozo.corelibrary.core.network;

public interface NetworkListener {

    public void onNetworkStateChanged(NetworkResponse networkResponse, com.torvozo.corelibrary.core.network.NetworkListener.State state);

    public enum  State {
        INITIALIZED, STARTED, INPROGRESS, FAILED, COMPLETED
    }
}
