/*
 * Declares five work stream kinds with no fields. valueOf(int) maps the numbers 0–4 to them in
 * declaration order.
 */
package com.brilalor.android.app.model;

/**
 * Define different work stream types.
 */
public enum  WorkStreamType {
    RED_ACTIVITY,
    ACTIVITY,
    WEEK_ACTIVITY,
    PERSONAL_ACTIVITY,
    DELEGATED_ACTIVITY;

    /**
     * -1 returns null instead of a constant, so callers must check the result before using it. Any
     * number other than -1 and 0–4 throws IllegalArgumentException.
     */
    public static WorkStreamType valueOf(int value) {
        switch (value) {
            case 0:
                return RED_ACTIVITY;
            case 1:
                return ACTIVITY;
            case 2:
                return WEEK_ACTIVITY;
            case 3:
                return PERSONAL_ACTIVITY;
            case 4:
                return DELEGATED_ACTIVITY;
            case -1:
                return null;
            default:
                throw new IllegalArgumentException("Illegal letter given: '" + value + "'");
        }
    }


}
