/*
 * Lists the sort options with their display texts. RED shows as "Rating". valueOf(int) turns a
 * numeric choice into a constant.
 */
package com.brilalor.android.app.model;

public enum SortType {
    OWNER("Owner"),
    DUE_DATE("Due Date"),
    RED("Rating"),
    PRIORITY("Priority");

    private String sortText;

    SortType(String text) {
        sortText = text;
    }

    public final String getSortText() {
        return sortText;
    }

    /**
     * Numbers 0–3 follow declaration order. 4 also gives PRIORITY, so both 3 and 4 return the same
     * constant. Negative numbers and anything above 4 throw IllegalArgumentException.
     */
    public static SortType valueOf(int value) {
        switch (value) {
            case 0:
                return OWNER;
            case 1:
                return DUE_DATE;
            case 2:
                return RED;
            case 3:
            case 4:
                return PRIORITY;
            default:
                throw new IllegalArgumentException("Illegal letter given: '" + value + "'");
        }
    }

}
