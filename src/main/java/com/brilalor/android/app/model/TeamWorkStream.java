/*
 * A work stream's summary fields held as plain properties, with no logic beyond storing and
 * returning them. Most text fields start as "", so a freshly built object returns empty strings
 * rather than null. pace, nextCount, priorityCount and doingEffortCount have no initializer and
 * start as null. Counts, dates, priority, health and progress are all kept as Strings and never
 * parsed here. status and weight are the only ints apart from id.
 */
package com.brilalor.android.app.model;

import com.brilalor.android.app.common.WBBaseEntry;

public class TeamWorkStream extends WBBaseEntry {
    private int id;
    /**
     * The "" default only holds until a setter runs; setName(null) still stores null.
     */
    private String name = "";
    private String description = "";
    /**
     * An int code, unlike priority beside it, which is text.
     */
    private int status;
    /**
     * A String here, whereas ActionItemWSListInfo holds priority as an int.
     */
    private String priority = "";
    /**
     * The start, target and completion dates are stored as given; nothing checks their format or
     * order.
     */
    private String startDate = "";
    private String targetDate = "";
    private String completionDate = "";
    /**
     * No initializer, so getPace returns null until setPace runs, unlike health and progress.
     */
    private String pace;
    private String health = "";
    private String progress = "";
    /**
     * nextCount and priorityCount start null, while riskCount, doingCount and lateCount below
     * start as "". Code that reads them must handle both empty and null.
     */
    private String nextCount;
    private String priorityCount;
    private String riskCount = "";
    private String doingCount = "";
    private String lateCount = "";
    /**
     * Starts null like nextCount, even though doingCount above starts as "".
     */
    private String doingEffortCount;
    /**
     * Defaults to 0 until setWeight runs.
     */
    private int weight;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getPriority() {
        return priority;
    }

    public void setStartDate(String date) {
        this.startDate = date;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setTargetDate(String date) {
        this.targetDate = date;
    }

    public String getTargetDate() {
        return targetDate;
    }

    public void setCompletionDate(String date) {
        this.completionDate = date;
    }

    public String getCompletionDate() {
        return completionDate;
    }

    public void setPace(String pace) {
        this.pace = pace;
    }

    public String getPace() {
        return pace;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public String getHealth() {
        return health;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getProgress() {
        return progress;
    }

    public void setNextCount(String nextCount) {
        this.nextCount = nextCount;
    }

    public String getNextCount() {
        return nextCount;
    }

    public void setPriorityCount(String priorityCount) {
        this.priorityCount = priorityCount;
    }

    public String getPriorityCount() {
        return priorityCount;
    }

    public void setRiskCount(String riskCount) {
        this.riskCount = riskCount;
    }

    public String getRiskCount() {
        return riskCount;
    }

    public void setDoingEffortCount(String doingEffortCount) {
        this.doingEffortCount = doingEffortCount;
    }

    public String getDoingEffortCount() {
        return doingEffortCount;
    }

    public void setDoingCount(String doingCount) {
        this.doingCount = doingCount;
    }

    public String getDoingCount() {
        return doingCount;
    }

    public void setLateCount(String lateCount) {
        this.lateCount = lateCount;
    }

    public String getLateCount() {
        return lateCount;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }

}
