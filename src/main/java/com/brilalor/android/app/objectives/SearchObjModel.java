package com.brilalor.android.app.objectives;

import com.brilalor.android.app.common.WBBaseEntry;

/**
 * One objective search hit: a user, a team or a goal, told apart by the row type (SEARCH_USER,
 * SEARCH_TEAM, SEARCH_GOAL). The id of the hit is the object id.
 */
public class SearchObjModel extends WBBaseEntry {

    private String label = null;
    private String value = null;
    private String userPic = null;
    private String type = null;
    private String owner = null;
    private String team = null;
    private String color = null;
    /**
     * Goal progress as the server sends it; shown only for goal rows.
     */
    private String progress = null;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getTeam() {
        return team;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getProgress() {
        return progress;
    }
}
