/*
 * Pairs a header entry with the child entries listed beneath it; the list is stored and returned
 * as the same reference.
 */
package com.brilalor.android.app.meeting;

import com.brilalor.android.app.common.WBBaseEntry;

import java.util.ArrayList;

public class ParentModel extends WBBaseEntry {


    private ArrayList<WBBaseEntry> childList;

    public void setChildList(ArrayList<WBBaseEntry> childList) {
        this.childList = childList;
    }

    public ArrayList<WBBaseEntry> getChildList() {
        return childList;
    }

}
