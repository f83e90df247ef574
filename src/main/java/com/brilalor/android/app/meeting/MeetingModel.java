package com.brilalor.android.app.meeting;

import com.brilalor.android.app.common.WBBaseEntry;

import java.util.ArrayList;

/**
 * Result of the meeting list fetch: the subscription flags that decide which promo is shown when
 * there are no meetings, and the list rows (day headers and meetings). The list is null when the
 * server sent no meetings.
 */
public class MeetingModel extends WBBaseEntry {

    private boolean currentUserSubscription;
    private boolean isMyManagerSubscriped;
    private boolean isCoMangerOrTeamAdmin;
    private ArrayList<WBBaseEntry> meetingList;

    public void setCurrentUserSubscription(boolean currentUserSubscription) {
        this.currentUserSubscription = currentUserSubscription;
    }

    public boolean isCurrentUserSubscription() {
        return currentUserSubscription;
    }

    public void setIsMyManagerSubscriped(boolean isMyManagerSubscriped) {
        this.isMyManagerSubscriped = isMyManagerSubscriped;
    }

    public boolean isMyManagerSubscriped() {
        return isMyManagerSubscriped;
    }

    public void setIsCoMangerOrTeamAdmin(boolean isCoMangerOrTeamAdmin) {
        this.isCoMangerOrTeamAdmin = isCoMangerOrTeamAdmin;
    }

    public void setMeetingList(ArrayList<WBBaseEntry> meetingList) {
        this.meetingList = meetingList;
    }

    public ArrayList<WBBaseEntry> getMeetingList() {
        return meetingList;
    }
}
