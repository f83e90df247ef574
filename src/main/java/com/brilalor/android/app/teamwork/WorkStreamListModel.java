/*
 * Holds one team's name, member count, work-stream count and work-stream list. The counts are set
 * separately and are not derived from the list.
 */
package com.brilalor.android.app.teamwork;

import com.brilalor.android.app.common.WBBaseEntry;

import java.util.ArrayList;

public class WorkStreamListModel extends WBBaseEntry {

    private int teamMemberCount = 0;
    private int workStreamCount = 0;
    /**
     * Stays null until setWorkStreamList is called, while the counts start at 0 and the name at
     * "".
     */
    private ArrayList<WBBaseEntry> workStreamList;
    private String teamName = "";

    public void setTeamMemberCount(int teamMemberCount) {
        this.teamMemberCount = teamMemberCount;
    }

    public int getTeamMemberCount() {
        return teamMemberCount;
    }

    public void setWorkStreamCount(int workStreamCount) {
        this.workStreamCount = workStreamCount;
    }

    public int getWorkStreamCount() {
        return workStreamCount;
    }

    public void setWorkStreamList(ArrayList<WBBaseEntry> workStreamList) {
        this.workStreamList = workStreamList;
    }

    public ArrayList<WBBaseEntry> getWorkStreamList() {
        return this.workStreamList;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamName() {
        return this.teamName;
    }
}
