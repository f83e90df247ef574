/*
 * Plain data holder for one comment on a goal, built by CommentsController.parseCommentsList from
 * one JSON object and read back through its getters. It extends WBBaseEntry so it can sit in the
 * same row lists as other entries; the object id, image URL and row type live in the base class
 * and are set by the parser, not here. Every value is stored exactly as received, with no parsing,
 * trimming or validation.
 */
package com.brilalor.android.app.objectives;

import com.brilalor.android.app.common.WBBaseEntry;

public class CommentModel extends WBBaseEntry {

    /**
     * When filled by the parser, each String field holds the optString result for its JSON key, so
     * a missing key becomes an empty string rather than null.
     */
    private String goalId;
    private String comment;
    private String owner;
    private String status;
    /**
     * Creation, modification and display dates are kept as raw text; nothing here parses or
     * compares them.
     */
    private String createAt;
    private String lastMod;
    /**
     * Holds the "metric_data_id" value as text, even when it is numeric.
     */
    private String metricDataId;
    private String surveyDataId;
    private String userId;
    /**
     * firstname, lastname and fullName are stored separately; fullName is not derived from the
     * other two.
     */
    private String firstname;
    private String lastname;
    private String fullName;
    private String teamOwner;
    private String goalType;
    private String goalOwner;
    private String teamId;
    private String teamTableOwner;
    private String date;
    private String formattedDate;
    /**
     * Boxed Booleans stay null until their setter runs, so unboxing a getter result on a model not
     * built by the parser throws NullPointerException; the parser always sets them from
     * optBoolean, which gives false for a missing key.
     */
    private Boolean canEdit;
    private Boolean canDelete;
    private Boolean isOwner;
    /**
     * Filled from the "update_metric_text" key, not from a key named after the field.
     */
    private String metricText;

    public void setGoalId(String goalId) {
        this.goalId = goalId;
    }

    public String getGoalId() {
        return goalId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setLastMod(String lastMod) {
        this.lastMod = lastMod;
    }

    public String getLastMod() {
        return lastMod;
    }

    public void setMetricDataId(String metricDataId) {
        this.metricDataId = metricDataId;
    }

    public String getMetricDataId() {
        return metricDataId;
    }

    public void setSurveyDataId(String surveyDataId) {
        this.surveyDataId = surveyDataId;
    }

    public String getSurveyDataId() {
        return surveyDataId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setTeamOwner(String teamOwner) {
        this.teamOwner = teamOwner;
    }

    public String getTeamOwner() {
        return teamOwner;
    }

    public void setGoalType(String goalType) {
        this.goalType = goalType;
    }

    public String getGoalType() {
        return goalType;
    }

    public void setGoalOwner(String goalOwner) {
        this.goalOwner = goalOwner;
    }

    public String getGoalOwner() {
        return goalOwner;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamTableOwner(String teamTableOwner) {
        this.teamTableOwner = teamTableOwner;
    }

    public String getTeamTableOwner() {
        return teamTableOwner;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public void setCanEdit(Boolean canEdit) {
        this.canEdit = canEdit;
    }

    public Boolean getCanEdit() {
        return canEdit;
    }

    public void setCanDelete(Boolean canDelete) {
        this.canDelete = canDelete;
    }

    public Boolean getCanDelete() {
        return canDelete;
    }

    /**
     * The "Is" prefix is kept in the setter and getter names, so callers use setIsOwner and
     * getIsOwner.
     */
    public void setIsOwner(Boolean isOwner) {
        this.isOwner = isOwner;
    }

    public Boolean getIsOwner() {
        return isOwner;
    }

    public void setMetricText(String metricText) {
        this.metricText = metricText;
    }

    public String getMetricText() {
        return metricText;
    }
}
