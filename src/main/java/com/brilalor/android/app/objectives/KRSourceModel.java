/*
 * Holds the display strings for one goal and one of its metrics as a list entry. Every field is a
 * String that is set and read through plain accessors, with no parsing, validation or defaults.
 * Each getter returns null until its setter has run.
 */
package com.brilalor.android.app.objectives;

import com.brilalor.android.app.common.WBBaseEntry;

/**
 * KR PARENT MODEL
 *
 */
public class KRSourceModel extends WBBaseEntry {
    /*
     * Goal Related Variables
     */
    // Goal Name
    private String goal;
    // Goal Owner
    private String goalOwnerName;
    // Goal Achieve Percentage
    private String goalPercentage;
    // Goal Achieve Percentage Color
    private String goalPercentageColor;
    // Goal Team
    private String goalTeamName;

    /*
     * Metric Related Variables
     */
    private String metricName;
    /**
     * Like the goal fields, the metric fields are kept as text, so numbers and colors arrive here
     * unparsed.
     */
    private String metricOwner;
    private String metricProgressColor;
    /**
     * Achieved and total targets are separate strings; this class computes no ratio between them.
     */
    private String metricAchieveTarget;
    private String metricTotalTarget;

    /**
     * Setters store the reference as given; null and empty strings are accepted.
     */
    public void setGoal(String goal) {
        this.goal = goal;
    }

    public String getGoal() {
        return goal;
    }

    public void setGoalOwnerName(String goalOwnerName) {
        this.goalOwnerName = goalOwnerName;
    }

    public String getGoalOwnerName() {
        return goalOwnerName;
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

    /**
     * Returned exactly as stored; any parsing of the color is left to the caller.
     */
    public String getGoalPercentageColor() {
        return goalPercentageColor;
    }

    public void setGoalTeamName(String goalTeamName) {
        this.goalTeamName = goalTeamName;
    }

    public String getGoalTeamName() {
        return goalTeamName;
    }

    public void setMetricName(String metricName) {
        this.metricName = metricName;
    }

    public String getMetricName() {
        return metricName;
    }

    public void setMetricOwner(String metricOwner) {
        this.metricOwner = metricOwner;
    }

    public String getMetricOwner() {
        return metricOwner;
    }

    public void setMetricProgressColor(String metricProgressColor) {
        this.metricProgressColor = metricProgressColor;
    }

    public String getMetricProgressColor() {
        return metricProgressColor;
    }

    public void setMetricAchieveTarget(String metricAchieveTarget) {
        this.metricAchieveTarget = metricAchieveTarget;
    }

    public String getMetricAchieveTarget() {
        return metricAchieveTarget;
    }

    public void setMetricTotalTarget(String metricTotalTarget) {
        this.metricTotalTarget = metricTotalTarget;
    }

    /**
     * Read back unchanged; this class never derives one metric field from another.
     */
    public String getMetricTotalTarget() {
        return metricTotalTarget;
    }

}
