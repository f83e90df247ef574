/*
 * Fetches and parses team work data and posts new team and work-stream orders, with each request
 * identified by the filter of its CompositeKey. For one filter, getUrl picks the endpoint,
 * getRequestType marks it as a fetch (0) or an order change (1), getPostBody builds the JSON body
 * for order changes and getCacheFileName names the cache file for fetches. handleData sends each
 * response to the parser for its filter. Each parser stores its result in a field, which is read
 * back through getTeamWorkList, getTeamsWorkStreamList or getWorkStreamListModel. The team id, the
 * new team order and the work-stream list are read from mPageParams under KEY_TEAM_ID,
 * KEY_TEAM_LIST and KEY_WS_LIST.
 */
package com.brilalor.android.app.teamwork;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.DataController;
import com.torvozo.corelibrary.core.network.NetworkResponse;
import com.brilalor.android.app.WBJsonDataController;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.model.TeamInfo;
import com.brilalor.android.app.model.TeamWorkStream;
import com.brilalor.android.app.model.WorkStream;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Team work (Teamwork listing) Data Controller class
 * This would parse both the json responses for Team Work filtering
 * other than that this class will be used only for fetching team streams and work streams
 *
 */
public class TeamWorkController extends WBJsonDataController {

    // All work streams
    public static final String FILTER_FETCH_TEAM_WORK = "filter_team_work";

    // Fetch team worklist
    public static final String FILTER_FETCH_TEAM_WORKLIST = "fetch_team_worklist";

    // Fetch workstreams team wise
    public static final String FILTER_FETCH_WORK_STREAMS = "fetch_workstreams";

    // Request for changing team order
    public static final String FILTER_CHANGE_TEAM_ORDER_REQUEST = "change_team_order_request";

    // Request for changing workstream order for a team
    public static final String FILTER_CHANGE_WS_ORDER_REQUEST = "change_ws_order_request";

    public static final String TYPE_TEAM_WORK = "team_work";

    /**
     * Key in mPageParams for the team id. The id fills the work-streams URL, extends that fetch's
     * cache file name and is appended to the type of a work-stream order post.
     */
    public static final String KEY_TEAM_ID = "team_id";

    // For team listing
    public static final String KEY_TEAM_LIST = "team_list";

    // For workstreams of specific team
    public static final String KEY_WS_LIST = "ws_list";

    /**
     * Cache file names for the three fetch filters. The work-stream name gets the team id
     * appended, so each team is cached in its own file.
     */
    private static final String KEY_FILENAME = "tw_team_work";
    private static final String KEY_FILENAME_LIST = "tw_team_worklist";
    private static final String KEY_FILENAME_WS = "tw_ws_list";
    /**
     * Set by parseTeamworkFetched; it stays null until a FILTER_FETCH_TEAM_WORK response parses.
     */
    private List<WorkStream> mTeamWorkList;
    /**
     * Set by parseTeamworkListFetched to the team rows from the "teams" array, or to an empty list
     * when that array is absent.
     */
    private List<WBBaseEntry> mTeamsWorkStreamList;
    /**
     * Replaced on each parsed FILTER_FETCH_WORK_STREAMS response that has a "data" object;
     * otherwise the earlier model stays.
     */
    private WorkStreamListModel mWorkStreamListModel;

    // URLs
    private String URL_FETCH_WORKSTREAMS = AppConstants.URL_MAIN + "/wb/index.php/api/team/%s";
    /**
     * The team URL above takes the team id through its %s in getUrl; this URL and the two below
     * are used as they stand.
     */
    private String URL_FETCH_TEAM_WORK = AppConstants.URL_MAIN + "/wb/index.php/api/getAllWsList";
    private String URL_FETCH_TEAM_WORKLIST = AppConstants.URL_MAIN + "/wb/index.php/api/team_wslist";
    private String URL_CHANGE_TEAM_WS_ORDER = AppConstants.URL_MAIN + "/wb/index.php/api/team_ws_sorting_order";

    public TeamWorkController() {

    }

    /**
     * Returns the model from the last parsed work-streams response, or null if none has been
     * parsed.
     */
    public WorkStreamListModel getWorkStreamListModel() {
        return mWorkStreamListModel;
    }

    @Override
    public boolean handleData(NetworkResponse networkResponse) {
        // The superclass sees the response first, then the key's filter picks the parser. The
        // method returns true for every filter, including ones it does not recognise.
        super.handleData(networkResponse);
        // The response id must be a CompositeKey, or this cast throws.
        CompositeKey key = (CompositeKey) networkResponse.getResponseId();
        String response = networkResponse.getResponse();
        // Filters are compared with equals on the constant, so a key with a null filter matches
        // none and only the superclass call runs.
        if (FILTER_FETCH_TEAM_WORK.equals(key.getFilter())) {
            // Parse Team work
            parseTeamworkFetched(response);
        } else if (FILTER_FETCH_TEAM_WORKLIST.equals(key.getFilter())) {
            // Parse Team work list fetched
            parseTeamworkListFetched(response);
        } else if (FILTER_FETCH_WORK_STREAMS.equals(key.getFilter())) {
            // Parse work streams fetched
            parseWorkstreamsFetched(response);
        } else if (FILTER_CHANGE_TEAM_ORDER_REQUEST.equals(key.getFilter())) {
            parseChangeTeamOrderFetched(response);
        } else if (FILTER_CHANGE_WS_ORDER_REQUEST.equals(key.getFilter())) {
            parseChangeTeamOrderFetched(response);
        }
        return true;
    }

    /**
     * Parse Workstreams fetched for a particular team.
     * Data parsing done into the model for lateral access
     *
     * @param response The response text
     */
    private void parseWorkstreamsFetched(String response) {
        // Parse failures are caught and logged below instead of reaching handleData.
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject mainObject = new JSONObject(response);
                // Replaces the app-wide current team only when JsonParser returns a team, so a
                // response without one keeps the previous team.
                TeamInfo teamInfo = JsonParser.parseTeamInfo(mainObject);
                if (teamInfo != null) {
                    // Set current team info
                    BrilaLorApplication.currTeamInfo = teamInfo;
                }
                JSONObject dataObject = mainObject.optJSONObject("data");
                if (dataObject != null) {
                    // The fields of this new model are set only after the loop. An exception while
                    // reading work streams, such as a non-numeric status, leaves this model in
                    // place with nothing set.
                    mWorkStreamListModel = new WorkStreamListModel();
                    JSONObject teamObject = dataObject.optJSONObject("team");
                    // These defaults hold when "team" or "users" is missing: an empty name and
                    // zero members. The member count is the length of the "users" array, so 4
                    // users give 4.
                    String teamName = "";
                    int memberCount = 0;
                    if (teamObject != null) {
                        teamName = teamObject.optString("name");
                    }
                    // The team id is read from "data" itself, not from "team", and is an empty
                    // string when the key is missing.
                    String teamId = dataObject.optString("team_id");
                    JSONArray usersArrays = dataObject.optJSONArray("users");
                    if (usersArrays != null) {
                        memberCount = usersArrays.length();
                    }
                    JSONArray workStreamArr = dataObject.optJSONArray("ws");
                    int workStreamCount = 0;
                    List<WBBaseEntry> workStreamModels = null;
                    // An absent or empty "ws" array leaves the count at 0 and the list null rather
                    // than empty.
                    if (workStreamArr != null && workStreamArr.length() > 0) {
                        workStreamCount = workStreamArr.length();
                        workStreamModels = new ArrayList<>();
                        for (int i = 0; i < workStreamArr.length(); i++) {
                            // optJSONObject gives null for an entry that is not an object, and
                            // parseWorkStream then throws, which ends the whole parse.
                            WBBaseEntry workStreamModel = parseWorkStream(workStreamArr.optJSONObject(i));
                            // Adding to list
                            workStreamModels.add(workStreamModel);
                        }
                    }

                    mWorkStreamListModel.setObjectId(teamId);
                    mWorkStreamListModel.setTeamMemberCount(memberCount);
                    mWorkStreamListModel.setWorkStreamCount(workStreamCount);
                    // workStreamModels is either an ArrayList or null, so this cast never fails.
                    mWorkStreamListModel.setWorkStreamList((ArrayList<WBBaseEntry>) workStreamModels);
                    mWorkStreamListModel.setTeamName(teamName);
                }
            }

        } catch (JSONException jex) {
            jex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parse the work stream details json object
     *
     * @param workStream The WorkStream details JSONObject
     * @return Workstream object parsed
     */
    private WBBaseEntry parseWorkStream(JSONObject workStream) {
        // Maps one work-stream object to a TeamWorkStream. Missing string keys become empty
        // strings, and a missing or non-numeric weight becomes 0 through optInt.
        TeamWorkStream workStreamObject = new TeamWorkStream();
        String id = workStream.optString("id");
        String name = workStream.optString("name");
        String description = workStream.optString("description");
        String priority = workStream.optString("priority");
        String startDate = workStream.optString("start_date");
        String targetDate = workStream.optString("target_date");
        String completionDate = workStream.optString("completion_date");
        String pace = workStream.optString("pace");
        String health = workStream.optString("health");
        String progress = workStream.optString("progress");
        String nextCount = workStream.optString("next_count");
        String priorityCount = workStream.optString("priority_count");
        String riskCount = workStream.optString("risk_count");
        String doingEffortCount = workStream.optString("doing_effort_count");
        String doingCount = workStream.optString("doing_count");
        String lateCount = workStream.optString("late_count");
        String statusStr = workStream.optString("status");
        int weight = workStream.optInt("weight");

        workStreamObject.setObjectId(id);
        workStreamObject.setName(name);
        workStreamObject.setDescription(description);
        workStreamObject.setPriority(priority);
        workStreamObject.setStartDate(startDate);
        workStreamObject.setTargetDate(targetDate);
        workStreamObject.setCompletionDate(completionDate);
        workStreamObject.setPace(pace);
        workStreamObject.setHealth(health);
        workStreamObject.setProgress(progress);
        workStreamObject.setNextCount(nextCount);
        workStreamObject.setPriorityCount(priorityCount);
        workStreamObject.setRiskCount(riskCount);
        workStreamObject.setDoingEffortCount(doingEffortCount);
        workStreamObject.setDoingCount(doingCount);
        workStreamObject.setLateCount(lateCount);
        // optString returns a JSON null as the text "null", so both that and an empty value leave
        // the status unset. Any other non-numeric text makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(statusStr) && !"null".equals(statusStr)) {
            workStreamObject.setStatus(Integer.parseInt(statusStr));
        }
        workStreamObject.setWeight(weight);
        return workStreamObject;
    }

    /**
     * Parse the output of Team work for list fetch
     *
     * @param response Text response
     */
    private void parseTeamworkListFetched(String response) {
        try {
            // A null or empty response is ignored, and the earlier list stays.
            if (!TextUtils.isEmpty(response)) {
                JSONObject mainObject = new JSONObject(response);
                JSONObject dataObject = mainObject.optJSONObject("data");
                // When "data" is missing, dataObject is null and this call throws. The catch logs
                // it and mTeamsWorkStreamList keeps its earlier value.
                JSONArray jsonArray = dataObject.optJSONArray("teams");
                if (jsonArray != null) {
                    mTeamsWorkStreamList = parseTeams(jsonArray);

                } else {
                    mTeamsWorkStreamList = new ArrayList<>();
                }
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parse teams listing json
     *
     * @param teamsArray The teams listing json
     * @return List of Team work models
     */
    private List<WBBaseEntry> parseTeams(JSONArray teamsArray) {
        // Entries that are not JSON objects are skipped, so the result can be shorter than the
        // array: 5 entries, one of them a string, give 4 teams.
        List<WBBaseEntry> teamWorkListModels = new ArrayList<>();
        for (int i = 0; i < teamsArray.length(); i++) {
            JSONObject json = teamsArray.optJSONObject(i);
            if (json != null) {
                // json object exists
                TeamWorkListModel teamWorkListModel = new TeamWorkListModel();
                String name = json.optString("name");
                String owner = json.optString("owner");
                JSONArray workStreams = json.optJSONArray("ws");
                // Stays null when "ws" is missing or empty; TeamItemAdapter treats null and empty
                // alike.
                List<WBBaseEntry> workStreamList = null;
                if (workStreams != null && workStreams.length() > 0) {
                    workStreamList = parseWorkStreams(workStreams);
                }
                boolean isComanager = json.optBoolean("isComanager");
                boolean isAdmin = json.optBoolean("isAdmin");
                // optLong gives 0 for a missing or non-numeric id, so such teams get the object id
                // "0".
                long teamId = json.optLong("id");
                // Both counts are kept as the text received; the adapter shows memberCount
                // directly.
                String doingCount = json.optString("doingCount");
                String memberCount = json.optString("memberCount");
                teamWorkListModel.setObjectId(String.valueOf(teamId));
                teamWorkListModel.setName(name);
                teamWorkListModel.setOwner(owner);
                teamWorkListModel.setWorkStreamList(workStreamList);
                teamWorkListModel.setCoManager(isComanager);
                teamWorkListModel.setAdmin(isAdmin);
                teamWorkListModel.setDoingCount(doingCount);
                teamWorkListModel.setMemberCount(memberCount);

                teamWorkListModels.add(teamWorkListModel);
            }
        }
        return teamWorkListModels;
    }

    /**
     * Parse the workstreams json array of a team
     *
     * @param workstreams The individual workstream json array
     * @return List of team workstream models
     */
    private List<WBBaseEntry> parseWorkStreams(JSONArray workstreams) {
        // Like parseTeams, this skips non-object entries and copies each field as a string, with
        // missing keys becoming empty strings. Unlike parseWorkStream, it keeps status as text.
        List<WBBaseEntry> teamWorkStreamModels = new ArrayList<>();
        for (int i = 0; i < workstreams.length(); i++) {
            JSONObject json = workstreams.optJSONObject(i);
            if (json != null) {
                // json object exists
                TeamWorkStreamModel workStreamModel = new TeamWorkStreamModel();
                String id = json.optString("id");
                String type = json.optString("type");
                String TId = json.optString("tid");
                String status = json.optString("status");
                String progress = json.optString("progress");
                String health = json.optString("health");
                String owner = json.optString("owner");
                String userId = json.optString("user_id");
                String completionDate = json.optString("completion_date");
                String name = json.optString("name");
                String goal = json.optString("goal");
                String TName = json.optString("tname");
                String board_type = json.optString("board_type");
                String value = json.optString("value");
                String totalActionItem = json.optString("total_action_item");
                String red = json.optString("red");
                String doing = json.optString("doing");
                String priority = json.optString("priority");
                String done = json.optString("done");
                String next = json.optString("next");
                String late = json.optString("late");
                workStreamModel.setObjectId(id);
                workStreamModel.setType(type);
                workStreamModel.setTId(TId);
                workStreamModel.setStatus(status);
                workStreamModel.setProgress(progress);
                workStreamModel.setHealth(health);
                workStreamModel.setOwner(owner);
                workStreamModel.setUserId(userId);
                workStreamModel.setCompletionDate(completionDate);
                workStreamModel.setName(name);
                workStreamModel.setGoal(goal);
                workStreamModel.setTName(TName);
                workStreamModel.setBoardType(board_type);
                workStreamModel.setValue(value);
                workStreamModel.setTotalActionItem(totalActionItem);
                workStreamModel.setRed(red);
                workStreamModel.setDoing(doing);
                workStreamModel.setPriority(priority);
                workStreamModel.setDone(done);
                workStreamModel.setNext(next);
                workStreamModel.setLate(late);

                teamWorkStreamModels.add(workStreamModel);
            }
        }
        return teamWorkStreamModels;
    }

    /**
     * Parse the output of Team work for Filtering purposes
     *
     * @param response The response text
     */
    private void parseTeamworkFetched(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject mainObject = new JSONObject(response);
                // The list is replaced as a whole by what JsonParser returns for the full response
                // object.
                mTeamWorkList = JsonParser.parseWorkStreamAllData(mainObject);
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String getUrl(CompositeKey key) {
        // Returns an empty string for a null key or for a filter it does not know.
        String url = "";
        if (key != null) {
            if (FILTER_FETCH_TEAM_WORK.equals(key.getFilter())) {
                url = URL_FETCH_TEAM_WORK;
            } else if (FILTER_FETCH_TEAM_WORKLIST.equals(key.getFilter())) {
                url = URL_FETCH_TEAM_WORKLIST;
            } else if (FILTER_FETCH_WORK_STREAMS.equals(key.getFilter())) {
                // Url for the workstreams of the given team
                String teamId = (String) mPageParams.get(KEY_TEAM_ID);
                // The team id must be a String in mPageParams, or the cast above throws. A missing
                // id puts "null" into the path through String.format.
                url = String.format(URL_FETCH_WORKSTREAMS, teamId);
            } else if (FILTER_CHANGE_TEAM_ORDER_REQUEST.equals(key.getFilter())
                    || FILTER_CHANGE_WS_ORDER_REQUEST.equals(key.getFilter())) {
                // Both order changes post to the same endpoint; getPostBody tells them apart by
                // the "type" field.
                url = URL_CHANGE_TEAM_WS_ORDER;
            }
        }
        return url;
    }

    @Override
    public DataController.REQUEST_TAG getRequestTag() {
        return DataController.REQUEST_TAG.TEAM_WORK;
    }

    /**
     * getCacheFileName uses this result to give cache names only to fetches (type 0).
     */
    @Override
    public int getRequestType(CompositeKey key) {
        // 0 for fetch requests, 1 for order change requests, -1 otherwise
        int type = -1;
        if (FILTER_FETCH_TEAM_WORK.equals(key.getFilter())
                || FILTER_FETCH_TEAM_WORKLIST.equals(key.getFilter())
                || FILTER_FETCH_WORK_STREAMS.equals(key.getFilter())) {
            type = 0;
        } else if (FILTER_CHANGE_TEAM_ORDER_REQUEST.equals(key.getFilter())
                || FILTER_CHANGE_WS_ORDER_REQUEST.equals(key.getFilter())) {
            type = 1;
        }
        return type;
    }

    @Override
    public Object getPostBody(CompositeKey key) {
        // Stays null for each filter that is not an order change, so fetches have no body.
        JSONObject jObj = null;
        if (FILTER_CHANGE_TEAM_ORDER_REQUEST.equals(key.getFilter())) {
            jObj = new JSONObject();
            try {
                // KEY_TEAM_LIST must hold the team ids in their new order, and they are copied in
                // that order. For example, [7, 3, 9] becomes "items": [7, 3, 9] with type
                // "streams".
                ArrayList<Long> teamList = (ArrayList<Long>) mPageParams.get(KEY_TEAM_LIST);
                JSONArray array = new JSONArray();
                for (int i = 0; i < teamList.size(); i++) {
                    array.put(teamList.get(i));
                }
                jObj.put("type", "streams");
                jObj.put("items", array);
            } catch (JSONException jex) {
                jex.printStackTrace();
            }
        } else if (FILTER_CHANGE_WS_ORDER_REQUEST.equals(key.getFilter())) {
            jObj = new JSONObject();
            try {
                // KEY_WS_LIST holds the list Pairs in their new order; only each entry's object id
                // goes into "items".
                List<Pair<Long, WBBaseEntry>> itemList = (List<Pair<Long, WBBaseEntry>>) mPageParams.get(KEY_WS_LIST);
                JSONArray array = new JSONArray();
                for (int i = 0; i < itemList.size(); i++) {
                    array.put(itemList.get(i).second.getObjectId());
                }
                // The type names the team: team id "12" gives "streams_12".
                jObj.put("type", "streams_" + (String) mPageParams.get(KEY_TEAM_ID));
                jObj.put("items", array);
            } catch (JSONException jex) {
                jex.printStackTrace();
            }
        }
        return jObj;
    }

    @Override
    public String getCacheFileName() {
        String fileName = "";
        // With no current key there is no file name. Only fetch requests get one, so order changes
        // return the empty string.
        if (mCompositeKey == null)
            return fileName;
        if (getRequestType(mCompositeKey) == 0) {
            if (FILTER_FETCH_TEAM_WORK.equals(mCompositeKey.getFilter())) {
                fileName = KEY_FILENAME;
            } else if (FILTER_FETCH_TEAM_WORKLIST.equals(mCompositeKey.getFilter())) {
                fileName = KEY_FILENAME_LIST;
            } else if (FILTER_FETCH_WORK_STREAMS.equals(mCompositeKey.getFilter())) {
                // Each team has its own file: team id "12" gives "tw_ws_list12".
                fileName = KEY_FILENAME_WS + mPageParams.get(KEY_TEAM_ID);
            }

        }
        return fileName;
    }

    public List<WorkStream> getTeamWorkList() {
        return mTeamWorkList;
    }

    public List<WBBaseEntry> getTeamsWorkStreamList() {
        return mTeamsWorkStreamList;
    }

    // The order change response is not parsed
    private void parseChangeTeamOrderFetched(String response) {
    }

}
