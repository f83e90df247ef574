/*
 * Carries one metric row that can be updated: the original text for display plus the user's
 * pending edits. A row holder stores the new data value or comment and sets the matching modified
 * flag when that field loses focus. On the next bind it shows the new text instead of the original
 * whenever the flag is set. Every value is a String stored as given, and both flags start false.
 */
package com.brilalor.android.app.objectives;

import com.brilalor.android.app.common.WBBaseEntry;

public class KRUpdateAllModel extends WBBaseEntry {
    private String name;
    private String intervalText;
    /**
     * The row holder appends this after intervalText, with one space between them, on the interval
     * line.
     */
    private String metricFormat;
    /**
     * The row holder passes this to Color.parseColor, so it must be in a format that method
     * accepts, such as "#4CAF50".
     */
    private String metricProgressColor;
    /**
     * The row holder shows this after "of ", so "100" displays as "of 100".
     */
    private String totalTarget;
    private String achieveTarget;
    private String progressTypeText;
    private String metricDataText;
    /**
     * The identifiers and settings below are plain strings; this class does no parsing of them.
     */
    private String metricDataId;
    private String progressType;
    private String goalId;
    private String interval;
    private String counting;
    private String status;
    private String source;
    /**
     * Original comment, which the row holder renders through setTextFromHtml while no comment edit
     * is pending.
     */
    private String metricDataComment;

    /**
     * Original value, displayed until a data value edit is recorded.
     */
    private String metricDataValue;

    private String metric;
    private String graphType;

    /**
     * Both start false; the row holders set them true on focus loss, and nothing in this class
     * resets them.
     */
    private boolean isDataValueModified;
    private boolean isCommentModified;
    /**
     * Text exactly as typed, which may be empty if the user cleared the field.
     */
    private String newMetricDataValue;
    /**
     * Comment with each newline stored as "<br />", e.g. "a\nb" becomes "a<br />b".
     */
    private String newMetricDataComment;

    public String getNewMetricDataValue() {
        return newMetricDataValue;
    }

    public void setNewMetricDataValue(String newMetricDataValue) {
        this.newMetricDataValue = newMetricDataValue;
    }

    public String getNewMetricDataComment() {
        return newMetricDataComment;
    }

    public void setNewMetricDataComment(String newMetricDataComment) {
        this.newMetricDataComment = newMetricDataComment;
    }

    public boolean isCommentModified() {
        return isCommentModified;
    }

    /**
     * Also accepts false, so a caller can drop a pending comment edit and bring back the original
     * on the next bind.
     */
    public void setCommentModified(boolean commentModified) {
        isCommentModified = commentModified;
    }

    public boolean isDataValueModified() {
        return isDataValueModified;
    }

    public void setDataValueModified(boolean dataValueModified) {
        isDataValueModified = dataValueModified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIntervalText(String intervalText) {
        this.intervalText = intervalText;
    }

    public String getIntervalText() {
        return intervalText;
    }

    public void setMetricFormat(String metricFormat) {
        this.metricFormat = metricFormat;
    }

    public String getMetricFormat() {
        return metricFormat;
    }

    public void setMetricProgressColor(String metricProgressColor) {
        this.metricProgressColor = metricProgressColor;
    }

    public String getMetricProgressColor() {
        return metricProgressColor;
    }

    public void setTotalTarget(String totalTarget) {
        this.totalTarget = totalTarget;
    }

    public String getTotalTarget() {
        return totalTarget;
    }

    public void setAchieveTarget(String achieveTarget) {
        this.achieveTarget = achieveTarget;
    }

    public String getAchieveTarget() {
        return achieveTarget;
    }

    public void setProgressTypeText(String progressTypeText) {
        this.progressTypeText = progressTypeText;
    }

    public String getProgressTypeText() {
        return progressTypeText;
    }

    public void setMetricDataText(String metricDataText) {
        this.metricDataText = metricDataText;
    }

    public String getMetricDataText() {
        return metricDataText;
    }

    public void setMetricDataComment(String metricDataComment) {
        this.metricDataComment = metricDataComment;
    }

    public String getMetricDataComment() {
        return metricDataComment;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public String getMetric() {
        return metric;
    }

    public void setGraphType(String graphType) {
        this.graphType = graphType;
    }

    public String getGraphType() {
        return graphType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setCounting(String counting) {
        this.counting = counting;
    }

    public String getCounting() {
        return counting;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getInterval() {
        return interval;
    }

    public void setGoalId(String goalId) {
        this.goalId = goalId;
    }

    public String getGoalId() {
        return goalId;
    }

    public void setProgressType(String progressType) {
        this.progressType = progressType;
    }

    public String getProgressType() {
        return progressType;
    }

    public void setMetricDataId(String metricDataId) {
        this.metricDataId = metricDataId;
    }

    public String getMetricDataId() {
        return metricDataId;
    }

    public void setMetricDataValue(String metricDataValue) {
        this.metricDataValue = metricDataValue;
    }

    public String getMetricDataValue() {
        return metricDataValue;
    }
}
