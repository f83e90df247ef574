/*
 * Fetches one objective's details by goal id and turns the JSON into an ObjectiveDetailModel whose
 * metric list is the full sequence of rows for the detail screen. getUrl and getCacheFileName both
 * read the goal_id page parameter, so each goal has its own URL and cache file, and handleData
 * passes matching replies to the parser. The row list starts with the model itself as the header,
 * followed by one METRIC_CONTENT row per metric and a Comments row. A Workstreams row follows only
 * when the goal has workstreams.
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
 * 目标详情控制器，用于获取单个目标的详细信息。解析结果保存在 {@link ObjectiveDetailModel} 中，
 * 通过 {@link #getObjectiveDetailModel()} 公开，供 <b>UI（视图）</b> 访问和渲染。
 */
@SuppressWarnings("ALL")
public class ObjectiveDetailController extends WBJsonDataController {

    /**
     * Filter of the CompositeKey that every override here checks. Other filters produce no URL, no
     * cache name and no parse.
     */
    public static final String FILTER_FETCH_MY_OBJECTIVE_DETAIL = "fetch_objective_detail";
    public static final String TYPE_OBJECTIVE_DETAIL = "objective_detail";
    /**
     * Cache base name with the goal id appended; for example goal "17" gives "obj_det17".
     */
    private static final String KEY_FILENAME = "obj_det";
    /**
     * The %s is replaced with the goal_id page parameter, so goal "17" gives ".../goal/17".
     */
    private String URL_FETCH_MY_OBJECTIVE_DETAIL = AppConstants.URL_MAIN + "/wb/api/v2/goal/%s";
    private ObjectiveDetailModel mObjectiveDetailModel = null;
    /**
     * Header texts of the two trailing rows. They are public so other classes can tell the
     * Comments row from the Workstreams row.
     */
    public static final String KEY_COMMENTS = "Comments";
    public static final String KEY_WORKSTREAMS = "Workstreams";


    public ObjectiveDetailModel getObjectiveDetailModel() {
        return mObjectiveDetailModel;
    }

    @Override
    public boolean handleData(NetworkResponse genericResponse) {
        // Always returns true after the base handling, even when the filter does not match.
        super.handleData(genericResponse);
        CompositeKey responseId = (CompositeKey) genericResponse.getResponseId();
        String responseStr = genericResponse.getResponse();

        if (FILTER_FETCH_MY_OBJECTIVE_DETAIL.equals(responseId.getFilter())) {
            parseMyObjectivesDetailFetched(responseStr);
        }

        return true;
    }

    /**
     * Reads the goal fields from data, builds the row list, and then copies the fields onto the
     * model.
     */
    private void parseMyObjectivesDetailFetched(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonData = jsonObject.optJSONObject("data");

                if (jsonData != null) {
                    // The model is replaced before the rest is parsed, so an exception below
                    // leaves a new model that is only partly built.
                    mObjectiveDetailModel = new ObjectiveDetailModel();

                    int id = jsonData.optInt("id");
                    int teamId = jsonData.optInt("team_id");
                    int owner = jsonData.optInt("owner");
                    int type = jsonData.optInt("type");
                    int status = jsonData.optInt("status");
                    int userId = jsonData.optInt("user_id");
                    int startDate = jsonData.optInt("start_date");
                    int targetDate = jsonData.optInt("target_date");
                    String ownerName = jsonData.optString("ownerName");
                    String goal = jsonData.optString("goal");
                    String teamName = jsonData.optString("teamName");
                    String achieveBy = jsonData.optString("achieve_by");
                    int daysLeft = jsonData.optInt("days_left");
                    int goalPercentage = jsonData.optInt("goal_percentage");
                    String goalPercentageColor = jsonData.optString("goal_percentage_color");
                    boolean editGoal = jsonData.optBoolean("editGoal");
                    boolean deleteGoal = jsonData.optBoolean("deleteGoal");
                    int goalCommentCount = jsonData.optInt("goal_comment_count");
                    int goalWsCount = jsonData.optInt("goal_ws_count");

                    ArrayList<WBBaseEntry> metricList = new ArrayList<>();

                    mObjectiveDetailModel.setRowType(WBBaseEntry.RowType.OBJECTIVE_DETAIL_HEADER.ordinal());
                    // The model itself is the first row. Because the list holds the same instance,
                    // the fields set further down also appear in that header row.
                    metricList.add(mObjectiveDetailModel);

                    JSONArray jsonArray = jsonData.optJSONArray("goal_metrics");
                    // A missing or empty goal_metrics gives no metric rows, and entries that are
                    // not objects are skipped.
                    if ((jsonArray != null) && (jsonArray.length() > 0)) {
                        for (int count = 0; count < jsonArray.length(); count++) {
                            JSONObject objectJson = jsonArray.optJSONObject(count);
                            if (objectJson != null) {

                                metricList.add(parseMetric(objectJson));

                            }
                        }
                    }

                    //position of comment is always adjacent to last metric
                    // adjacent to Header if no metric present
                    MetricModel commentObj = new MetricModel();
                    // The Comments row is always added, even when there are no comments, and it
                    // carries the goal id and the comment count.
                    commentObj.setRowType(WBBaseEntry.RowType.COMMENT_WORKSTREAM.ordinal());
                    commentObj.setHeaderText(KEY_COMMENTS);
                    commentObj.setObjectId(String.valueOf(id));
                    commentObj.setCommentCount(String.valueOf(goalCommentCount));

                    MetricModel wsObj = null;
                    // The Workstreams row exists only for a positive count. For example,
                    // goal_ws_count 3 with two metrics gives [header, m1, m2, Comments,
                    // Workstreams], while 0 gives [header, m1, m2, Comments].
                    if (goalWsCount > 0) {
                        wsObj = new MetricModel();
                        wsObj.setRowType(WBBaseEntry.RowType.COMMENT_WORKSTREAM.ordinal());
                        wsObj.setHeaderText(KEY_WORKSTREAMS);
                        wsObj.setObjectId(String.valueOf(id));
                        wsObj.setWorkStreamCount(String.valueOf(goalWsCount));
                    }

                    // Added after the metric loop, so Comments follows the last metric (or the
                    // header when there are none) and comes before Workstreams.
                    metricList.add(commentObj);

                    if (wsObj != null) {
                        metricList.add(wsObj);
                    }
                    mObjectiveDetailModel.setMetricModelList(metricList);

                    // The fields are set after the list is built. The order does not matter
                    // because the header row is this same object.
                    mObjectiveDetailModel.setObjectId(String.valueOf(id));
                    mObjectiveDetailModel.setTeamId(String.valueOf(teamId));
                    mObjectiveDetailModel.setOwner(String.valueOf(owner));
                    mObjectiveDetailModel.setType(String.valueOf(type));
                    mObjectiveDetailModel.setStatus(String.valueOf(status));
                    mObjectiveDetailModel.setUserId(String.valueOf(userId));
                    mObjectiveDetailModel.setStartDate(String.valueOf(startDate));
                    mObjectiveDetailModel.setTargetDate(String.valueOf(targetDate));
                    mObjectiveDetailModel.setGoal(goal);
                    mObjectiveDetailModel.setTeamName(teamName);
                    mObjectiveDetailModel.setAchieveBy(achieveBy);
                    // Numbers are stored as strings. Missing keys become "0" through optInt's
                    // default, and missing booleans become false.
                    mObjectiveDetailModel.setDaysLeft(String.valueOf(daysLeft));
                    mObjectiveDetailModel.setGoalPercentage(String.valueOf(goalPercentage));
                    mObjectiveDetailModel.setGoalPercentageColor(goalPercentageColor);
                    mObjectiveDetailModel.setEditGoal(editGoal);
                    mObjectiveDetailModel.setDeleteGoal(deleteGoal);
                    mObjectiveDetailModel.setGoalCommentCount(String.valueOf(goalCommentCount));
                    mObjectiveDetailModel.setGoalWsCount(String.valueOf(goalWsCount));
                    mObjectiveDetailModel.setOwnerName(ownerName);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps one goal_metrics object to a METRIC_CONTENT row, storing each numeric field as its
     * decimal string.
     */
    private MetricModel parseMetric(JSONObject jsonObject) {
        MetricModel metricModel = new MetricModel();
        int id = jsonObject.optInt("id");
        String name = jsonObject.optString("name");
        int goalId = jsonObject.optInt("goal_id");
        int graphType = jsonObject.optInt("graph_type");
        int target = jsonObject.optInt("target");
        int metric = jsonObject.optInt("metric");
        int counting = jsonObject.optInt("counting");
        int owner = jsonObject.optInt("owner");
        int interval = jsonObject.optInt("interval");
        int progress = jsonObject.optInt("progress");
        int status = jsonObject.optInt("status");
        String metricFormat = jsonObject.optString("metric_format");
        String metricProgressColor = jsonObject.optString("metric_progress_color");
        // optLong returns a primitive that is boxed here. A missing key gives 0 and therefore the
        // string "0".
        Long goalStartDate = jsonObject.optLong("goalStartDate");
        Long goalTargetDate = jsonObject.optLong("goalTargetDate");
        int source = jsonObject.optInt("source");
        String achieveTarget = jsonObject.optString("achieve_target");
        int achieveTargetWithoutWord = jsonObject.optInt("achieve_target_without_word");
        int totalTargetWithoutWord = jsonObject.optInt("total_target_without_word");
        jsonObject.optString("total_target");
        // metric_update_permission is stored as false when the key is absent.
        boolean mu = jsonObject.optBoolean("metric_update_permission");
        String achieveTargetText = jsonObject.optString("achieve_target_text");
        String targetText = jsonObject.optString("target_text");


        metricModel.setRowType(WBBaseEntry.RowType.METRIC_CONTENT.ordinal());
        metricModel.setObjectId(String.valueOf(id));
        metricModel.setName(name);
        metricModel.setMetricUpdatePermission(mu);
        metricModel.setGoalId(String.valueOf(goalId));
        metricModel.setGraphType(String.valueOf(graphType));
        metricModel.setTarget(String.valueOf(target));
        metricModel.setMetric(String.valueOf(metric));
        metricModel.setCounting(String.valueOf(counting));
        metricModel.setOwner(String.valueOf(owner));
        metricModel.setInterval(String.valueOf(interval));
        metricModel.setProgress(String.valueOf(progress));
        metricModel.setStatus(String.valueOf(status));
        metricModel.setMetricFormat(metricFormat);
        metricModel.setMetricProgressColor(metricProgressColor);
        metricModel.setGoalStartDate(String.valueOf(goalStartDate));
        metricModel.setGoalTargetDate(String.valueOf(goalTargetDate));
        metricModel.setSource(String.valueOf(source));
        metricModel.setAchieveTarget(achieveTarget);
        metricModel.setAchieveTargetWithoutWord(String.valueOf(achieveTargetWithoutWord));
        metricModel.setTotalTargetWithoutWord(String.valueOf(totalTargetWithoutWord));
        metricModel.setAchieveTargetText(achieveTargetText);
        metricModel.setTargetText(targetText);

        return metricModel;
    }

    @Override
    public String getUrl(CompositeKey compositeKey) {
        String ret = "";
        if (compositeKey != null) {
            if (FILTER_FETCH_MY_OBJECTIVE_DETAIL.equals(compositeKey.getFilter())) {
                // A missing goal_id is passed to String.format, which writes the text null into
                // the path.
                String goalId = (String) mPageParams.get("goal_id");
                ret = String.format(URL_FETCH_MY_OBJECTIVE_DETAIL, goalId);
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
        // Only the detail filter returns 0, and getCacheFileName names a file only for 0.
        if (FILTER_FETCH_MY_OBJECTIVE_DETAIL.equals(compositeKey.getFilter())) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public String getCacheFileName() {
        String ret = "";
        // Reads the controller's current key. An unknown filter or a missing key yields "".
        if ((mCompositeKey != null) && (getRequestType(mCompositeKey) == 0)) {
            if (FILTER_FETCH_MY_OBJECTIVE_DETAIL.equals(mCompositeKey.getFilter())) {
                String goalId = (String) mPageParams.get("goal_id");
                ret = KEY_FILENAME + goalId;
            }
        }
        return ret;
    }

}
