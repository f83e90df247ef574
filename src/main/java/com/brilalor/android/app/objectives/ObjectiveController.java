/*
 * Fetches the objectives of the current or a given user and the organisation's objective list as
 * JSON, then turns each response into rows ready for display. The framework calls getUrl,
 * getRequestType and getCacheFileName with the request's CompositeKey, and handleData sends each
 * reply to one of two parsers according to that key's filter. The personal reply fills
 * mObjectivesModel with a list per section, plus one flat list in which each header row comes
 * before its content rows. The organisation reply fills orgObjectiveList, sorted by first name.
 * Only a later successful parse replaces either result, and both are read through their getters.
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
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目标控制器，用于获取个人目标及组织目标数据。解析结果保存在 {@link ObjectivesModel} 中，
 * 通过 {@link #getObjectivesModel()} 公开，供 <b>UI（视图）</b> 访问和渲染。
 */
@SuppressWarnings("ALL")
public class ObjectiveController extends WBJsonDataController {

    /**
     * Filter value of the CompositeKey that selects the personal objectives request in handleData,
     * getUrl, getRequestType and getCacheFileName.
     */
    public static final String FILTER_FETCH_MY_OBJECTIVES = "fetch_my_objectives";
    public static final String FILTER_FETCH_ORG_OBJECTIVES = "org_objectives";
    /**
     * Cache file base names. The personal one gets the requested user id appended, so each viewed
     * user is cached under its own name.
     */
    private static final String KEY_FILENAME = "obj_user_obj";
    private static final String KEY_FILENAME_ORG = "obj_org_obj";
    public static final String TYPE_OBJECTIVES = "objectives";
    private String URL_FETCH_MY_OBJECTIVES = AppConstants.URL_MAIN + "/wb/api/v2/goal/user";
    /**
     * Format pattern whose single %s is replaced with the user_id page parameter; for example "42"
     * gives ".../goal/user/42".
     */
    private String URL_FETCH_USER_OBJECTIVES = AppConstants.URL_MAIN + "/wb/api/v2/goal/user/%s";
    private String URL_FETCH_ORG_OBJECTIVES = AppConstants.URL_MAIN + "/wb/api/v2/goal/orgList";
    /**
     * Sorted organisation rows. This stays null until a response with a non-empty goalsList
     * arrives, and empty replies do not clear it.
     */
    private ArrayList<WBBaseEntry> orgObjectiveList = null;

    /**
     * Built by parseMyObjectivesFetched; null until the first reply that contains a data object.
     */
    private ObjectivesModel mObjectivesModel = null;

    public ObjectivesModel getObjectivesModel() {
        return mObjectivesModel;
    }

    @Override
    public boolean handleData(NetworkResponse genericResponse) {
        // The base handling runs first. This method then always reports true, whichever filter
        // matched, including a filter that matches neither branch.
        super.handleData(genericResponse);
        CompositeKey responseId = (CompositeKey) genericResponse.getResponseId();
        String responseStr = genericResponse.getResponse();

        // Dispatch uses the filter of the response id, the same key that built the URL, so each
        // reply reaches the parser for the request that made it.
        if (FILTER_FETCH_MY_OBJECTIVES.equals(responseId.getFilter())) {
            parseMyObjectivesFetched(responseStr);
        } else if (FILTER_FETCH_ORG_OBJECTIVES.equals(responseId.getFilter())) {
            parseOrgObjectivesFetched(responseStr);
        }

        return true;
    }

    /**
     * Builds one ORG_OBJECTIVES row per object in data.goalsList, copying the user's identity and
     * the my_goal_progress colour, percentage and count, then sorts the rows.
     */
    private void parseOrgObjectivesFetched(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonData = jsonObject.optJSONObject("data");

                if (jsonData != null) {
                    JSONArray goalList = jsonData.optJSONArray("goalsList");

                    // A missing or empty goalsList leaves orgObjectiveList as it was, so callers
                    // may still see the previous list.
                    if ((goalList != null) && (goalList.length() > 0)) {
                        // A new list is assigned before the loop, so an exception partway through
                        // leaves only the rows built so far, and they are not sorted.
                        orgObjectiveList = new ArrayList<>();
                        for (int count = 0; count < goalList.length(); count++) {
                            JSONObject goalObj = goalList.optJSONObject(count);
                            // Entries in the array that are not objects are skipped rather than
                            // ending the parse.
                            if (goalObj != null) {
                                OrgObjectiveModel itemModel = new OrgObjectiveModel();

                                String userId = goalObj.optString("userId");
                                String userPic = goalObj.optString("userPic");
                                String firstname = goalObj.optString("firstname");
                                String lastname = goalObj.optString("lastname");
                                JSONObject myGoalProgresObj = goalObj.optJSONObject("my_goal_progress");
                                // A goal without my_goal_progress makes this line throw, and the
                                // outer catch then ends the parse.
                                String color = myGoalProgresObj.optString("color");
                                int percentage = myGoalProgresObj.optInt("percentage");
                                int count1 = myGoalProgresObj.optInt("count");

                                itemModel.setRowType(WBBaseEntry.RowType.ORG_OBJECTIVES.ordinal());
                                itemModel.setObjectId(userId);
                                itemModel.setImageUrl(userPic);
                                itemModel.setFirstName(firstname);
                                // The first name is also stored as header text because the sort
                                // compares header text.
                                itemModel.setHeaderText(firstname);
                                itemModel.setLastName(lastname);
                                itemModel.setColor(color);
                                // Numbers are kept as strings. A missing percentage or count
                                // becomes "0" because optInt defaults to 0.
                                itemModel.setPercentage(String.valueOf(percentage));
                                itemModel.setCount(String.valueOf(count1));

                                orgObjectiveList.add(itemModel);
                            }
                        }

                        sortOrgObjectiveAlphabetically();

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Orders rows by header text (the first name), ignoring case, so "bob" sorts before "Carl".
     * optString yields "" for a missing name, and "" sorts first.
     */
    private void sortOrgObjectiveAlphabetically() {
        Collections.sort(orgObjectiveList, new Comparator<WBBaseEntry>() {
            @Override
            public int compare(WBBaseEntry leftObj, WBBaseEntry rightObj) {
                return leftObj.getHeaderText().compareToIgnoreCase(rightObj.getHeaderText());
            }
        });
    }

    /**
     * Builds mObjectivesModel from data: the subscription flags, the metric update count, the
     * current user's name and picture, and up to three sections (mygoal, responsible and
     * participant).
     */
    private void parseMyObjectivesFetched(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonData = jsonObject.optJSONObject("data");

                if (jsonData != null) {
                    // The old model is replaced here, before any field is read, so a later
                    // exception leaves a new model that is only partly filled.
                    mObjectivesModel = new ObjectivesModel();

                    Boolean currentUserSubscription = jsonData.optBoolean("currentUserSubscription");
                    Boolean teamSubscription = jsonData.optBoolean("teamSubscription");
                    Boolean goalSubscription = jsonData.optBoolean("goalSubscription");
                    int metricUpdateCount = jsonData.optInt("metricUpdateCount");
                    JSONObject jsonCurrentUserObj = jsonData.optJSONObject("currentUser");
                    // A missing currentUser object makes this line throw, which ends the parse
                    // with only the model shell set.
                    String currentUserName = jsonCurrentUserObj.optString("name");
                    String currentUserPic = jsonCurrentUserObj.optString("picture");

                    mObjectivesModel.setCurrentUserSubscription(currentUserSubscription);
                    mObjectivesModel.setTeamSubscription(teamSubscription);
                    mObjectivesModel.setGoalSubscription(goalSubscription);
                    mObjectivesModel.setMetricUpdateCount(String.valueOf(metricUpdateCount));
                    mObjectivesModel.setImageUrl(currentUserPic);
                    mObjectivesModel.setCurrentUserName(currentUserName);

                    // Flat list for the screen. Each non-empty section adds its HEADER row and
                    // then its content rows; for example, two mygoal entries and one responsible
                    // entry give [INDIVIDUAL OBJECTIVES, g1, g2, RESPONSIBLE FOR, r1].
                    ArrayList<WBBaseEntry> finalObjectiveList = new ArrayList<>();

                    JSONArray goalArray = jsonData.optJSONArray("mygoal");
                    // A section whose array is missing or empty adds neither a header nor a list,
                    // so that section's setter is never called on the new model.
                    if ((goalArray != null) && (goalArray.length() > 0)) {
                        WBBaseEntry obj = new WBBaseEntry();
                        obj.setHeaderText("INDIVIDUAL OBJECTIVES");
                        obj.setRowType(WBBaseEntry.RowType.HEADER.ordinal());
                        finalObjectiveList.add(obj);
                        // Individual goals are parsed with showTeamName false, while the other two
                        // sections pass true.
                        ArrayList<ObjectiveModel> individualObjectiveList = parseObjectiveList(goalArray, false, finalObjectiveList);
                        mObjectivesModel.setMyObjectiveList(individualObjectiveList);
                    }

                    goalArray = jsonData.optJSONArray("responsible");
                    if ((goalArray != null) && (goalArray.length() > 0)) {
                        WBBaseEntry obj = new WBBaseEntry();
                        obj.setHeaderText("RESPONSIBLE FOR");
                        obj.setRowType(WBBaseEntry.RowType.HEADER.ordinal());
                        finalObjectiveList.add(obj);

                        ArrayList<ObjectiveModel> responsibilityObjectiveList = parseObjectiveList(goalArray, true, finalObjectiveList);
                        mObjectivesModel.setResponsibleObjectiveList(responsibilityObjectiveList);
                    }

                    goalArray = jsonData.optJSONArray("participant");
                    if ((goalArray != null) && (goalArray.length() > 0)) {
                        // The participant header is an ObjectiveModel rather than a plain
                        // WBBaseEntry, but it is still marked as a HEADER row.
                        ObjectiveModel obj = new ObjectiveModel();
                        obj.setHeaderText("CONTRIBUTION TO");
                        obj.setRowType(WBBaseEntry.RowType.HEADER.ordinal());
                        finalObjectiveList.add(obj);

                        ArrayList<ObjectiveModel> contributionObjectiveList = parseObjectiveList(goalArray, true, finalObjectiveList);
                        mObjectivesModel.setContributionObjectiveList(contributionObjectiveList);
                    }

                    // This is set last, so the flat list holds every section added above.
                    mObjectivesModel.setObjectiveListWithHeader(finalObjectiveList);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each goal object into a CONTENT row and appends it both to the returned section list
     * and to finalObjectiveList, so the same instance appears in both lists.
     */
    private ArrayList<ObjectiveModel> parseObjectiveList(JSONArray jsonArray, boolean showTeamName, ArrayList<WBBaseEntry> finalObjectiveList) {
        ArrayList<ObjectiveModel> objectiveList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            ObjectiveModel objectiveModel = new ObjectiveModel();

            // An entry that is not an object gives null here, and the next line throws; the
            // caller's catch then stops the parse.
            JSONObject goalObj = jsonArray.optJSONObject(i);
            int id = goalObj.optInt("id");
            int teamId = goalObj.optInt("team_id");
            int owner = goalObj.optInt("owner");
            int type = goalObj.optInt("type");
            int status = goalObj.optInt("status");
            int userId = goalObj.optInt("user_id");
            // Dates are read as long values and stored as their decimal strings; for example 12345
            // becomes "12345". Missing keys give "0".
            long startDate = goalObj.optLong("start_date");
            long targetDate = goalObj.optLong("target_date");
            int daysLeft = goalObj.optInt("days_left");
            String goal = goalObj.optString("goal");
            String teamName = goalObj.optString("teamName");
            String achieveBy = goalObj.optString("achieve_by");
            int goalPercentage = goalObj.optInt("goal_percentage");
            String goalPercentageColor = goalObj.optString("goal_percentage_color");
            String ownerName = goalObj.optString("ownerName");
            String ownerPic = goalObj.optString("ownerPic");
            String ownerFullName = goalObj.optString("ownerFullName");
            String ownerFullNameWithLast = goalObj.optString("ownerFullNameWithLast");
            String ownerTitile = goalObj.optString("ownerTitile");
            int goalMetricsCount = goalObj.optInt("goal_metrics_count");

            objectiveModel.setRowType(WBBaseEntry.RowType.CONTENT.ordinal());
            objectiveModel.setObjectId(String.valueOf(id));
            objectiveModel.setGoal(goal);
            objectiveModel.setType(String.valueOf(type));
            objectiveModel.setOwner(String.valueOf(owner));
            objectiveModel.setTeamId(String.valueOf(teamId));
            objectiveModel.setUserId(String.valueOf(userId));
            objectiveModel.setStartDate(String.valueOf(startDate));
            objectiveModel.setTargetDate(String.valueOf(targetDate));
            objectiveModel.setStatus(String.valueOf(status));
            objectiveModel.setDaysLeft(daysLeft);
            objectiveModel.setTeamName(teamName);
            objectiveModel.setOwnerName(ownerName);
            objectiveModel.setImageUrl(ownerPic);
            objectiveModel.setOwnerFullName(ownerFullName);
            objectiveModel.setOwnerFullNameWithLast(ownerFullNameWithLast);
            objectiveModel.setOwnerTitile(ownerTitile);
            objectiveModel.setAchieveBy(achieveBy);
            objectiveModel.setGoalPercentage(String.valueOf(goalPercentage));
            objectiveModel.setGoalPercentageColor(goalPercentageColor);
            objectiveModel.setGoalMetricsCount(goalMetricsCount);

            // Whether the team name is shown follows the section flag passed by the caller.
            if (showTeamName) {
                objectiveModel.setShowTeamName(true);
            } else {
                objectiveModel.setShowTeamName(false);
            }

            objectiveList.add(objectiveModel);
            finalObjectiveList.add(objectiveModel);
        }

        return objectiveList;
    }

    @Override
    public String getUrl(CompositeKey compositeKey) {
        // Returns "" when the key is null or its filter is not recognised.
        String ret = "";
        if (compositeKey != null) {
            if (FILTER_FETCH_MY_OBJECTIVES.equals(compositeKey.getFilter())) {
                // A non-empty user_id page parameter selects that user's goals. Otherwise the
                // endpoint without an id is used.
                String userId = (String) mPageParams.get("user_id");
                if (!TextUtils.isEmpty(userId)) {
                    ret = String.format(URL_FETCH_USER_OBJECTIVES, userId);
                } else {
                    ret = URL_FETCH_MY_OBJECTIVES;
                }
            } else if (FILTER_FETCH_ORG_OBJECTIVES.equals(compositeKey.getFilter())) {
                ret = URL_FETCH_ORG_OBJECTIVES;
            }
        }
        return ret;
    }

    @Override
    public Object getPostBody(CompositeKey mKey) {

        return null;
    }

    @Override
    public DataController.REQUEST_TAG getRequestTag() {
        return DataController.REQUEST_TAG.OBJECTIVES;
    }

    @Override
    public int getRequestType(CompositeKey compositeKey) {
        // Both known filters return 0 and any other filter returns -1. getCacheFileName names a
        // cache file only when this is 0.
        if (FILTER_FETCH_MY_OBJECTIVES.equals(compositeKey.getFilter()) || FILTER_FETCH_ORG_OBJECTIVES.equals(compositeKey.getFilter())) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public String getCacheFileName() {
        String ret = "";
        // Uses the controller's current key, not a parameter. An unknown filter or a missing key
        // yields "".
        if ((mCompositeKey != null) && (getRequestType(mCompositeKey) == 0)) {
            if (FILTER_FETCH_MY_OBJECTIVES.equals(mCompositeKey.getFilter())) {
                // Mirrors getUrl so that each URL gets its own cache file; for example user_id
                // "42" gives "obj_user_obj42", and no user_id gives "obj_user_obj".
                String userId = (String) mPageParams.get("user_id");
                if (!TextUtils.isEmpty(userId)) {
                    ret = KEY_FILENAME + userId;
                } else {
                    ret = KEY_FILENAME;
                }
            } else if (FILTER_FETCH_ORG_OBJECTIVES.equals(mCompositeKey.getFilter())) {
                ret = KEY_FILENAME_ORG;
            }
        }
        return ret;
    }

    /**
     * Returns the field itself, which is null until a non-empty organisation reply has been
     * parsed.
     */
    public ArrayList<WBBaseEntry> getOrgObjectiveList() {
        return orgObjectiveList;
    }

}
