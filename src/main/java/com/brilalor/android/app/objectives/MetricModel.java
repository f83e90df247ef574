/*
 * Holds one metric as plain string properties plus a single boolean permission flag, and passes
 * around as a WBBaseEntry. Every accessor just reads or writes its field, with no validation,
 * conversion or defaulting. Unset strings therefore read back as null, and the permission reads
 * back as false. KeyResultViewHolder reads the name, the display texts, the progress colour and
 * the permission flag to fill a row.
 */
package com.brilalor.android.app.objectives;

import com.brilalor.android.app.common.WBBaseEntry;

@SuppressWarnings("serial")
public class MetricModel extends WBBaseEntry {

    private String name;
    private String firstName;
    private String lastName;
    private String fullName;
    private String color;
    private String metricFormat;
    private String goalId;
    private String graphType;
    /**
     * targetText, not target, is what KeyResultViewHolder shows after "of ". Keeping the raw and
     * display forms in separate fields means changing one never changes the other.
     */
    private String target;
    private String metric;
    private String counting;
    private String owner;
    private String interval;
    private String progress;
    private String status;
    /**
     * Counts are kept as text. Nothing here parses them, so any numeric use must convert them and
     * handle bad input itself.
     */
    private String commentCount;
    /**
     * Dates are kept as strings in whatever format they were set. Nothing here parses them or
     * checks that the start comes before the target.
     */
    private String goalStartDate;
    private String goalTargetDate;
    private String CDate;
    private String createAtData;
    private String updatedData;
    private String source;
    /**
     * The row's count shows achieveTargetText, not achieveTarget or its WithoutWord variant, so
     * setting only these raw values leaves the count blank.
     */
    private String achieveTarget;
    private String achieveTargetWithoutWord;
    private String totalTargetWithoutWord;
    private String totalTarget;
    /**
     * Passed unparsed to WBTextView.setTextColorFromModel, which decides how to read it.
     */
    private String metricProgressColor;
    /**
     * Defaults to false, so a model whose setter was never called hides the update icon.
     */
    private boolean metricUpdatePermission;
    private String achieveTargetText;
    private String targetText;
    private String workStreamCount;


    private String canEditMetric;
    private String canEditSurveyData;

    /**
     * Stores the reference as given. Strings are immutable, so the caller cannot change the stored
     * name afterwards.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns null until setName is called. KeyResultViewHolder shows this value as the row's
     * title.
     */
    public String getName() {
        return name;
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

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setMetricFormat(String metricFormat) {
        this.metricFormat = metricFormat;
    }

    public String getMetricFormat() {
        return metricFormat;
    }

    public void setGoalId(String goalId) {
        this.goalId = goalId;
    }

    public String getGoalId() {
        return goalId;
    }

    public void setGraphType(String graphType) {
        this.graphType = graphType;
    }

    public String getGraphType() {
        return graphType;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public String getMetric() {
        return metric;
    }


    public void setCounting(String counting) {
        this.counting = counting;
    }

    public String getCounting() {
        return counting;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getInterval() {
        return interval;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getProgress() {
        return progress;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }


    public void setGoalStartDate(String goalStartDate) {
        this.goalStartDate = goalStartDate;
    }

    public String getGoalStartDate() {
        return goalStartDate;
    }

    public void setGoalTargetDate(String goalTargetDate) {
        this.goalTargetDate = goalTargetDate;
    }

    public String getGoalTargetDate() {
        return goalTargetDate;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setAchieveTarget(String achieveTarget) {
        this.achieveTarget = achieveTarget;
    }

    public String getAchieveTarget() {
        return achieveTarget;
    }

    public void setAchieveTargetWithoutWord(
            String achieveTargetWithoutWord) {
        this.achieveTargetWithoutWord = achieveTargetWithoutWord;
    }

    public String getAchieveTargetWithoutWord() {
        return achieveTargetWithoutWord;
    }

    public void setTotalTargetWithoutWord(String totalTargetWithoutWord) {
        this.totalTargetWithoutWord = totalTargetWithoutWord;
    }

    public String getTotalTargetWithoutWord() {
        return totalTargetWithoutWord;
    }

    public void setTotalTarget(String totalTarget) {
        this.totalTarget = totalTarget;
    }

    public String getTotalTarget() {
        return totalTarget;
    }

    public void setMetricProgressColor(String metricProgressColor) {
        this.metricProgressColor = metricProgressColor;
    }

    public String getMetricProgressColor() {
        return metricProgressColor;
    }

    /**
     * Changing this after a row is bound has no visible effect until the holder binds the model
     * again.
     */
    public void setMetricUpdatePermission(boolean metricUpdatePermission) {
        this.metricUpdatePermission = metricUpdatePermission;
    }

    public boolean isMetricUpdatePermission() {
        return metricUpdatePermission;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    /**
     * Like commentCount, this count is stored as text and never parsed here.
     */
    public void setWorkStreamCount(String workStreamCount) {
        this.workStreamCount = workStreamCount;
    }

    public String getWorkStreamCount() {
        return workStreamCount;
    }

    public void setAchieveTargetText(String achieveTargetText) {
        this.achieveTargetText = achieveTargetText;
    }

    public String getAchieveTargetText() {
        return achieveTargetText;
    }

    /**
     * An empty string here makes the row show just "of ".
     */
    public void setTargetText(String targetText) {
        this.targetText = targetText;
    }

    /**
     * The value is returned exactly as set; the "of " prefix is added only by the view holder,
     * never stored.
     */
    public String getTargetText() {
        return targetText;
    }

}
