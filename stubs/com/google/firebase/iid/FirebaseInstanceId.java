// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid 20.0.1, which is served, but whose token comes from Google's instance-id server, which can't be had here): it makes a token on this machine, once per process, and needs no FirebaseApp.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Only the members the app's RegistrationIntentService calls: getInstance() and getToken(). The
 * served class (also on the class path) asks Google's server for the token; this one makes a
 * token of the same kind of text here, so the app can send it to its own back end.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token;

    private FirebaseInstanceId() {
        token = UUID.randomUUID().toString().replace("-", "");
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** This device's push token; the same for the whole process. */
    public String getToken() {
        return token;
    }
}
