/*
 * Task states, each with a stored value and an actionIndex that orders them differently. Values
 * are 0, 1, 2 and 4, and no constant has value 3. Action indexes run NEXT 0, DOING 1, PAUSE 2,
 * DONE 3. valueOf reverses getValue and valueOfIndex reverses getActionIndex; the two must not be
 * mixed, since for example 0 is DONE by value but NEXT by index.
 */
package com.brilalor.android.app.model;

public enum  StateType {

    DONE(0, "Done", 3),
    DOING(1, "Doing", 1),
    NEXT(2, "Next", 0),
    PAUSE(4, "Pause", 2);

    private int value;
    private String type;
    private int actionIndex;

    StateType(int val, String text, int index) {
        value = val;
        type = text;
        actionIndex = index;
    }

    public final int getValue() {
        return value;
    }

    public final String getType() {
        return type;
    }

    /**
     * Besides reversing getValue, this accepts 3, which no constant holds, and returns PAUSE for
     * it just as for 4. Negative numbers and anything above 4 throw IllegalArgumentException.
     */
    public static StateType valueOf(int value) {
        switch (value) {
            case 0:
                return DONE;
            case 1:
                return DOING;
            case 2:
                return NEXT;
            case 3:
            case 4:
                return PAUSE;
            default:
                throw new IllegalArgumentException("Illegal letter given: '" + value + "'");
        }
    }

    public final int getActionIndex() {
        return actionIndex;
    }

    /**
     * Covers exactly 0–3 with no gaps. For example, DONE.getActionIndex() is 3, and 3 maps back to
     * DONE.
     */
    public static StateType valueOfIndex(int index) {
        switch (index) {
            case 0:
                return NEXT;
            case 1:
                return DOING;
            case 2:
                return PAUSE;
            case 3:
                return DONE;
            default:
                throw new IllegalArgumentException("Illegal letter given: '" + index + "'");
        }
    }
}
