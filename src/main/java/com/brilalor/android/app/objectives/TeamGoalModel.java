/*
 * Holds one team goal as a list row: goal text, progress percentage and colour, dates, owner
 * details and team identity. Every field is a String and stays null until set.
 * TeamObjectiveController fills it from JSON, turning numeric fields into their decimal text.
 */
package com.brilalor.android.app.objectives;

import com.brilalor.android.app.common.WBBaseEntry;

public class TeamGoalModel extends WBBaseEntry {

    private String achieveBy = null;
    /**
     * Decimal text of an int read with optInt, so a missing JSON field gives "0".
     */
    private String daysLeft = null;
    private String goal = null;
    /**
     * Decimal text of an int with no percent sign added; for example 75 is stored as "75", and a
     * missing field gives "0".
     */
    private String goalPercentage = null;
    /**
     * Copied from JSON as given; a missing key gives the empty string from optString.
     */
    private String goalPercentageColor = null;
    /**
     * The owner id as decimal text, "0" when missing from the JSON.
     */
    private String owner = null;
    private String ownerFullName = null;
    private String ownerName = null;
    /**
     * Filled from the JSON key ownerFullNameWithLast.
     */
    private String ownerNameWithLast = null;
    private String ownerTitle = null;
    /**
     * Holds the digits of the long read from JSON, not formatted text; a missing field gives "0".
     */
    private String startDate = null;
    private String status = null;
    /**
     * Like startDate, holds the digits of a long, "0" when missing.
     */
    private String targetDate = null;
    /**
     * Decimal text of the goal's own team_id, which may differ from the id of the enclosing team.
     */
    private String teamId = null;
    /**
     * Read from the goal's teamName key, not from the enclosing team's team_name.
     */
    private String teamName = null;
    /**
     * The type and status codes are stored as decimal text of ints, without interpretation.
     */
    private String type = null;
    private String userId = null;

    public TeamGoalModel() {
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamId() {
        return this.teamId;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return this.owner;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return this.status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setTargetDate(String targetDate) {
        this.targetDate = targetDate;
    }

    public String getTargetDate() {
        return this.targetDate;
    }

    public void setDaysLeft(String daysLeft) {
        this.daysLeft = daysLeft;
    }

    public String getDaysLeft() {
        return this.daysLeft;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public String getGoal() {
        return this.goal;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamName() {
        return this.teamName;
    }

    public void setAchieveBy(String achieveBy) {
        this.achieveBy = achieveBy;
    }

    public String getAchieveBy() {
        return this.achieveBy;
    }

    public void setGoalPercentageColor(String goalPercentageColor) {
        this.goalPercentageColor = goalPercentageColor;
    }

    public String getGoalPercentageColor() {
        return this.goalPercentageColor;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerName() {
        return this.ownerName;
    }

    public void setOwnerFullName(String ownerFullName) {
        this.ownerFullName = ownerFullName;
    }

    public String getOwnerFullName() {
        return this.ownerFullName;
    }

    public void setOwnerNameWithLast(String ownerNameWithLast) {
        this.ownerNameWithLast = ownerNameWithLast;
    }

    public String getOwnerNameWithLast() {
        return this.ownerNameWithLast;
    }

    public void setOwnerTitle(String ownerTitle) {
        this.ownerTitle = ownerTitle;
    }

    public String getOwnerTitle() {
        return this.ownerTitle;
    }

    public void setGoalPercentage(String goalPercentage) {
        this.goalPercentage = goalPercentage;
    }

    public String getGoalPercentage() {
        return this.goalPercentage;
    }
}
