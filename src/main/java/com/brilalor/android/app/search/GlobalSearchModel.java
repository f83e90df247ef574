package com.brilalor.android.app.search;

import com.brilalor.android.app.common.WBBaseEntry;

/**
 * One global search hit. The type ("meeting", "goal" or "activity") picks the screen a tap opens,
 * and the object id is the id of the hit.
 */
public class GlobalSearchModel extends WBBaseEntry {

    private String type = null;
    private String value = null;
    /**
     * Display text of the hit; may hold HTML.
     */
    private String name = null;
    private String label = null;
    private String subType = null;
    private String subTypeId = null;
    /**
     * "1" for a one-on-one meeting.
     */
    private String meetingType = null;
    private int decision = 0;
    private int parent = 0;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubTypeId(String subTypeId) {
        this.subTypeId = subTypeId;
    }

    public String getSubTypeId() {
        return subTypeId;
    }

    public void setMeetingType(String meetingType) {
        this.meetingType = meetingType;
    }

    public String getMeetingType() {
        return meetingType;
    }

    public void setDecision(int decision) {
        this.decision = decision;
    }

    public int getDecision() {
        return decision;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public int getParent() {
        return parent;
    }
}
