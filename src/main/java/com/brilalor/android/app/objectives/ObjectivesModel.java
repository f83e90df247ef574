/*
 * Carries one full objectives response: three subscription flags, the current user's name, a
 * metric update count and the objectives split into lists by relationship to the user. A further
 * list of WBBaseEntry mixes objective rows with other entries, such as section headers, for
 * display. Every field starts null and each setter stores the reference it is given, so changes a
 * caller makes to a list after setting it show up here too. Several setters are named differently
 * from their matching getters, for example setMyObjectiveList pairs with getMyGoalModelList.
 */
package com.brilalor.android.app.objectives;

import com.brilalor.android.app.common.WBBaseEntry;

import java.util.ArrayList;

public class ObjectivesModel extends WBBaseEntry {

    /**
     * Boxed Boolean, so an unset flag is null, and unboxing it into a primitive boolean throws
     * NullPointerException.
     */
    private Boolean currentUserSubscription;
    private Boolean teamSubscription;
    private Boolean goalSubscription;
    private String currentUserName;
    /**
     * Kept as a string and stays null until setMetricUpdateCount is called.
     */
    private String metricUpdateCount;
    private ArrayList<ObjectiveModel> myGoalModelList;
    private ArrayList<ObjectiveModel> responsibleModelList;
    private ArrayList<ObjectiveModel> contributionObjectiveList;
    /**
     * Elements may be of any WBBaseEntry subtype; ObjectivesViewHolder casts the entries it binds
     * to ObjectiveModel, so only objective entries should reach that holder.
     */
    private ArrayList<WBBaseEntry> objectiveListWithHeader;

    public void setCurrentUserSubscription(Boolean currentUserSubscription) {
        this.currentUserSubscription = currentUserSubscription;
    }

    public Boolean getCurrentUserSubscription() {
        return currentUserSubscription;
    }

    public void setTeamSubscription(Boolean teamSubscription) {
        this.teamSubscription = teamSubscription;
    }

    public Boolean getTeamSubscription() {
        return teamSubscription;
    }

    public void setGoalSubscription(Boolean goalSubscription) {
        this.goalSubscription = goalSubscription;
    }

    public Boolean getGoalSubscription() {
        return goalSubscription;
    }

    /**
     * Stores into myGoalModelList, read back through getMyGoalModelList.
     */
    public void setMyObjectiveList(ArrayList<ObjectiveModel> myGoalModelList) {
        this.myGoalModelList = myGoalModelList;
    }

    public ArrayList<ObjectiveModel> getMyGoalModelList() {
        return myGoalModelList;
    }

    /**
     * Stores into responsibleModelList, read back through getResponsibleModelList.
     */
    public void setResponsibleObjectiveList(ArrayList<ObjectiveModel> responsibleModelList) {
        this.responsibleModelList = responsibleModelList;
    }

    public ArrayList<ObjectiveModel> getResponsibleModelList() {
        return responsibleModelList;
    }

    public void setContributionObjectiveList(ArrayList<ObjectiveModel> contributionObjectiveList) {
        this.contributionObjectiveList = contributionObjectiveList;
    }

    public ArrayList<ObjectiveModel> getContributionObjectiveList() {
        return contributionObjectiveList;
    }

    public void setMetricUpdateCount(String metricUpdateCount) {
        this.metricUpdateCount = metricUpdateCount;
    }

    public String getMetricUpdateCount() {
        return metricUpdateCount;
    }

    public void setCurrentUserName(String currentUserName) {
        this.currentUserName = currentUserName;
    }

    public String getCurrentUserName() {
        return currentUserName;
    }

    public void setObjectiveListWithHeader(ArrayList<WBBaseEntry> objectiveListWithHeader) {
        this.objectiveListWithHeader = objectiveListWithHeader;
    }

    public ArrayList<WBBaseEntry> getObjectiveListWithHeader() {
        return objectiveListWithHeader;
    }

}
