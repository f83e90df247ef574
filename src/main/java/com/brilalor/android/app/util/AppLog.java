/*
 * Offers static logging calls per level (v, d, i, w, e), each taking a message and the caller's
 * class name, with overloads that add a Throwable; the level constants and mask are declared
 * alongside.
 */
package com.brilalor.android.app.util;

public class AppLog {

    private static final String APP_TAG = "WB_";
    /**
     * Each level is its own bit (1, 2, 4, 8, 16), so levels combine with OR into one mask.
     */
    private static final int VERBOSE = 1;
    private static final int DEBUG = 1 << 1;
    private static final int INFO = 1 << 2;
    private static final int WARN = 1 << 3;
    private static final int ERROR = 1 << 4;

    /**
     * All five bits set gives 1+2+4+8+16 = 31, with every level enabled.
     */
    private static int logLevel = VERBOSE | DEBUG | INFO | WARN | ERROR;

    // Logging is disabled: all methods are no-ops.
    public static void v(String message, String className) {
    }

    public static void v(String message, String className, Throwable t) {
    }

    public static void e(String message, String className) {
    }

    public static void e(String message, String className, Throwable t) {
    }

    public static void w(String message, String className) {
    }

    public static void w(String message, String className, Throwable t) {
    }

    public static void i(String message, String className) {
    }

    public static void i(String message, String className, Throwable t) {
    }

    public static void d(String message, String className) {
    }

    public static void d(String message, String className, Throwable t) {
    }

    public static void w(String className, Throwable t) {
    }
}
