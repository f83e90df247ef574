package com.brilalor.android.app.teamwork;

import com.brilalor.android.app.common.WBBaseEntry;

import java.util.ArrayList;

/**
 * One board column. The object id is the column id (on a state board, board type "1", the state
 * value). Workstream boards fill the action item list (BoardViewController); visual boards fill
 * the color, the board id and the card list (BoardsController). Both lists stay null for a column
 * without items, and a new, unsaved column has every field unset.
 */
public class ColumnModel extends WBBaseEntry {

    private String title;
    private String state;
    private ArrayList<WBBaseEntry> aiList;
    private String boardId;
    private String columnName;
    private String createAt;
    private String color;
    private String objectType;
    private boolean automationExist;
    private ArrayList<WBBaseEntry> imageTextList;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setAIList(ArrayList<WBBaseEntry> aiList) {
        this.aiList = aiList;
    }

    public ArrayList<WBBaseEntry> getAIList() {
        return aiList;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setAutomationExist(boolean automationExist) {
        this.automationExist = automationExist;
    }

    public void setImageTextList(ArrayList<WBBaseEntry> imageTextList) {
        this.imageTextList = imageTextList;
    }

    public ArrayList<WBBaseEntry> getImageTextList() {
        return imageTextList;
    }
}
