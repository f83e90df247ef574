/*
 * Holds the settings and progress of one item on the objectives update screens as plain strings,
 * plus a list of entries under metricDataModelList. Each field has a setter that stores its
 * argument as given and a getter that returns it. No value is parsed, trimmed, checked or derived
 * from another, so numbers, colours and times stay text, and any caller that needs a number or a
 * colour must convert it itself. Fields are null until set, and null and empty strings stay
 * distinct. Extending WBBaseEntry lets an instance be passed wherever a WBBaseEntry is expected.
 */
package com.brilalor.android.app.objectives;

import com.brilalor.android.app.common.WBBaseEntry;

import java.util.ArrayList;

public class KRUpdateModel extends WBBaseEntry {
    /**
     * Every scalar field is a String whatever it holds, so a numeric value such as a progress of
     * 40 is stored and returned as "40" and must be parsed before any arithmetic.
     */
    private String name;
    private String counting;
    private String progressType;
    private String progressColor;
    private String metric;
    private String multiplyData;
    /**
     * lowerLimit and upperLimit are independent strings; nothing here keeps the lower one below
     * the upper one, so any such rule has to be enforced where they are set or read.
     */
    private String lowerLimit;
    private String metricFormat;
    private String upperLimit;
    private String progress;
    private String target;
    private String owner;
    private String interval;
    private String initialData;
    private String source;
    /**
     * lastMod, lastRun and nextRun are stored as text with no ordering between them checked, so
     * nextRun may hold any string, including one earlier than lastRun.
     */
    private String lastMod;
    private String lastRun;
    private String nextRun;
    private String weeklyUpdateDay;
    private String goalId;
    private String graphType;
    private String createAt;
    private String reapeatId;
    private String permission;
    private String status;
    /**
     * measureMetricData and metricDataModelList are set separately, and nothing keeps the single
     * string and the list in step with each other.
     */
    private String measureMetricData;
    /**
     * Typed as WBBaseEntry, so a reader must cast each element to the concrete type it expects,
     * and a wrong cast fails only at run time with ClassCastException.
     */
    private ArrayList<WBBaseEntry> metricDataModelList;

    /**
     * These four display strings are set apart from the raw values above; setting target or
     * achieveTarget does not change targetText or achieveTargetText, so both sides must be set
     * together to stay consistent.
     */
    private String progressTypeText;
    private String achieveTarget;
    private String targetText;
    private String achieveTargetText;

    public void setMetric(String metric) { this.metric = metric; }
    public String getMetric() { return metric; }

    public void setTarget(String target) { this.target = target; }
    public String getTarget() { return target; }

    public void setInitialData(String initialData) { this.initialData = initialData; }
    public String getInitialData() { return initialData; }

    public void setGraphType(String graphType) { this.graphType = graphType; }
    public String getGraphType() { return graphType; }

    public void setCounting(String counting) { this.counting = counting; }
    public String getCounting() { return counting; }

    public void setOwner(String owner) { this.owner = owner; }
    public String getOwner() {return owner; }

    public void setInterval(String interval) { this.interval = interval; }
    public String getInterval() { return interval; }

    public void setGoalId(String goalId) { this.goalId = goalId; }
    public String getGoalId() { return goalId; }

    public void setPermission(String permission) { this.permission = permission; }
    public String getPermission() { return permission; }

    public void setProgress(String progress) { this.progress = progress; }
    public String getProgress() { return progress; }

    public void setProgressColor(String progressColor) { this.progressColor = progressColor; }
    public String getProgressColor() {return progressColor; }

    public void setReapeatId(String reapeatId) { this.reapeatId = reapeatId; }
    public String getReapeatId() {return reapeatId; }

    public void setSource(String source) { this.source = source; }
    public String getSource() { return source; }

    public void setStatus(String status) { this.status = status; }
    public String getStatus() { return status; }

    public void setWeeklyUpdateDay(String weeklyUpdateDay) { this.weeklyUpdateDay = weeklyUpdateDay; }
    public String getWeeklyUpdateDay() { return weeklyUpdateDay; }

    public void setProgressType(String progressType) { this.progressType = progressType; }
    public String getProgressType() { return progressType; }

    public void setMeasureMetricData(String measureMetricData) { this.measureMetricData = measureMetricData; }
    public String getMeasureMetricData() { return measureMetricData; }

    public void setMultiplyData(String multiplyData) { this.multiplyData = multiplyData; }
    public String getMultiplyData() { return multiplyData; }

    public void setLowerLimit(String lowerLimit) { this.lowerLimit = lowerLimit; }
    public String getLowerLimit() { return lowerLimit; }

    public void setUpperLimit(String upperLimit) { this.upperLimit = upperLimit; }
    public String getUpperLimit() { return upperLimit; }

    public void setCreateAt(String createAt) { this.createAt = createAt; }
    public String getCreateAt() { return createAt; }

    public void setLastMod(String lastMod) { this.lastMod = lastMod; }
    public String getLastMod() { return lastMod; }

    public void setLastRun(String lastRun) { this.lastRun = lastRun; }
    public String getLastRun() { return lastRun; }

    public void setNextRun(String nextRun) { this.nextRun = nextRun; }
    public String getNextRun() { return nextRun; }

    /**
     * Stores the caller's list reference itself, so later changes made through that reference or
     * through the getter's result are seen by everyone holding it; null is accepted and returned
     * unchanged.
     */
    public void setMetricDataModelList(ArrayList<WBBaseEntry> metricDataModelList) { this.metricDataModelList = metricDataModelList; }
    public ArrayList<WBBaseEntry> getMetricDataModelList() { return metricDataModelList; }

    public void setName(String name) { this.name = name; }
    public String getName() {return name; }

    public void setMetricFormat(String metricFormat) { this.metricFormat = metricFormat; }
    public String getMetricFormat() {return metricFormat; }

    public void setProgressTypeText(String progressTypeText) { this.progressTypeText = progressTypeText; }
    public String getProgressTypeText() {return progressTypeText; }

    public void setAchieveTarget(String achieveTarget ) { this.achieveTarget = achieveTarget ; }
    public String getAchieveTarget() {return achieveTarget ; }

    public void setTargetText(String targetText ) { this.targetText = targetText ; }
    public String getTargetText() {return targetText ; }

    public void setAchieveTargetText(String achieveTargetText ) { this.achieveTargetText = achieveTargetText ; }
    public String getAchieveTargetText() {return achieveTargetText ; }

}
