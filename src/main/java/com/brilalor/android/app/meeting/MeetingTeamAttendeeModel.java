package com.brilalor.android.app.meeting;

import com.brilalor.android.app.common.WBBaseEntry;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Teams that can be invited to a meeting: the team rows, and each team's members keyed by team
 * id.
 */
public class MeetingTeamAttendeeModel extends WBBaseEntry {

    private ArrayList<WBBaseEntry> teamList;
    private HashMap<String, ArrayList<WBBaseEntry>> teamUserMap;

    public void setTeamList(ArrayList<WBBaseEntry> teamList) {
        this.teamList = teamList;
    }

    public ArrayList<WBBaseEntry> getTeamList() {
        return teamList;
    }

    public void setTeamUserMap(HashMap<String, ArrayList<WBBaseEntry>> teamUserMap) {
        this.teamUserMap = teamUserMap;
    }

    public HashMap<String, ArrayList<WBBaseEntry>> getTeamUserMap() {
        return teamUserMap;
    }
}
