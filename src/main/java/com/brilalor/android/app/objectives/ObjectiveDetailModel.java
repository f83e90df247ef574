package com.brilalor.android.app.objectives;

import com.brilalor.android.app.common.WBBaseEntry;

import java.util.ArrayList;

/**
 * One objective (goal) as the detail screen shows it. The goal id is the object id. The model is
 * also the header row (OBJECTIVE_DETAIL_HEADER) of its own row list.
 */
public class ObjectiveDetailModel extends WBBaseEntry {

    private String teamId = null;
    private String owner = null;
    private String type = null;
    private String status = null;
    private String userId = null;
    /**
     * Goal start as epoch seconds in text.
     */
    private String startDate = null;
    /**
     * Goal target as epoch seconds in text.
     */
    private String targetDate = null;
    private String goal = null;
    private String teamName = null;
    private String ownerName = null;
    /**
     * Display text of the target date, shown as is.
     */
    private String achieveBy = null;
    private String daysLeft = null;
    /**
     * The integer percentage as text; "-1" means no progress yet and is shown as "--".
     */
    private String goalPercentage = null;
    /**
     * Colour passed to Color.parseColor when the percentage is shown.
     */
    private String goalPercentageColor = null;
    private boolean editGoal = false;
    private boolean deleteGoal = false;
    private String goalCommentCount = null;
    private String goalWsCount = null;
    /**
     * Rows of the detail list: this model first, then one row per key result, then the Comments
     * row and, when there are workstreams, the Workstreams row.
     */
    private ArrayList<WBBaseEntry> metricModelList = null;

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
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

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public String getGoal() {
        return goal;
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

    public void setAchieveBy(String achieveBy) {
        this.achieveBy = achieveBy;
    }

    public String getAchieveBy() {
        return achieveBy;
    }

    public void setDaysLeft(String daysLeft) {
        this.daysLeft = daysLeft;
    }

    public String getDaysLeft() {
        return daysLeft;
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

    public void setEditGoal(boolean editGoal) {
        this.editGoal = editGoal;
    }

    public boolean isEditGoal() {
        return editGoal;
    }

    public void setDeleteGoal(boolean deleteGoal) {
        this.deleteGoal = deleteGoal;
    }

    public boolean isDeleteGoal() {
        return deleteGoal;
    }

    public void setGoalCommentCount(String goalCommentCount) {
        this.goalCommentCount = goalCommentCount;
    }

    public String getGoalCommentCount() {
        return goalCommentCount;
    }

    public void setGoalWsCount(String goalWsCount) {
        this.goalWsCount = goalWsCount;
    }

    public String getGoalWsCount() {
        return goalWsCount;
    }

    public void setMetricModelList(ArrayList<WBBaseEntry> metricModelList) {
        this.metricModelList = metricModelList;
    }

    public ArrayList<WBBaseEntry> getMetricModelList() {
        return metricModelList;
    }
}
