package com.brilalor.android.app.meeting;

import com.brilalor.android.app.common.WBBaseEntry;

/**
 * Holds display strings for a meeting goal entry. Percentage and colour are stored as text, not
 * numbers or colour values.
 */
public class MeetingGoalModel extends WBBaseEntry {

    /**
     * Every field starts as "", so getters never return null unless a setter was given null.
     */
    private String goalPercentageColor = "";
    /**
     * Stored as text; callers needing a number must parse it themselves.
     */
    private String percentage = "";
    private String goal = "";
    private String fullName = "";
    /**
     * Stored as a String, so no date parsing or formatting happens in this class.
     */
    private String formatAchieveBy = "";

    /**
     * This method is used to set goalPercentageColor
     *
     * @param goalPercentageColor the goalPercentageColor
     */
    public void setGoalPercentageColor(String goalPercentageColor) {
        this.goalPercentageColor = goalPercentageColor;
    }

    /**
     * This method is used to get goalPercentageColor
     *
     * @return the goalPercentageColor
     */
    public String getGoalPercentageColor() {
        return this.goalPercentageColor;
    }

    /**
     * This method is used to set percentage
     *
     * @param percentage the percentage
     */
    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    /**
     * This method is used to get percentage
     *
     * @return the percentage
     */
    public String getPercentage() {
        return this.percentage;
    }

    /**
     * This method is used to set goal
     *
     * @param goal the goal
     */
    public void setGoal(String goal) {
        this.goal = goal;
    }

    /**
     * This method is used to get goal
     *
     * @return the goal
     */
    public String getGoal() {
        return this.goal;
    }

    /**
     * This method is used to set fullName
     *
     * @param fullName the fullName
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * This method is used to get fullName
     *
     * @return the fullName
     */
    public String getFullName() {
        return this.fullName;
    }

    /**
     * This method is used to set formatAchieveBy
     *
     * @param formatAchieveBy the formatAchieveBy
     */
    public void setFormatAchieveBy(String formatAchieveBy) {
        this.formatAchieveBy = formatAchieveBy;
    }

    /**
     * This method is used to get formatAchieveBy
     *
     * @return the formatAchieveBy
     */
    public String getFormatAchieveBy() {
        return this.formatAchieveBy;
    }
}
