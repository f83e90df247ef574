/*
 * Holds one work stream inside a team listing entry, filled by parseWorkStreams in
 * TeamWorkController from a "ws" array item. Every field is text copied straight from optString,
 * so counts and status stay strings and a missing key is stored as an empty string. Nothing here
 * parses or checks the values.
 */
package com.brilalor.android.app.teamwork;

import com.brilalor.android.app.common.WBBaseEntry;

/**
 * Workstream model in the Team work
 *
 */
public class TeamWorkStreamModel extends WBBaseEntry {

    private String type;
    /**
     * Set from the "tid" key; TName below comes from "tname".
     */
    private String TId;
    /**
     * Stored as text, unlike TeamWorkStream, which parses its status into an int.
     */
    private String status;
    private String progress;
    private String health;
    private String owner;
    /**
     * Set from "user_id". completionDate below comes from "completion_date" and boardType from
     * "board_type".
     */
    private String userId;
    private String completionDate;
    private String name;
    private String goal;
    private String TName;
    private String boardType;
    private String value;
    /**
     * Set from "total_action_item". red, doing, priority, done, next and late below come from keys
     * of the same names.
     */
    private String totalActionItem;
    private String red;
    private String doing;
    private String priority;
    private String done;
    private String next;
    private String late;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setTId(String TId) {
        this.TId = TId;
    }

    public String getTId() {
        return TId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getProgress() {
        return progress;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public String getHealth() {
        return health;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setCompletionDate(String completionDate) {
        this.completionDate = completionDate;
    }

    public String getCompletionDate() {
        return completionDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public String getGoal() {
        return goal;
    }

    public void setTName(String TName) {
        this.TName = TName;
    }

    public String getTName() {
        return TName;
    }

    public void setBoardType(String boardType) {
        this.boardType = boardType;
    }

    public String getBoardType() {
        return boardType;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setTotalActionItem(String totalActionItem) {
        this.totalActionItem = totalActionItem;
    }

    public String getTotalActionItem() {
        return totalActionItem;
    }

    public void setRed(String red) {
        this.red = red;
    }

    public String getRed() {
        return red;
    }

    public void setDoing(String doing) {
        this.doing = doing;
    }

    public String getDoing() {
        return doing;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getPriority() {
        return priority;
    }

    public void setDone(String done) {
        this.done = done;
    }

    public String getDone() {
        return done;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getNext() {
        return next;
    }

    public void setLate(String late) {
        this.late = late;
    }

    public String getLate() {
        return late;
    }
}
