/*
 * Requests one team's objectives and turns the response into team models plus a single list of
 * goal rows. getUrl builds the path from the team_id page parameter, and getRequestType maps the
 * fetch_objectives filter to type 0. On a response, handleData starts a new flat list, and
 * parseTeamObjectivesFetched builds one TeamObjectiveModel per team and one TeamGoalModel per
 * goal. Each goal goes both into its team's list and into the flat list, which callers read
 * through the getters after handleData.
 */
package com.brilalor.android.app.objectives;

import android.text.TextUtils;

import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.DataController;
import com.torvozo.corelibrary.core.network.NetworkResponse;
import com.brilalor.android.app.WBJsonDataController;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.util.AppConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the objectives of a team and parses their goals into a flat list.
 */

public class TeamObjectiveController extends WBJsonDataController {

    /**
     * getUrl, getRequestType and handleData all match this filter. A key with any other filter
     * gets an empty URL, type -1 and no parsing.
     */
    public static final String FILTER_FETCH_OBJECTIVE = "fetch_objectives";

    /**
     * The %s placeholder receives the team id from the page parameters.
     */
    private String URL_FETCH_TEAM_OBJECTIVES = AppConstants.URL_MAIN + "/wb/api/v2/goal/team/%s";

    /**
     * Reassigned for each team parsed, so after a response it refers to the last team in the data
     * array. If that array is missing or empty, it keeps its earlier value.
     */
    private TeamObjectiveModel mTeamObjectiveModel = null;
    /**
     * Stays null until the first fetch_objectives response. It is recreated before parsing because
     * parseGoalNode appends to it.
     */
    private ArrayList<WBBaseEntry> mTeamObjectiveFlatList = null;

    public TeamObjectiveController() {
        super();
    }

    public TeamObjectiveModel getTeamObjectiveModel() {
        return this.mTeamObjectiveModel;
    }

    public ArrayList<WBBaseEntry> getTeamObjectiveFlatList() {
        return this.mTeamObjectiveFlatList;
    }

    @Override
    public boolean handleData(NetworkResponse networkResponse) {

        // The response id is cast to CompositeKey, so requests must carry a CompositeKey.
        CompositeKey compositeKey = (CompositeKey) networkResponse.getResponseId();
        String strResponse = networkResponse.getResponse();

        if (FILTER_FETCH_OBJECTIVE.equals(compositeKey.getFilter())) {
            mTeamObjectiveFlatList = new ArrayList<WBBaseEntry>();
            parseTeamObjectivesFetched(strResponse);

        }

        // Returns true for every response, even when the filter is unmatched or the JSON could not
        // be parsed.
        return true;
    }

    private void parseTeamObjectivesFetched(String strResponse) {

        // A parse error is caught and printed. The flat list keeps any goals added before the
        // failure; for example, if the second team's data breaks, the first team's goals remain.
        try {
            if (!TextUtils.isEmpty(strResponse)) {

                JSONObject jsonResponseObj = new JSONObject(strResponse);

                // A missing or empty data array leaves the new flat list empty.
                JSONArray jaData = jsonResponseObj.optJSONArray("data");
                if (jaData != null && jaData.length() > 0) {

                    ArrayList<TeamObjectiveModel> teamObjectives = new ArrayList<>();

                    for (int i = 0; i < jaData.length(); i++) {

                        JSONObject jo = jaData.optJSONObject(i);

                        mTeamObjectiveModel = new TeamObjectiveModel();

                        // A missing team_id gives 0, which is stored as "0".
                        int team_id = jo.optInt("team_id");
                        String teamName = jo.optString("team_name");
                        mTeamObjectiveModel.setObjectId(String.valueOf(team_id));
                        mTeamObjectiveModel.setTeamName(teamName);

                        // A team without goals gets a null goal list, not an empty one.
                        ArrayList<WBBaseEntry> goalList = null;
                        JSONArray jaGoal = jo.optJSONArray("goals");
                        if (jaGoal != null && jaGoal.length() > 0) {
                            goalList = parseGoalNode(jaGoal);
                        }
                        mTeamObjectiveModel.setGoalList(goalList);
                        teamObjectives.add(mTeamObjectiveModel);
                    }
                }
            }

        } catch (JSONException je) {
            je.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds a TEAM_OBJECTIVES row for each goal object. Numeric fields become decimal text, so
     * goal_percentage 75 becomes "75" and a missing value becomes "0". String fields missing from
     * the JSON become empty strings.
     */
    private ArrayList<WBBaseEntry> parseGoalNode(JSONArray jaGoal) {

        ArrayList<WBBaseEntry> goalList = new ArrayList<>();

        for (int i = 0; i < jaGoal.length(); i++) {

            JSONObject jo = jaGoal.optJSONObject(i);

            int goalId = jo.optInt("id");
            int teamId = jo.optInt("team_id");
            int owner = jo.optInt("owner");
            int type = jo.optInt("type");
            int status = jo.optInt("status");
            int userId = jo.optInt("user_id");
            // Dates are read as longs and stored as their digits.
            long startDate = jo.optLong("start_date");
            long targetDate = jo.optLong("target_date");
            int daysLeft = jo.optInt("days_left");
            String goal = jo.optString("goal");
            String teamName = jo.optString("teamName");
            String achievedby = jo.optString("achieve_by");
            int goalPercentage = jo.optInt("goal_percentage");
            String goalPercentageColor = jo.optString("goal_percentage_color");
            String ownerName = jo.optString("ownerName");
            String ownerPic = jo.optString("ownerPic");
            String ownerFullName = jo.optString("ownerFullName");
            String ownerNameWithLast = jo.optString("ownerFullNameWithLast");
            String ownerTitle = jo.optString("ownerTitile");

            TeamGoalModel team = new TeamGoalModel();
            team.setRowType(WBBaseEntry.RowType.TEAM_OBJECTIVES.ordinal());
            team.setObjectId(String.valueOf(goalId));
            team.setTeamId(String.valueOf(teamId));
            team.setOwner(String.valueOf(owner));
            team.setType(String.valueOf(type));
            team.setStatus(String.valueOf(status));
            team.setUserId(String.valueOf(userId));
            team.setStartDate(String.valueOf(startDate));
            team.setTargetDate(String.valueOf(targetDate));
            team.setDaysLeft(String.valueOf(daysLeft));
            team.setGoal(goal);
            team.setTeamName(teamName);
            team.setAchieveBy(achievedby);
            team.setGoalPercentage(String.valueOf(goalPercentage));
            team.setGoalPercentageColor(goalPercentageColor);
            team.setOwnerName(ownerName);
            // The owner picture is stored as the entry's image URL.
            team.setImageUrl(ownerPic);
            team.setOwnerFullName(ownerFullName);
            team.setOwnerNameWithLast(ownerNameWithLast);
            team.setOwnerTitle(ownerTitle);

            goalList.add(team);
            // Because each goal also lands in the controller-wide list, that list holds every
            // team's goals in response order.
            mTeamObjectiveFlatList.add(team);
        }

        return goalList;
    }

    @Override
    public String getUrl(CompositeKey compositeKey) {

        String toReturn = "";

        // With no key, or with another filter, the URL is the empty string.
        if (compositeKey != null) {
            if (FILTER_FETCH_OBJECTIVE.equals(compositeKey.getFilter())) {
                // The team_id must be put in the page parameters as a String before the request;
                // if it is missing, String.format writes "null" into the path.
                String teamId = (String) mPageParams.get("team_id");
                toReturn = String.format(URL_FETCH_TEAM_OBJECTIVES, teamId);
            }
        }

        return toReturn;
    }

    @Override
    public DataController.REQUEST_TAG getRequestTag() {
        return DataController.REQUEST_TAG.OBJECTIVES;
    }

    @Override
    public int getRequestType(CompositeKey compositeKey) {
        // -1 marks keys with other filters.
        int requestType = -1;

        if (FILTER_FETCH_OBJECTIVE.equals(compositeKey.getFilter())) {
            requestType = 0;
        }

        return requestType;
    }

    @Override
    public Object getPostBody(CompositeKey compositeKey) {
        // No request body is supplied for any key.
        return null;
    }
}
