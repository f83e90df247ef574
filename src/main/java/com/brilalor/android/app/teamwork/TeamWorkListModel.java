/*
 * Holds one team row for the draggable team list. parseTeams fills it from a "teams" entry, and
 * TeamItemAdapter reads its name, work-stream list and member count.
 */
package com.brilalor.android.app.teamwork;

import com.brilalor.android.app.common.WBBaseEntry;

import java.util.List;

/**
 * Model for Team workstream listing
 *
 */
public class TeamWorkListModel extends WBBaseEntry {

    private String name;
    private String owner;
    /**
     * Null when the team JSON has a missing or empty "ws" array; otherwise it holds
     * TeamWorkStreamModel entries.
     */
    private List<WBBaseEntry> workStreamList;
    private boolean coManager;
    private String doingCount;
    /**
     * Kept as the text received; TeamItemAdapter shows "0" when it is null or empty.
     */
    private String memberCount;
    private boolean admin;

    public  void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    public void setWorkStreamList(List<WBBaseEntry> workStreamList) {
        this.workStreamList = workStreamList;
    }

    public List<WBBaseEntry> getWorkStreamList() {
        return workStreamList;
    }

    public void setCoManager(boolean coManager) {
        this.coManager = coManager;
    }

    public boolean isCoManager() {
        return coManager;
    }

    public void setDoingCount(String doingCount) {
        this.doingCount = doingCount;
    }

    public String getDoingCount() {
        return doingCount;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isAdmin() {
        return admin;
    }
}
