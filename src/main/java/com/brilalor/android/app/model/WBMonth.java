package com.brilalor.android.app.model;

/**
 * Months with their short names, numbered from 0 like Calendar.MONTH.
 */
public enum WBMonth {
    JANUARY(0, "Jan"),
    FEBRUARY(1, "Feb"),
    MARCH(2, "Mar"),
    APRIL(3, "Apr"),
    MAY(4, "May"),
    JUNE(5, "Jun"),
    JULY(6, "Jul"),
    AUGUST(7, "Aug"),
    SEPTEMBER(8, "Sep"),
    OCTOBER(9, "Oct"),
    NOVEMBER(10, "Nov"),
    DECEMBER(11, "Dec");

    private int value;
    private String month;

    WBMonth(int value, String month) {
        this.value = value;
        this.month = month;
    }

    public final String getMonth() {
        return month;
    }

    /**
     * Maps a Calendar.MONTH value of 0-11 to its month; any other number throws
     * IllegalArgumentException.
     */
    public static WBMonth valueOf(int value) {
        for (WBMonth month : values()) {
            if (month.value == value) {
                return month;
            }
        }
        throw new IllegalArgumentException("Illegal letter given: '" + value + "'");
    }
}
