/*
 * Holds one action item's fields, each stored unchanged by its setter; this class gives no getter
 * for any of them.
 */
package com.brilalor.android.app.meeting;

import com.brilalor.android.app.common.WBBaseEntry;

/**
 * An action item attached to a meeting.
 */
public class MeetingAIModel extends WBBaseEntry {

    private String description;
    private String ownerName;
    private String dueDate;
    private String createAt;
    /**
     * A numeric code kept exactly as set; it is 0 until setState is called.
     */
    private int state;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setState(int state) {
        this.state = state;
    }
}
