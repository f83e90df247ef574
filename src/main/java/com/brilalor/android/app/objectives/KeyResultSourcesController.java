/*
 * Fetches and parses the sources of one key result metric for KeyResultSourceActivity. The caller
 * sets a metric id param and a composite key carrying the fetch filter. getUrl puts that id into
 * the API path, getRequestType marks the fetch as type 0, and getCacheFileName derives a cache
 * name for each metric. When the response arrives, handleData turns the data object's goal and
 * metric arrays into two lists of KRSourceModel rows, tagged SOURCE_GOAL and SOURCE_METRIC, which
 * callers read through getGoalList and getMetricList.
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

public class KeyResultSourcesController extends WBJsonDataController
{
    public static final String TYPE_KEY_RESULT_SOURCES = "key_result_sources";
    public static final String FILTER_FETCH_KEY_RESULT_SOURCES = "fetch_key_result_sources";
    public static final String KEY_METRIC_ID = "metric_id";

    private static final String KEY_FILENAME = "obj_source";
    /**
     * getUrl replaces %s with the metric id; a null id is formatted as the text null.
     */
    private String URL_FETCH_KR_SOURCES = AppConstants.URL_MAIN + "/wb/api/v2/goal/getmetricsource/%s";

    private ArrayList<WBBaseEntry> mKRSourcesList = null;
    private ArrayList<WBBaseEntry> mMetricList = null;
    private ArrayList<WBBaseEntry> mGoalList = null;

    public ArrayList<WBBaseEntry> getMetricList()
    {
        return mMetricList;
    }

    public ArrayList<WBBaseEntry> getGoalList()
    {
        return mGoalList;
    }

    @Override
    public boolean handleData(NetworkResponse responseObject)
    {
        // The base handling runs first. This override then returns true in every case, even when
        // the filter does not match or parsing fails.
        super.handleData(responseObject);

        CompositeKey operationKey = (CompositeKey) responseObject.getResponseId();
        String jsonRespnse = responseObject.getResponse();

        // A response with any other filter is not parsed here, so both lists stay as they were.
        if(FILTER_FETCH_KEY_RESULT_SOURCES.equals(operationKey.getFilter()))
            parseKRSourcesFetched(jsonRespnse);

        return true;
    }

    private void parseKRSourcesFetched(String jsonResponse)
    {
        try
        {
            // An empty or null body, or one without a data object, leaves the earlier lists
            // untouched.
            if(!TextUtils.isEmpty(jsonResponse))
            {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                JSONObject dataJsonObject = jsonObject.optJSONObject("data");

                if (dataJsonObject != null) {
                    JSONArray goalsJsonArray = dataJsonObject.optJSONArray("goal");
                    // Each list is reset to null before parsing, so a response with a missing or
                    // empty array clears the earlier result instead of keeping it. Callers must
                    // treat null as having no rows.
                    mGoalList = null;

                    if(goalsJsonArray != null && goalsJsonArray.length() > 0)
                        mGoalList = parseGoals(goalsJsonArray);

                    mMetricList = null;
                    JSONArray metricsJsonArray = dataJsonObject.optJSONArray("metric");

                    if(metricsJsonArray != null && metricsJsonArray.length() > 0)
                        mMetricList = parseMetrics(metricsJsonArray);
                }
            }
        }
        catch (JSONException e)
        {
            // Parse errors are only logged. The lists keep whatever state they had reached, and
            // handleData still returns true.
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private ArrayList<WBBaseEntry> parseMetrics(JSONArray metricJsonArray)
    {
        ArrayList<WBBaseEntry> mObjectivesList = new ArrayList<WBBaseEntry>();

        for (int i = 0; i < metricJsonArray.length(); i++)
        {
            // An element that is not an object gives null and is skipped, so the result can be
            // shorter than the array. optString returns an empty string for an absent key, so a
            // missing field becomes an empty string.
            JSONObject currMetricObject = metricJsonArray.optJSONObject(i);
            KRSourceModel krSourceEntry = new KRSourceModel();
            if(currMetricObject != null)
            {
                String id = currMetricObject.optString("id");
                String name = currMetricObject.optString("name");
                String color = currMetricObject.optString("metric_progress_color");
                String target = currMetricObject.optString("achieve_target");
                String totalTarget = currMetricObject.optString("total_target");
                String owner = currMetricObject.optString("owner");
                krSourceEntry.setRowType(WBBaseEntry.RowType.SOURCE_METRIC.ordinal());
                krSourceEntry.setObjectId(id);
                krSourceEntry.setMetricName(name);
                krSourceEntry.setMetricOwner(owner);
                krSourceEntry.setMetricProgressColor(color);
                krSourceEntry.setMetricAchieveTarget(target);
                krSourceEntry.setMetricTotalTarget(totalTarget);
                mObjectivesList.add(krSourceEntry);
            }
        }
        return mObjectivesList;
    }

    private ArrayList<WBBaseEntry> parseGoals(JSONArray goalJsonArray)
    {
        ArrayList<WBBaseEntry> mObjectivesList = new ArrayList<WBBaseEntry>();

        for (int i = 0; i < goalJsonArray.length(); i++)
        {
            // Works like parseMetrics but reads goal fields. For example, an array of three where
            // the second element is not an object gives two SOURCE_GOAL rows.
            JSONObject currMetricObject = goalJsonArray.optJSONObject(i);
            KRSourceModel krSourceEntry = new KRSourceModel();
            if(currMetricObject != null)
            {
                String id = currMetricObject.optString("id");
                String goal = currMetricObject.optString("goal");
                String owner = currMetricObject.optString("ownerName");
                String goalPercentage = currMetricObject.optString("goal_percentage");
                String goalPercentageColor = currMetricObject.optString("goal_percentage_color");
                String teamName = currMetricObject.optString("teamName");

                krSourceEntry.setRowType(WBBaseEntry.RowType.SOURCE_GOAL.ordinal());
                krSourceEntry.setObjectId(id);
                krSourceEntry.setGoal(goal);
                krSourceEntry.setGoalOwnerName(owner);
                krSourceEntry.setGoalPercentage(goalPercentage);
                krSourceEntry.setGoalPercentageColor(goalPercentageColor);
                krSourceEntry.setGoalTeamName(teamName);
                mObjectivesList.add(krSourceEntry);
            }
        }
        return mObjectivesList;
    }


    @Override
    public String getUrl(CompositeKey compositeKey)
    {
        // Returns an empty string for a null key or for any filter other than the fetch.
        if(compositeKey != null)
        {
            String filter = compositeKey.getFilter();
            if(FILTER_FETCH_KEY_RESULT_SOURCES.equals(filter))
            {
                String metricId = (String) mPageParams.get(KEY_METRIC_ID);
                // For example, metric id 42 gives URL_MAIN followed by
                // /wb/api/v2/goal/getmetricsource/42.
                return String.format(URL_FETCH_KR_SOURCES, metricId);
            }
        }
        return "";
    }

    @Override
    public Object getPostBody(CompositeKey compositeKey) { return null; }

    @Override
    public DataController.REQUEST_TAG getRequestTag() {
        return DataController.REQUEST_TAG.KEY_RESULT;
    }

    @Override
    public int getRequestType(CompositeKey compositeKey) {
        // The fetch filter gets 0 and every other filter gets -1. getCacheFileName checks for 0 to
        // decide whether to cache.
        if(FILTER_FETCH_KEY_RESULT_SOURCES.equals(compositeKey.getFilter()))
            return 0;
        return -1;
    }

    public ArrayList<WBBaseEntry> getKRSourcesList() { return mKRSourcesList; }

    @Override
    public String getCacheFileName()
    {
        String cacheFileName = null;
        // A cache name exists only for the fetch, and null is returned otherwise. For example,
        // metric id 42 gives obj_source42, so each metric caches separately.
        if(mCompositeKey != null && getRequestType(mCompositeKey) == 0)
        {
            if(FILTER_FETCH_KEY_RESULT_SOURCES.equals(mCompositeKey.getFilter()))
            {
                String metricId = (String) mPageParams.get(KEY_METRIC_ID);
                cacheFileName = KEY_FILENAME + metricId;
            }
        }
        return cacheFileName;
    }
}
