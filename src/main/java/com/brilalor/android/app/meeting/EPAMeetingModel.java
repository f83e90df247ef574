package com.brilalor.android.app.meeting;

import com.brilalor.android.app.common.WBBaseEntry;

/**
 * One person's ratings for a meeting, matched to the user by owner id. Each rating is "" or "0"
 * when unset, otherwise a 1-based index. Fields start as "".
 */
public class EPAMeetingModel extends WBBaseEntry {
    private String meetingId = "";
    private String owner = "";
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

    public void setOwner(String own) {
        owner = own;
    }

    public String getOwner() {
        return owner;
    }

    public void setEngage(String eng) {
        engage = eng;
    }

    public String getEngage() {
        return engage;
    }

    public void setPerform(String per) {
        perform = per;
    }

    public String getPerform() {
        return perform;
    }

    public void setAlign(String aln) {
        align = aln;
    }

    public String getAlign() {
        return align;
    }

    public void setComp(String cmp) {
        comp = cmp;
    }

    public String getComp() {
        return comp;
    }
}
