package com.brilalor.android.app.meeting;

import com.brilalor.android.app.common.WBBaseEntry;

/**
 * A team row in the invite list. The object id is the team id and the header text its name. The
 * selected flag follows the user's pick.
 */
public class AttendeeTeamModel extends WBBaseEntry {

    private boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
