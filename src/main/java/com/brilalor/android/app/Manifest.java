/*
 * Holds the C2D_MESSAGE permission string in a nested permission class.
 */
package com.brilalor.android.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zenry.android.app.permission.C2D_MESSAGE";
    }
}
