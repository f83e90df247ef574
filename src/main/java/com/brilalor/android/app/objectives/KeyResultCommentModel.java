/*
 * Plain data holder for one key-result comment: its metric value, metric text, comment text and
 * author name. Each field is a string with a getter and setter and no checks, and stays null until
 * set.
 */
package com.brilalor.android.app.objectives;

import com.brilalor.android.app.common.WBBaseEntry;

public class KeyResultCommentModel extends WBBaseEntry {
    /**
     * The value is kept as a string, not a number, and nothing here parses or validates it.
     */
    private String metricDataValue;
    private String metricDataText;
    private String metricDataComment;
    private String authorName;

    public void setMetricDataValue(String metricDataValue) {
        this.metricDataValue = metricDataValue;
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

    public void setAuthorName(String authorName){
        this.authorName = authorName;
    }

    public String getAuthorName(){
        return authorName;
    }
}
