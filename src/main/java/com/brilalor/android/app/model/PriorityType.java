/*
 * Maps priority levels to their numeric codes 1–3 and their display texts. valueOf(int) reverses
 * getValue, so PriorityType.valueOf(p.getValue()) returns p for every constant.
 */
package com.brilalor.android.app.model;

public enum PriorityType {
    HIGH_PRIORITY(1, "Top Priority"),
    PRIORITY(2, "Priority"),
    NO_PRIORITY(3, "No Priority");

    private int value;
    private String priorityText;

    PriorityType(int value, String text) {
        this.value = value;
        priorityText = text;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Overloads the built-in valueOf(String) with a lookup by number; for example, 2 gives
     * PRIORITY. Any value outside 1–3, including 0, throws IllegalArgumentException.
     */
    public static PriorityType valueOf(int value) {
        switch (value) {
            case 1:
                return HIGH_PRIORITY;
            case 2:
                return PRIORITY;
            case 3:
                return NO_PRIORITY;
            default:
                throw new IllegalArgumentException("Illegal letter given: '" + value + "'");
        }
    }

    public final String getPriorityText() {
        return priorityText;
    }

}
