package com.brilalor.android.app.meeting;

import com.brilalor.android.app.common.WBBaseEntry;

/**
 * One person who can be invited to, or is invited to, a meeting. The object id is the user's id.
 * The selected flag follows the user's pick in the invite list.
 */
public class MeetingAttendeeModel extends WBBaseEntry {

    private String label;
    private String value;
    private String teamId;
    private String teamName;
    private String firstName;
    private String lastName;
    private String role;
    private String access;
    private boolean selected;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
