package com.brilalor.android.app.objectives;

import com.brilalor.android.app.common.WBBaseEntry;

/**
 * One person row of the organisation objectives list: the person's name, picture (imageUrl), the
 * colour and percentage of their overall goal progress, and how many goals they hold. The user id
 * is the object id.
 */
public class OrgObjectiveModel extends WBBaseEntry {

    private String firstName = null;
    private String lastName = null;
    /**
     * Progress colour such as "#33aa55", passed to Color.parseColor when the row is bound.
     */
    private String color = null;
    /**
     * The integer percentage as text, with no percent sign.
     */
    private String percentage = null;
    private String count = null;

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

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }
}
