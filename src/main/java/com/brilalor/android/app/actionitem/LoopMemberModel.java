package com.brilalor.android.app.actionitem;

import com.brilalor.android.app.common.WBBaseEntry;

/**
 * One member kept in the loop of an action item. The member id is the object id and the picture
 * is the image url.
 */
public class LoopMemberModel extends WBBaseEntry {

    private String firstName;
    private String lastName;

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
}
