/*
 * Carries the Today screen's data as one entry: a list of action items, a list of meeting items
 * and a count, each set and read through plain accessors.
 */
package com.brilalor.android.app.today;

import com.brilalor.android.app.common.WBBaseEntry;

import java.util.List;

public class TodayModel extends WBBaseEntry {
    private List<WBBaseEntry> actionItemList;
    private List<WBBaseEntry> meetingItemList;
    /**
     * Starts at 0 and holds whatever is set; nothing here derives it from the lists, which stay
     * null until set.
     */
    private int count = 0;

    public TodayModel() {
    }


    public void setActionItemList(List<WBBaseEntry> actionItemList) {
        this.actionItemList = actionItemList;
    }

    public List<WBBaseEntry> getActionItemList() {
        return this.actionItemList;
    }

    public void setMeetingItemList(List<WBBaseEntry> meetingItemList) {
        this.meetingItemList = meetingItemList;
    }

    public List<WBBaseEntry> getMeetingItemList() {
        return this.meetingItemList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }
}
