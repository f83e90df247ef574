// Stand-in for Google Analytics (play-services-analytics): the served 8.4.0 needs the
// play-services-basement 8.4.0 that Firebase 20's basement 17 replaces, and the analytics service
// can't be reached here. Only what the app calls: trackers that log the hits they are sent.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The configuration resource (res/xml) names the tracking id; the stand-in only logs. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
