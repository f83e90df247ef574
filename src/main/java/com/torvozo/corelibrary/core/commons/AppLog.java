package com.torvozo.corelibrary.core.commons;

/**
 * Switch for the toasts and snackbars of the Super* screens. It is on, because screens use those
 * toasts for messages the user must see, such as "Column name cannot be empty".
 */
public class AppLog {

    private static final boolean ENABLED = true;

    public static boolean isEnabled() {
        return ENABLED;
    }
}
