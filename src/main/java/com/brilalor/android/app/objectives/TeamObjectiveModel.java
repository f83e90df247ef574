package com.brilalor.android.app.objectives;

import com.brilalor.android.app.common.WBBaseEntry;

import java.util.ArrayList;

/**
 * One team of the team objectives response: the team id is the object id, with the team name and
 * the team's goal rows.
 */
public class TeamObjectiveModel extends WBBaseEntry {

    private String teamName = null;
    /**
     * Null when the team has no goals.
     */
    private ArrayList<WBBaseEntry> goalList = null;

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setGoalList(ArrayList<WBBaseEntry> goalList) {
        this.goalList = goalList;
    }

    public ArrayList<WBBaseEntry> getGoalList() {
        return goalList;
    }
}
