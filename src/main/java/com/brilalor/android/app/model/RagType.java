/*
 * Gives each RAG colour two independent numbers. value runs 0 for GREEN to 2 for RED, and
 * actionIndex runs the other way, 2 for GREEN to 0 for RED. Each number has its own reverse
 * lookup. AMBER is 1 in both schemes, so it is the only constant where mixing them up goes
 * unnoticed.
 */
package com.brilalor.android.app.model;

public enum  RagType {
    GREEN(0, "Green", 2),
    AMBER(1, "Amber", 1),
    RED(2, "Red", 0);


    private int value;
    private String name;
    private int actionIndex;

    RagType(int value, String name, int index) {
        this.value = value;
        this.name = name;
        actionIndex = index;
    }

    public final int getValue() {
        return value;
    }

    public final String getName() {
        return name;
    }

    /**
     * The reverse of getValue: 0 gives GREEN and 2 gives RED. Anything else throws
     * IllegalArgumentException.
     */
    public static RagType valueOf(int value) {
        switch (value) {
            case 0:
                return GREEN;
            case 1:
                return AMBER;
            case 2:
                return RED;
            default:
                throw new IllegalArgumentException("Illegal letter given: '" + value + "'");
        }
    }

    /**
     * The reverse of getActionIndex, which is a different mapping from valueOf. Index 0 gives RED,
     * whose value is 2. Passing a value here by mistake would swap GREEN and RED.
     */
    public static RagType valueOfIndex(int index) {
        switch (index) {
            case 2:
                return GREEN;
            case 1:
                return AMBER;
            case 0:
                return RED;
            default:
                throw new IllegalArgumentException("Illegal letter given: '" + index + "'");
        }
    }

    public final int getActionIndex() {
        return actionIndex;
    }
}
