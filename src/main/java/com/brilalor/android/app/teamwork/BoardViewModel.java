package com.brilalor.android.app.teamwork;

import com.brilalor.android.app.common.WBBaseEntry;

import java.util.ArrayList;

/**
 * A workstream (or my-work) board: its type, workstream (tag) and team, the saved filters, the
 * user's permissions and its ColumnModel entries. Board type "1" is the state board, whose pause
 * and next columns can be hidden.
 */
public class BoardViewModel extends WBBaseEntry {

    private String boardType;
    private String tagName;
    private String tagId;
    private String teamId;
    private String teamName;
    /**
     * The filters are "1" or "0" strings. They stay "" when the response has no boardFilters.
     */
    private String subActions = "";
    private String highlightedMyItems = "";
    private String doneItems;
    /**
     * Permission flags: 1 granted, 0 not.
     */
    private int manager;
    private int coManager;
    private int teamAdmin;
    private boolean pauseVisible;
    private boolean nextVisible;
    private ArrayList<WBBaseEntry> columnList;

    public void setBoardType(String boardType) {
        this.boardType = boardType;
    }

    public String getBoardType() {
        return boardType;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setSubActions(String subActions) {
        this.subActions = subActions;
    }

    public String getSubActions() {
        return subActions;
    }

    public void setHighlightedMyItems(String highlightedMyItems) {
        this.highlightedMyItems = highlightedMyItems;
    }

    public String getHighlightedMyItems() {
        return highlightedMyItems;
    }

    /**
     * Days for which done items stay on the board, as a number string.
     */
    public void setDoneItems(String doneItems) {
        this.doneItems = doneItems;
    }

    public String getDoneItems() {
        return doneItems;
    }

    public void setManager(int manager) {
        this.manager = manager;
    }

    public int getManager() {
        return manager;
    }

    public void setCoManager(int coManager) {
        this.coManager = coManager;
    }

    public int getCoManager() {
        return coManager;
    }

    public void setTeamAdmin(int teamAdmin) {
        this.teamAdmin = teamAdmin;
    }

    public int getTeamAdmin() {
        return teamAdmin;
    }

    public void setPauseVisible(boolean pauseVisible) {
        this.pauseVisible = pauseVisible;
    }

    public boolean isPauseVisible() {
        return pauseVisible;
    }

    public void setNextVisible(boolean nextVisible) {
        this.nextVisible = nextVisible;
    }

    public boolean isNextVisible() {
        return nextVisible;
    }

    /**
     * Null when the board has no columns.
     */
    public void setColumnList(ArrayList<WBBaseEntry> columnList) {
        this.columnList = columnList;
    }

    public ArrayList<WBBaseEntry> getColumnList() {
        return columnList;
    }
}
