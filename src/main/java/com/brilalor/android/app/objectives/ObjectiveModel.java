/*
 * Holds the display data for one objective row, which ObjectivesViewHolder reads to fill a
 * swipeable list item. Nearly every string field starts as "" so its getter returns a non-null
 * value until a setter is given null; count and comment start as null instead. Each setter stores
 * its argument as given, with no checks or conversion, and no field depends on another inside this
 * class. The showTeamName flag is read back through isTeamName rather than a getter named after
 * the field.
 */
package com.brilalor.android.app.objectives;

import com.brilalor.android.app.common.WBBaseEntry;

public class ObjectiveModel extends WBBaseEntry {

    private String goal = "";
    private String type = "";
    private String owner = "";
    private String teamId = "";
    private String userId = "";
    private String startDate = "";
    private String targetDate = "";
    private String progress = "";
    private String progressColor = "";
    private String status = "";
    private String profile = "";
    private String view = "";
    /**
     * Shown by the view holder as "<n> days left", so 0 renders as "0 days left" until a value is
     * set.
     */
    private int daysLeft = 0;
    private String teamName = "";
    private String ownerName = "";
    private String ownerFullName = "";
    private String ownerFullNameWithLast = "";
    private String ownerTitile = "";
    private String achieveBy = "";
    /**
     * The view holder prints "-1" as "--", prints "--" unchanged, and appends "%" to anything
     * else, so "45" shows as "45%".
     */
    private String goalPercentage = "";
    /**
     * Passed straight to Color.parseColor whenever the percentage is shown, so it must then hold a
     * colour string that method accepts, such as "#ff0000", or parsing throws
     * IllegalArgumentException.
     */
    private String goalPercentageColor = "";
    private String color = "";
    /**
     * Unlike the fields above, count and comment have no initial value and stay null until their
     * setters run.
     */
    private String count;
    private String comment;
    /**
     * While this stays 0 the view holder hides the percentage text, even when goalPercentage is
     * non-empty.
     */
    private int goalMetricsCount = 0;
    /**
     * Defaults to false; the row prefixes the team name only when this is true and teamName is
     * non-empty.
     */
    private boolean showTeamName;

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public String getGoal() {
        return goal;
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

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setTargetDate(String targetDate) {
        this.targetDate = targetDate;
    }

    public String getTargetDate() {
        return targetDate;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgressColor(String progressColor) {
        this.progressColor = progressColor;
    }

    public String getProgressColor() {
        return progressColor;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getProfile() {
        return profile;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getView() {
        return view;
    }

    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerFullName(String ownerFullName) {
        this.ownerFullName = ownerFullName;
    }

    public String getOwnerFullName() {
        return ownerFullName;
    }

    public void setOwnerFullNameWithLast(String ownerFullNameWithLast) {
        this.ownerFullNameWithLast = ownerFullNameWithLast;
    }

    public String getOwnerFullNameWithLast() {
        return ownerFullNameWithLast;
    }

    public void setOwnerTitile(String ownerTitile) {
        this.ownerTitile = ownerTitile;
    }

    public String getOwnerTitile() {
        return ownerTitile;
    }

    public void setAchieveBy(String achieveBy) {
        this.achieveBy = achieveBy;
    }

    public String getAchieveBy() {
        return achieveBy;
    }

    public void setGoalPercentage(String goalPercentage) {
        this.goalPercentage = goalPercentage;
    }

    public String getGoalPercentage() {
        return goalPercentage;
    }

    public void setGoalPercentageColor(String goalPercentageColor) {
        this.goalPercentageColor = goalPercentageColor;
    }

    public String getGoalPercentageColor() {
        return goalPercentageColor;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public void setShowTeamName(boolean showTeamName) {
        this.showTeamName = showTeamName;
    }

    /**
     * Returns the showTeamName flag, not whether a team name is present; callers check teamName
     * separately.
     */
    public boolean isTeamName() {
        return showTeamName;
    }

    public void setGoalMetricsCount(int goalMetricsCount) {
        this.goalMetricsCount = goalMetricsCount;
    }

    public int getGoalMetricsCount() {
        return goalMetricsCount;
    }
}
