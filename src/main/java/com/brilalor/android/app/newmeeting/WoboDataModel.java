/*
 * Plain carrier for the fields of one workstream item, extending WBBaseEntry so it can be passed
 * wherever base entries go. Each field has a getter and a setter with no checks or conversions, so
 * every value, including null, is stored exactly as given. String fields stay null until set,
 * state starts at 0 and noteView starts false.
 */
package com.brilalor.android.app.newmeeting;

import com.brilalor.android.app.common.WBBaseEntry;

public class WoboDataModel extends WBBaseEntry {

    private String ownerName;
    private String description;
    /**
     * Any int is accepted; nothing here limits it to a known set of states.
     */
    private int state;
    private String achieveTarget;
    private String dueDate;
    private String formatAcheiveBy;
    /**
     * Percentage, targets and progress are kept as text, so any parsing or number formatting is
     * left to the code that reads them.
     */
    private String goalPercentage;
    /**
     * Kept as a raw string; code that turns it into a colour must supply a form the parser
     * accepts.
     */
    private String color;
    private String id;
    private String filePath;
    private String totalTargetText;
    private String progress;
    private String fileName;
    /**
     * Defaults to false until setNoteView is called.
     */
    private boolean noteView;
    /**
     * Kept as a raw string and compared as text by readers, not as a number.
     */
    private String rag;

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setFormatAcheiveBy(String formatAcheiveBy) {
        this.formatAcheiveBy = formatAcheiveBy;
    }

    public String getFormatAcheiveBy() {
        return formatAcheiveBy;
    }

    public void setGoalPercentage(String goalPercentage) {
        this.goalPercentage = goalPercentage;
    }

    public String getGoalPercentage() {
        return goalPercentage;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setAchieveTarget(String achieveTarget) {
        this.achieveTarget = achieveTarget;
    }

    public String getAchieveTarget() {
        return achieveTarget;
    }

    public void setTotalTargetText(String totalTargetText) {
        this.totalTargetText = totalTargetText;
    }

    public String getTotalTargetText() {
        return totalTargetText;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getProgress() {
        return progress;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setNoteView(boolean noteView) {
        this.noteView = noteView;
    }

    public boolean isNoteView() {
        return noteView;
    }

    public void setRag(String rag) {
        this.rag = rag;
    }

    public String getRag() {
        return rag;
    }
}
