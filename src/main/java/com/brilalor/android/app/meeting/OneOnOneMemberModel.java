package com.brilalor.android.app.meeting;

import com.brilalor.android.app.common.WBBaseEntry;

/**
 * A person a 1-on-1 can be planned with. The object id is the user's id. A non-editable member is
 * always shown as selected and cannot be tapped.
 */
public class OneOnOneMemberModel extends WBBaseEntry {

    private String label;
    private String value;
    private String firstName;
    private String lastName;
    private String role;
    private boolean nonEditable;
    private boolean selected;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setNonEditable(boolean nonEditable) {
        this.nonEditable = nonEditable;
    }

    public boolean isNonEditable() {
        return nonEditable;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
