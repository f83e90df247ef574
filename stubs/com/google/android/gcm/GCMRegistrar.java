// Stand-in for com.google.android.gcm.GCMRegistrar from the old Google Cloud Messaging client library (gcm.jar), which no registry serves; it keeps the GCM registration id in SharedPreferences, and unregister forgets it.
package com.google.android.gcm;

import android.content.Context;

/**
 * Only the member the app calls: unregister(Context), used when the app wipes the user's data at
 * logout or on a rooted device. The app's push registration itself goes through Firebase
 * (RegistrationIntentService), so nothing here talks to a server.
 */
public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /**
     * Forgets the registration id kept for this device, so the device counts as unregistered.
     */
    public static void unregister(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit()
                .remove(PROPERTY_REG_ID)
                .commit();
    }
}
