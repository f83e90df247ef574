package com.brilalor.android.app.teamwork;

import com.brilalor.android.app.common.WBBaseEntry;

/**
 * One action item card on a board. Ids, dates and state are kept as the strings of the board
 * response (due date in epoch seconds); rag and priority are ints and stay 0 when the response
 * has none, which shows neither marker.
 */
public class ActionItemModel extends WBBaseEntry {

    private String description;
    private String owner;
    private String ownerFirstName;
    private String ownerLastName;
    private String ownerFullName;
    private String dueDate;
    private String dueDateTextFormatted;
    private String tagName;
    private String parent;
    private String state;
    private int rag;
    private int priority;
    private boolean highLightAI;
    private boolean myWork;

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwnerFirstName(String ownerFirstName) {
        this.ownerFirstName = ownerFirstName;
    }

    public void setOwnerLastName(String ownerLastName) {
        this.ownerLastName = ownerLastName;
    }

    public void setOwnerFullName(String ownerFullName) {
        this.ownerFullName = ownerFullName;
    }

    public String getOwnerFullName() {
        return ownerFullName;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDateTextFormatted(String dueDateTextFormatted) {
        this.dueDateTextFormatted = dueDateTextFormatted;
    }

    public String getDueDateTextFormatted() {
        return dueDateTextFormatted;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getParent() {
        return parent;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public void setRag(int rag) {
        this.rag = rag;
    }

    public int getRag() {
        return rag;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void setHighLightAI(boolean highLightAI) {
        this.highLightAI = highLightAI;
    }

    public boolean isHighLightAI() {
        return highLightAI;
    }

    /**
     * True on the my-work board, where a card shows its workstream (tag) name instead of its
     * owner.
     */
    public void setMyWork(boolean myWork) {
        this.myWork = myWork;
    }

    public boolean isMyWork() {
        return myWork;
    }
}
