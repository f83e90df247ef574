/*
 * Shared keys: a preference flag name and a local broadcast action.
 */
package com.brilalor.android.app;

public class QuickstartPreferences {

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

}
