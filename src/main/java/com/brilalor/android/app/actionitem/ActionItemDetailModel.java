/*
 * Holds the details of one action item as a plain bean. It keeps the item's text fields, the
 * workstream, team and column it sits in, checklist and comment counts, and lists of sub items,
 * loop members and attachments. Each getter returns the field as stored, and each setter replaces
 * it without checks. String fields start empty, and state, confidence, priority and effort start
 * as "1", so an instance read before it is filled yields these defaults rather than null.
 * WSTeamName and the three lists have no initial value and stay null until set.
 */
package com.brilalor.android.app.actionitem;

import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.model.Attachment;

import java.util.ArrayList;

/**
 * Extends WBBaseEntry, the same base type used for the elements of the sub item and loop member
 * lists.
 */
public class ActionItemDetailModel extends WBBaseEntry {

    private String description = "";
    /**
     * State, confidence, priority and effort are kept as strings, while AISPCEActivity exchanges
     * int codes. Code moving values between the two must parse or format them.
     */
    private String state = "1";
    private String confidence = "1";
    private String priority = "1";
    private String effort = "1";
    private String note = "";
    private String dueDate = "";
    private String parent = "";
    private boolean canEdit;
    private String ownerId = "";
    private String ownerFullName = "";
    private String WSId = "";
    private String wsName = "";
    private String WSTeamId = "";
    /**
     * columnId is an int that defaults to 0. It is reached through getWSColumnId and
     * setWSColumnId, and columnName likewise through the WSColumnName accessors.
     */
    private int columnId = 0;
    private String columnName = "";
    /**
     * The completed and total checklist counts are set separately, and nothing here keeps the
     * completed count at or below the total.
     */
    private int completedCheckListCount = 0;
    private int checkListCount = 0;
    /**
     * These lists start as null rather than empty, so readers must check for null before
     * iterating.
     */
    private ArrayList<WBBaseEntry> subAIList;
    private ArrayList<WBBaseEntry> loopMemberList;
    private int commentCount = 0;
    private ArrayList<Attachment> attachmentList;
    private String WSTeamName;

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public void setConfidence(String confidence) {
        this.confidence = confidence;
    }

    public String getConfidence() {
        return confidence;
    }

    public void setPriority(String piriority) {
        this.priority = piriority;
    }

    public String getPriority() {
        return priority;
    }

    public void setEffort(String effort) {
        this.effort = effort;
    }

    public String getEffort() {
        return effort;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getParent() {
        return parent;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerFullName(String ownerFullName) {
        this.ownerFullName = ownerFullName;
    }

    public String getOwnerFullName() {
        return ownerFullName;
    }

    public void setWSId(String WSId) {
        this.WSId = WSId;
    }

    public String getWSId() {
        return WSId;
    }

    public void setWsName(String wsName) {
        this.wsName = wsName;
    }

    public String getWsName() {
        return wsName;
    }

    public void setWSTeamId(String WSTeamId) {
        this.WSTeamId = WSTeamId;
    }

    public String getWSTeamId() {
        return WSTeamId;
    }

    public int getWSColumnId() {
        return columnId;
    }

    public void setWSColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getWSColumnName() {
        return columnName;
    }

    public void setWSColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setCompletedCheckListCount(int completedCheckListCount) {
        this.completedCheckListCount = completedCheckListCount;
    }
    public int getCompletedCheckListCount() {
        return completedCheckListCount;
    }

    public void setCheckListCount(int checkListCount) {
        this.checkListCount = checkListCount;
    }
    public int getCheckListCount() {
        return checkListCount;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show through this
     * model.
     */
    public void setSubAIList(ArrayList<WBBaseEntry> subAIList) {
        this.subAIList = subAIList;
    }
    public ArrayList<WBBaseEntry> getSubAIList() {
        return subAIList;
    }

    public void setLoopMemberList(ArrayList<WBBaseEntry> loopMemberList) {
        this.loopMemberList = loopMemberList;
    }
    public ArrayList<WBBaseEntry> getLoopMemberList() {
        return loopMemberList;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setAttachmentList(ArrayList<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }
    public ArrayList<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public void setWSTeamName(String WSTeamName) {
        this.WSTeamName = WSTeamName;
    }
    public String getWSTeamName() {
        return WSTeamName;
    }
}
