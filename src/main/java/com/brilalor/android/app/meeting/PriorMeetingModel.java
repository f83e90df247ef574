/*
 * Holds one past occurrence of a meeting, with its schedule time kept as a numeric string.
 */
package com.brilalor.android.app.meeting;

import com.brilalor.android.app.common.WBBaseEntry;

public class PriorMeetingModel extends WBBaseEntry {

    private String scheduleAt;

    public void setScheduleAt(String scheduleAt) {
        this.scheduleAt = scheduleAt;

    }

    public String getScheduleAt() {
        return scheduleAt;
    }
}
