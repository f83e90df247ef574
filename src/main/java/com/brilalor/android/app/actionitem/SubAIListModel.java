/*
 * Holds a sub action item list with its checklist progress: how many checklist entries exist, how
 * many are completed, and the entries themselves.
 */
package com.brilalor.android.app.actionitem;

import com.brilalor.android.app.common.WBBaseEntry;

import java.util.ArrayList;

public class SubAIListModel extends WBBaseEntry {

    private int completedChecklistCount;
    private int checklistCount;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show up here.
     */
    private ArrayList<WBBaseEntry> subAIList;

    public void setCompletedChecklistCount(int completedChecklistCount) {
        this.completedChecklistCount = completedChecklistCount;
    }

    public int getCompletedChecklistCount() {
        return completedChecklistCount;
    }

    public void setChecklistCount(int checklistCount) {
        this.checklistCount = checklistCount;
    }

    public int getChecklistCount() {
        return checklistCount;
    }
    public void setSubAIList(ArrayList<WBBaseEntry> subAIList) {
        this.subAIList = subAIList;
    }

    public ArrayList<WBBaseEntry> getSubAIList() {
        return subAIList;
    }
}
