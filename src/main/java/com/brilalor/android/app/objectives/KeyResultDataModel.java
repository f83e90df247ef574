/*
 * Holds one key-result data entry as a mutable bean. It keeps the stored metric value, display
 * text and comment next to a pending new value and new comment, plus two flags that record whether
 * the comment or the value was edited. Nothing in the class ties the flags to the new-value
 * fields, so callers must set each flag themselves when they fill in a new value.
 */
package com.brilalor.android.app.objectives;

import com.brilalor.android.app.common.WBBaseEntry;

public class KeyResultDataModel extends WBBaseEntry {

    private String metricDataValue;
    private String metricDataText;
    private String metricDataComment;
    /**
     * The new value and new comment are kept in their own fields, so setting them leaves the
     * stored value and comment unchanged.
     */
    private String newMetricDataComment;
    private String newMetricDataValue;
    /**
     * Both flags start as false and change only through their setters; reading one never resets
     * it.
     */
    private boolean isCommentModified;
    private boolean isDataValueModified;
    private String progressTypeText;

    public void setMetricDataValue(String metricDataValue) {
        this.metricDataValue = metricDataValue;
    }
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

    public String getMetricDataValue() {
        return metricDataValue;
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

    public boolean isCommentModified() {
        return isCommentModified;
    }

    public void setCommentModified(boolean commentModified) {
        isCommentModified = commentModified;
    }

    public boolean isDataValueModified() {
        return isDataValueModified;
    }

    public void setDataValueModified(boolean dataValueModified) {
        isDataValueModified = dataValueModified;
    }

    public void setProgressTypeText(String progressTypeText) {
        this.progressTypeText = progressTypeText;
    }

    public String getProgressTypeText() {
        return progressTypeText;
    }
}
