package com.torvozo.corelibrary.core.commons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the application context for the library. The app's Application class hands its context
 * over in onCreate, before anything here is used.
 */
public class CoreApplication {

    private static final CoreApplication sInstance = new CoreApplication();

    private Context mAppContext;
    private LayoutInflater mInflater;

    private CoreApplication() {
    }

    public static CoreApplication getInstance() {
        return sInstance;
    }

    public void setAppContext(Context context) {
        mAppContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public Context getAppContext() {
        return mAppContext;
    }

    /**
     * Inflates with the application context, so the views get the application theme.
     */
    public View inflateView(int layout, ViewGroup root, boolean attachToRoot) {
        return mInflater.inflate(layout, root, attachToRoot);
    }
}
