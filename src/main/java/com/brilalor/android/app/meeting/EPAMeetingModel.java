/*
 * A data holder for one person's scores in a meeting: the meeting id, the owner's user id, and
 * four category scores kept as strings. The compare screen matches owner against the signed-in id
 * and reads each score as a 1-based array index.
 */
package com.brilalor.android.app.meeting;

import com.brilalor.android.app.common.WBBaseEntry;

public class EPAMeetingModel extends WBBaseEntry {
    /**
     * Every field starts as "", so a getter returns null only if null was stored through its
     * setter.
     */
    private String meetingId = "";
    private String owner = "";
    /**
     * Scores stay strings; readers treat "" and "0" as no score.
     */
    private String engage = "";
    private String perform = "";
    private String align = "";
    private String comp = "";

    public void setMeetingId(String id) {
        meetingId = id;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    public void setEngage(String engage) {
        this.engage = engage;
    }

    public String getEngage() {
        return engage;
    }

    public void setPerform(String perform) {
        this.perform = perform;
    }

    public String getPerform() {
        return perform;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getAlign() {
        return align;
    }

    public void setComp(String comp) {
        this.comp = comp;
    }

    public String getComp() {
        return comp;
    }
}
