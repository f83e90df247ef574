/*
 * Carries the data of one key result as a plain mutable bean. It holds the name, target and
 * achieved value as strings, start and target dates as longs, display colour and text, raw JSON
 * for metric info and chart data, integer source, counting and interval codes, permission and
 * display flags, and a list of comment entries. No method validates or converts anything: each
 * getter returns what its setter stored. Fields that were never set keep the Java defaults of
 * null, 0 or false.
 */
package com.brilalor.android.app.objectives;

import com.brilalor.android.app.common.WBBaseEntry;

import java.util.ArrayList;

import org.json.JSONObject;

public class KeyResultModel extends WBBaseEntry {
    private String achievedTarget;
    private String target;
    /**
     * Both dates are stored as longs exactly as given; the class does no unit or time-zone
     * conversion.
     */
    private long startDate;
    private long targetDate;
    private String name;
    private String metricProgressColor;
    /**
     * Metric info and chart data stay as raw JSON objects, so callers must parse them and must
     * handle null when they were never set.
     */
    private JSONObject metricInfo;
    /**
     * The source, counting and interval codes default to 0, so a stored 0 cannot be told apart
     * from a field that was never set.
     */
    private int source;
    private int counting;
    private String sourceCount;
    private JSONObject chartData;
    private String asOfNowText;
    /**
     * The permission flags default to false, so a model whose flags were never set reads as having
     * neither update nor ping permission.
     */
    private boolean metricUpdatePermission;
    private boolean metricPingPermission;
    private boolean showTarget;
    private boolean surveyYesNoLegend;
    private int interval;
    private String sourceFrom;

    /**
     * The list starts as null, not as an empty list. The setter stores the caller's list
     * reference, so later changes to that list show through the getter.
     */
    private ArrayList<WBBaseEntry> metricCommentList = null;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }

    public void setAchievedTarget(String achievedTarget) {
        this.achievedTarget = achievedTarget;
    }

    public String getAchievedTarget() {
        return achievedTarget;
    }

    public void setMetricProgressColor(String metricProgressColor) {
        this.metricProgressColor = metricProgressColor;
    }

    public String getMetricProgressColor() {
        return metricProgressColor;
    }

    public void setMetricInfo(JSONObject metricInfo) {
        this.metricInfo = metricInfo;
    }

    public JSONObject getMetricInfo() {
        return metricInfo;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }

    public void setCounting(int counting) {
        this.counting = counting;
    }

    public int getCounting() {
        return counting;
    }

    public void setChartData(JSONObject chartData) {
        this.chartData = chartData;
    }

    public JSONObject getChartData() {
        return chartData;
    }

    public void setSourceCount(String sourceCount) {
        this.sourceCount = sourceCount;
    }

    public String getSourceCount() {
        return sourceCount;
    }

    public void setAsOfNowText(String asOfNowText) {
        this.asOfNowText = asOfNowText;
    }

    public String getAsOfNowText() {
        return asOfNowText;
    }

    public void setMetricUpdatePermission(boolean metricUpdatePermission) {
        this.metricUpdatePermission = metricUpdatePermission;
    }

    public boolean isMetricUpdatePermission() {
        return metricUpdatePermission;
    }

    public void setMetricPingPermission(boolean metricPingPermission) {
        this.metricPingPermission = metricPingPermission;
    }

    public boolean isMetricPingPermission() {
        return metricPingPermission;
    }

    public void setShowTarget(boolean showTarget) {
        this.showTarget = showTarget;
    }

    public boolean isShowTarget() {
        return showTarget;
    }

    public void setSurveyYesNoLegend(boolean surveyYesNoLegend) {
        this.surveyYesNoLegend = surveyYesNoLegend;
    }
    public boolean isSurveyYesNoLegend() {
        return surveyYesNoLegend;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setTargetDate(long targetDate) {
        this.targetDate = targetDate;
    }

    public long getTargetDate() {
        return targetDate;
    }

    public void setMetricCommentList(ArrayList<WBBaseEntry> metricCommentList) {
        this.metricCommentList = metricCommentList;
    }

    public ArrayList<WBBaseEntry> getMetricCommentList() {
        return metricCommentList;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getInterval() {
        return interval;
    }
}
