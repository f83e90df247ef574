/*
 * Serves the key result (metric) screens. It turns a CompositeKey filter plus the inherited
 * mPageParams into a URL, a request type, an optional JSON post body and an optional cache file
 * name. When the response arrives, handleData runs the parser chosen by the same filter. Parsed
 * results are stored in fields that screens read through the getters. Callers must put the metric
 * id and any update body into mPageParams before the request is built, and should read a getter
 * only after handleData has run for the matching filter. A parse that finds nothing usable keeps
 * the previous result in place.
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
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyResultController extends WBJsonDataController {

    /**
     * Page parameter key whose value is cast to String. It fills the %s of the per-metric URL
     * templates and is appended to the cache file name.
     */
    public static final String KEY_METRIC_ID = "metric_id";
    /**
     * Page parameter key for the JSONObject that getPostBody returns as the body of a single key
     * result update. The caller must store it before sending.
     */
    public static final String KEY_JSON_OBJECT_UPDATE = "json_object_update";
    /**
     * Page parameter key for the JSONObject that getPostBody returns for the update-all send.
     */
    public static final String KEY_JSON_OBJECT_UPDATE_ALL = "json_object_update_all";
    public static final String TYPE_KEY_RESULT = "metric";
    /**
     * The six FILTER_ values are compared with CompositeKey.getFilter() in handleData, getUrl,
     * getRequestType and getPostBody. One filter therefore picks the matching branch in every one
     * of them.
     */
    public static final String FILTER_FETCH_METRIC = "fetch_metric";
    public static final String FILTER_PING_METRIC = "ping_metric";
    public static final String FILTER_FETCH_KEY_RESULT_UPDATE = "fetch_key_result_update";
    public static final String FILTER_SEND_KEY_RESULT_UPDATE = "send_key_result_update";
    public static final String FILTER_FETCH_KEY_RESULT_UPDATE_ALL = "fetch_key_result_update_all";
    public static final String FILTER_SEND_KEY_RESULT_UPDATE_ALL = "send_key_result_update_all";
    //File name
    private static final String KEY_FILENAME = "obj_kr";
    /**
     * Each %s template is filled by String.format with the metric id from mPageParams. For
     * example, id "17" gives URL_MAIN followed by "/wb/api/v2/goal/pingmetric/17".
     */
    private String URL_PING_METRIC = AppConstants.URL_MAIN + "/wb/api/v2/goal/pingmetric/%s";
    private String URL_METRIC_DETAIL = AppConstants.URL_MAIN + "/wb/api/v2/goal/metric/%s";
    private String URL_KEY_RESULT_UPDATE = AppConstants.URL_MAIN + "/wb/api/v2/goal/metrickeyresults/%s";
    /**
     * Has no placeholder, so the fetch-all and send-all filters share this one address. They
     * differ only in request type and post body.
     */
    private String URL_KEY_RESULT_UPDATE_ALL = AppConstants.URL_MAIN + "/wb/api/v2/goal/updatekeyresults";
    /**
     * Result of the last single key result update fetch. It is replaced whenever that response has
     * a "data" object, and read through getUpdateKRModel.
     */
    private KRUpdateModel mKRUpdateModel = null;
    /**
     * Rows built from the last non-empty update-all fetch. Each row carries an update-all row type
     * for the list adapter.
     */
    private ArrayList<WBBaseEntry> mKRUpdateAllModelList = null;
    /**
     * Result of the last metric detail fetch. The comments activity reads it to show its comment
     * list.
     */
    private KeyResultModel mKeyResultModel = null;

    public KeyResultModel getKeyResultModel() {
        return mKeyResultModel;
    }

    public ArrayList<WBBaseEntry> getKRUpdateAllModelList() {
        return mKRUpdateAllModelList;
    }

    @Override
    public boolean handleData(NetworkResponse response) {
        super.handleData(response);
        // The response id is assumed to be the CompositeKey that the request was built with. A
        // filter matching none of the branches parses nothing.
        CompositeKey compositeKey = (CompositeKey) response.getResponseId();
        String jsonString = response.getResponse();
        if (FILTER_FETCH_METRIC.equals(compositeKey.getFilter())) {
            parseMetricResponse(jsonString);
        } else if (FILTER_PING_METRIC.equals(compositeKey.getFilter())) {
            parsePingMetric(jsonString);
        } else if (FILTER_FETCH_KEY_RESULT_UPDATE.equals(compositeKey.getFilter())) {
            parseKeyResultFetchUpdate(jsonString);
        } else if (FILTER_FETCH_KEY_RESULT_UPDATE_ALL.equals(compositeKey.getFilter())) {
            parseKeyResultFetchUpdateAll(jsonString);
        } else if (FILTER_SEND_KEY_RESULT_UPDATE.equals(compositeKey.getFilter())) {
            parseKeyResultSendUpdate(jsonString);
        } else if (FILTER_SEND_KEY_RESULT_UPDATE_ALL.equals(compositeKey.getFilter())) {
            parseKeyResultSendUpdateAll(jsonString);
        }
        // Returns true for every filter and whether or not parsing succeeded, so a caller cannot
        // detect a parse failure from this value.
        return true;
    }

    /**
     * Builds a fresh KeyResultModel from the "data" object. It also builds the list of metric data
     * comments and keeps the raw chart and metric JSON.
     */
    private void parseMetricResponse(String jsonString) {
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                // Malformed text throws here, before the model is replaced, so a caller still sees
                // the model from the previous fetch.
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject jsonData = jsonObject.optJSONObject("data");
                // Without a "data" object the method returns early, and mKeyResultModel keeps its
                // earlier value.
                if (jsonData == null) {
                    return;
                }
                // The model is created before any field is read. Every opt call below falls back
                // to 0, false or "" instead of throwing, so the new model is always fully
                // assigned.
                mKeyResultModel = new KeyResultModel();
                int id = jsonData.optInt("id");
                String krName = jsonData.optString("name");
                String target = jsonData.optString("target_text");
                String achieveTarget = jsonData.optString("achieve_target_text");
                String krProgressColor = jsonData.optString("metric_progress_color");
                int metricId = jsonData.optInt("source");
                int rowType = jsonData.optInt("counting");
                int interval = jsonData.optInt("interval");
                int sourceFromMetricCount = jsonData.optInt("source_from_metric_count");
                String metricDescription = jsonData.optString("as_of_now_text");
                boolean isUpdatable = jsonData.optBoolean("metric_update_permission");
                boolean isPingable = jsonData.optBoolean("metric_ping_permission");
                boolean showInitialTarget = jsonData.optBoolean("show_target");
                boolean isYesNoQ = jsonData.optBoolean("survey_yes_no_legend");
                String sourceFrom = jsonData.optString("source_from");
                long goalStartDateSeconds = jsonData.optLong("goalStartDate");
                // The server sends dates in seconds and the model stores milliseconds. For
                // example, 86400 seconds becomes 86,400,000 ms.
                long goalStartDate = TimeUnit.SECONDS.toMillis(goalStartDateSeconds);
                long goalEndDateSeconds = jsonData.optLong("goalTargetDate");
                long goalEndDate = TimeUnit.SECONDS.toMillis(goalEndDateSeconds);
                JSONArray jsonCommentsArray = jsonData.optJSONArray("metricDataComments");
                // The comment list is set only when the array exists and has at least one entry.
                // Otherwise setMetricCommentList is not called.
                boolean showCommentList = jsonCommentsArray != null && jsonCommentsArray.length() > 0;
                if (showCommentList) {
                    ArrayList<WBBaseEntry> krCommentList = new ArrayList<>();
                    for (int i = 0; i < jsonCommentsArray.length(); i++) {
                        JSONObject jsonObject1 = jsonCommentsArray.optJSONObject(i);
                        // optJSONObject returns null for elements that are not JSON objects, so
                        // those elements are skipped and never produce a row.
                        if (jsonObject1 != null) {
                            int metricDataId = jsonObject1.optInt("metric_data_id");
                            String metricDataValue = jsonObject1.optString("metric_data_value");
                            String metricDataText = jsonObject1.optString("metric_data_text");
                            String metricDataComment = jsonObject1.optString("metric_data_comment");
                            String metricCommentAuthor = jsonObject1.optString("metric_comment_author");
                            KeyResultCommentModel krCommentModel = new KeyResultCommentModel();
                            // Each entry is tagged with the METRIC_DATA_COMMENT row type so the
                            // list adapter can choose how to show it.
                            krCommentModel.setRowType(WBBaseEntry.RowType.METRIC_DATA_COMMENT.ordinal());
                            krCommentModel.setObjectId(String.valueOf(metricDataId));
                            krCommentModel.setMetricDataValue(metricDataValue);
                            krCommentModel.setMetricDataText(metricDataText);
                            krCommentModel.setMetricDataComment(metricDataComment);
                            krCommentModel.setAuthorName(metricCommentAuthor);

                            krCommentList.add(krCommentModel);
                        }
                    }
                    mKeyResultModel.setMetricCommentList(krCommentList);
                }
                // Chart data is kept as raw JSON. A missing "chart_data" key stores null.
                JSONObject jsonGraphData = jsonData.optJSONObject("chart_data");

                mKeyResultModel.setObjectId(String.valueOf(id));
                mKeyResultModel.setName(krName);
                mKeyResultModel.setTarget(target);
                mKeyResultModel.setAchievedTarget(achieveTarget);
                mKeyResultModel.setMetricProgressColor(krProgressColor);
                mKeyResultModel.setSource(metricId);
                mKeyResultModel.setCounting(rowType);
                mKeyResultModel.setInterval(interval);
                mKeyResultModel.setSourceCount(String.valueOf(sourceFromMetricCount));
                mKeyResultModel.setAsOfNowText(metricDescription);
                mKeyResultModel.setMetricUpdatePermission(isUpdatable);
                mKeyResultModel.setMetricPingPermission(isPingable);
                mKeyResultModel.setShowTarget(showInitialTarget);
                mKeyResultModel.setSurveyYesNoLegend(isYesNoQ);
                mKeyResultModel.setSourceFrom(sourceFrom);
                mKeyResultModel.setStartDate(goalStartDate);
                mKeyResultModel.setTargetDate(goalEndDate);
                mKeyResultModel.setChartData(jsonGraphData);
                // The whole "data" object is kept as well, so fields not copied above remain
                // reachable from the model.
                mKeyResultModel.setMetricInfo(jsonData);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseKeyResultSendUpdateAll(String jsonString) {
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonDataArray = jsonObject.optJSONArray("data");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseKeyResultSendUpdate(String jsonString) {
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonDataArray = jsonObject.optJSONArray("data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one KRUpdateAllModel row per object in the "data" array. Each row's row type comes
     * from its "counting" value.
     */
    private void parseKeyResultFetchUpdateAll(String jsonString) {
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonDataArray = jsonObject.optJSONArray("data");
                boolean hasKRList = jsonDataArray != null && jsonDataArray.length() > 0;
                // An absent or empty array skips the rebuild, and the list from any earlier
                // fetch-all stays in mKRUpdateAllModelList.
                if (hasKRList) {
                    // A new list is allocated for each non-empty response, so rows from earlier
                    // fetches never mix with new ones.
                    mKRUpdateAllModelList = new ArrayList<>();
                    for (int i = 0; i < jsonDataArray.length(); i++) {
                        JSONObject jsonObject1 = (JSONObject) jsonDataArray.opt(i);
                        if (jsonObject1 != null) {
                            KRUpdateAllModel krUpdateAllModel = new KRUpdateAllModel();
                            int id = jsonObject1.optInt("id");
                            String krName = jsonObject1.optString("name");
                            int metric = jsonObject1.optInt("metric");
                            int graphType = jsonObject1.optInt("graph_type");
                            int source = jsonObject1.optInt("source");
                            int status = jsonObject1.optInt("status");
                            //5 ->  yes/no. 6-> range
                            int rowType = jsonObject1.optInt("counting");
                            int interval = jsonObject1.optInt("interval");
                            String intervalText = jsonObject1.optString("interval_text");
                            int goalId = jsonObject1.optInt("goal_id");
                            String metricFormat = jsonObject1.optString("metric_format");
                            String metricProgressColor = jsonObject1.optString("metric_progress_color");
                            String totalTarget = jsonObject1.optString("total_target");
                            String achieveTarget = jsonObject1.optString("achieve_target");
                            int progressType = jsonObject1.optInt("progress_type");
                            String progressTypeText = jsonObject1.optString("progress_type_text");
                            int metricDataId = jsonObject1.optInt("metric_data_id");
                            // optDouble yields NaN when the key is missing, which later turns into
                            // the string "NaN".
                            double metricDataValue = jsonObject1.optDouble("metric_data_value");
                            String metricDataText = jsonObject1.optString("metric_data_text");
                            String metricDataComment = jsonObject1.optString("metric_data_comment");
                            int krUpdateRowType;
                            // Counting 5 maps to KR_UPDATE_YES_NO_ALL and 6 to
                            // KR_UPDATE_RANGE_ALL. Any other value, including 0 from a missing
                            // key, maps to KR_UPDATE_DEFAULT_ALL.
                            if (rowType == 5) {// 5 for yes/no row type
                                krUpdateRowType = WBBaseEntry.RowType.KR_UPDATE_YES_NO_ALL.ordinal();
                            } else if (rowType == 6)// 6 for custom range row type
                            {
                                krUpdateRowType = WBBaseEntry.RowType.KR_UPDATE_RANGE_ALL.ordinal();
                            } else {
                                krUpdateRowType = WBBaseEntry.RowType.KR_UPDATE_DEFAULT_ALL.ordinal();
                            }
                            krUpdateAllModel.setRowType(krUpdateRowType);

                            krUpdateAllModel.setObjectId(String.valueOf(id));
                            krUpdateAllModel.setName(krName);
                            krUpdateAllModel.setMetric(String.valueOf(metric));
                            krUpdateAllModel.setGraphType(String.valueOf(graphType));
                            krUpdateAllModel.setSource(String.valueOf(source));
                            krUpdateAllModel.setStatus(String.valueOf(status));
                            // The raw counting number is kept as a string next to the mapped row
                            // type.
                            krUpdateAllModel.setCounting(String.valueOf(rowType));
                            krUpdateAllModel.setInterval(String.valueOf(interval));
                            krUpdateAllModel.setIntervalText(intervalText);
                            krUpdateAllModel.setGoalId(String.valueOf(goalId));
                            krUpdateAllModel.setMetricFormat(metricFormat);
                            krUpdateAllModel.setMetricProgressColor(metricProgressColor);
                            krUpdateAllModel.setTotalTarget(totalTarget);
                            krUpdateAllModel.setAchieveTarget(achieveTarget);
                            krUpdateAllModel.setProgressType(String.valueOf(progressType));
                            krUpdateAllModel.setProgressTypeText(progressTypeText);
                            krUpdateAllModel.setMetricDataId(String.valueOf(metricDataId));
                            // The double is stored in Java's string form, so a value of 3 becomes
                            // "3.0".
                            krUpdateAllModel.setMetricDataValue(String.valueOf(metricDataValue));
                            krUpdateAllModel.setMetricDataText(metricDataText);
                            krUpdateAllModel.setMetricDataComment(metricDataComment);

                            mKRUpdateAllModelList.add(krUpdateAllModel);
                        }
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
     * Fills a new KRUpdateModel from the "metric" object, then attaches the list built by
     * parseMetricData from the "metricData" array.
     */
    private void parseKeyResultFetchUpdate(String jsonString) {
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject jsonData = jsonObject.optJSONObject("data");
                if (jsonData != null) {
                    // The model is replaced as soon as "data" exists, even if "metric" or
                    // "metricData" turn out to be missing.
                    mKRUpdateModel = new KRUpdateModel();
                    String progressTypeText = "";
                    // These defaults apply when "metric" is absent: row type 0 selects
                    // KR_UPDATE_DEFAULT, and the progress text stays empty.
                    int rowType = 0;
                    //Parsing metric data
                    JSONObject jsonMetricObject = jsonData.optJSONObject("metric");
                    if (jsonMetricObject != null) {
                        int id = jsonMetricObject.optInt("id");
                        String name = jsonMetricObject.optString("name");
                        int metric = jsonMetricObject.optInt("metric");
                        int target = jsonMetricObject.optInt("target");
                        int initialData = jsonMetricObject.optInt("initial_data");
                        int graphType = jsonMetricObject.optInt("graph_type");
                        rowType = jsonMetricObject.optInt("counting");
                        int owner = jsonMetricObject.optInt("owner");
                        int interval = jsonMetricObject.optInt("interval");
                        int goalId = jsonMetricObject.optInt("goal_id");
                        int permission = jsonMetricObject.optInt("permission");
                        int progress = jsonMetricObject.optInt("progress");
                        int progressColor = jsonMetricObject.optInt("progress_color");
                        int repeatId = jsonMetricObject.optInt("repeat_id");
                        int source = jsonMetricObject.optInt("source");
                        int status = jsonMetricObject.optInt("status");
                        int weeklyUpdateDay = jsonMetricObject.optInt("weekly_update_day");
                        int progressType = jsonMetricObject.optInt("progress_type");
                        int measureMetricData = jsonMetricObject.optInt("measure_metric_data");
                        int multiplyData = jsonMetricObject.optInt("multiply_data");
                        String lowerLimit = jsonMetricObject.optString("lower_limit");
                        String upperLimit = jsonMetricObject.optString("upper_limit");
                        // Unlike the metric detail parser, these timestamps are not scaled to
                        // milliseconds. They are stored as the raw numbers turned into strings.
                        long createAt = jsonMetricObject.optLong("create_at");
                        long lastMod = jsonMetricObject.optLong("last_mod");
                        long lastRun = jsonMetricObject.optLong("last_run");
                        long nextRun = jsonMetricObject.optLong("next_run");
                        String metricFormat = jsonMetricObject.optString("metric_format");
                        progressTypeText = jsonMetricObject.optString("progress_type_text");
                        String achieveTarget = jsonMetricObject.optString("achieve_target");
                        String targetText = jsonMetricObject.optString("target_text");
                        String achieveTargetText = jsonMetricObject.optString("achieve_target_text");

                        mKRUpdateModel.setObjectId(String.valueOf(id));
                        mKRUpdateModel.setName(name);
                        mKRUpdateModel.setMetric(String.valueOf(metric));
                        mKRUpdateModel.setTarget(String.valueOf(target));
                        mKRUpdateModel.setInitialData(String.valueOf(initialData));
                        mKRUpdateModel.setGraphType(String.valueOf(graphType));
                        //5 for yes/no and 6 for custom range
                        mKRUpdateModel.setCounting(String.valueOf(rowType));
                        mKRUpdateModel.setOwner(String.valueOf(owner));
                        mKRUpdateModel.setInterval(String.valueOf(interval));
                        mKRUpdateModel.setGoalId(String.valueOf(goalId));
                        mKRUpdateModel.setPermission(String.valueOf(permission));
                        mKRUpdateModel.setProgress(String.valueOf(progress));
                        mKRUpdateModel.setProgressColor(String.valueOf(progressColor));
                        mKRUpdateModel.setReapeatId(String.valueOf(repeatId));
                        mKRUpdateModel.setSource(String.valueOf(source));
                        mKRUpdateModel.setStatus(String.valueOf(status));
                        mKRUpdateModel.setWeeklyUpdateDay(String.valueOf(weeklyUpdateDay));
                        mKRUpdateModel.setProgressType(String.valueOf(progressType));
                        mKRUpdateModel.setMeasureMetricData(String.valueOf(measureMetricData));
                        mKRUpdateModel.setMultiplyData(String.valueOf(multiplyData));
                        mKRUpdateModel.setLowerLimit(lowerLimit);
                        mKRUpdateModel.setUpperLimit(upperLimit);
                        mKRUpdateModel.setCreateAt(String.valueOf(createAt));
                        mKRUpdateModel.setLastMod(String.valueOf(lastMod));
                        mKRUpdateModel.setLastRun(String.valueOf(lastRun));
                        mKRUpdateModel.setNextRun(String.valueOf(nextRun));
                        mKRUpdateModel.setMetricFormat(metricFormat);
                        mKRUpdateModel.setProgressTypeText(progressTypeText);
                        mKRUpdateModel.setAchieveTarget(achieveTarget);
                        mKRUpdateModel.setTargetText(targetText);
                        mKRUpdateModel.setAchieveTargetText(achieveTargetText);
                    }
                    int krUpdateRowType;
                    // Uses the same 5/6 mapping as the update-all parser, but with the
                    // single-update row types. Every data row gets the same type.
                    if (rowType == 5) {// 5 for yes/no row type
                        krUpdateRowType = WBBaseEntry.RowType.KR_UPDATE_YES_NO.ordinal();
                    } else if (rowType == 6)// 6 for custom range row type
                    {
                        krUpdateRowType = WBBaseEntry.RowType.KR_UPDATE_RANGE.ordinal();
                    } else {
                        krUpdateRowType = WBBaseEntry.RowType.KR_UPDATE_DEFAULT.ordinal();
                    }
                    //Parsing metric data list
                    JSONArray metricDataJSONArray = jsonData.optJSONArray("metricData");
                    boolean showMetricDataList = metricDataJSONArray != null && metricDataJSONArray.length() > 0;
                    // With no metric data the list is never set on the model.
                    if (showMetricDataList) {
                        ArrayList<WBBaseEntry> metricDataModelList = parseMetricData(metricDataJSONArray, krUpdateRowType,
                                progressTypeText);
                        mKRUpdateModel.setMetricDataModelList(metricDataModelList);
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
     * Returns the rows for the update list. A "YOUR UPDATE" header comes first, then the first
     * entry, then a "PRIOR UPDATES" header, then the rest. For example, three entries give five
     * rows: header, entry 0, header, entry 1, entry 2. A single entry gives only header and entry
     * 0.
     */
    private ArrayList<WBBaseEntry> parseMetricData(JSONArray metricDataJSONArray, int krUpdateRowType, String progressTypeText) {
        ArrayList<WBBaseEntry> metricDataModelList = new ArrayList<>();
        WBBaseEntry metricDataHeaderModel = new WBBaseEntry();
        metricDataHeaderModel.setHeaderText("YOUR UPDATE");
        metricDataHeaderModel.setRowType(WBBaseEntry.RowType.HEADER.ordinal());
        metricDataModelList.add(metricDataHeaderModel);
        for (int i = 0; i < metricDataJSONArray.length(); i++) {
            JSONObject jsonObject = (JSONObject) metricDataJSONArray.opt(i);
            if (jsonObject != null) {
                // The second header is added only when the element at index 1 is a non-null
                // object, just before that element's row.
                if (i == 1) {
                    WBBaseEntry metricDataHeaderModel2 = new WBBaseEntry();
                    metricDataHeaderModel2.setHeaderText("PRIOR UPDATES");
                    metricDataHeaderModel2.setRowType(WBBaseEntry.RowType.HEADER.ordinal());
                    metricDataModelList.add(metricDataHeaderModel2);
                }
                KeyResultDataModel metricDataModel = new KeyResultDataModel();
                int metricDataId = jsonObject.optInt("metric_data_id");
                // A missing value becomes NaN, and String.valueOf then stores "NaN".
                double metricDataValue = jsonObject.optDouble("metric_data_value");
                String metricDataText = jsonObject.optString("metric_data_text");
                String metricDataComment = jsonObject.optString("metric_data_comment");
                metricDataModel.setObjectId(String.valueOf(metricDataId));
                metricDataModel.setRowType(krUpdateRowType);
                metricDataModel.setMetricDataValue(String.valueOf(metricDataValue));
                metricDataModel.setMetricDataText(metricDataText);
                metricDataModel.setMetricDataComment(metricDataComment);
                // Only the newest entry, at index 0, carries the progress type text.
                if (i == 0) {
                    metricDataModel.setProgressTypeText(progressTypeText);
                }
                metricDataModelList.add(metricDataModel);
            }
        }
        return metricDataModelList;
    }

    private void parsePingMetric(String jsonString) {
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject jsonData = jsonObject.optJSONObject("data");
                int successCode = jsonData.optInt("success");
                boolean pingActionCompleted = jsonObject.optBoolean("success");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUrl(CompositeKey compositeKey) {
        String url = "";
        if (compositeKey != null) {
            if (FILTER_FETCH_METRIC.equals(compositeKey.getFilter())) {
                String metricId = (String) mPageParams.get(KEY_METRIC_ID);
                url = String.format(URL_METRIC_DETAIL, metricId);
            } else if (FILTER_PING_METRIC.equals(compositeKey.getFilter())) {
                String metricId = (String) mPageParams.get(KEY_METRIC_ID);
                url = String.format(URL_PING_METRIC, metricId);
            } else if (FILTER_FETCH_KEY_RESULT_UPDATE.equals(compositeKey.getFilter())) {
                String metricId = (String) mPageParams.get(KEY_METRIC_ID);
                url = String.format(URL_KEY_RESULT_UPDATE, metricId);
            } else if (FILTER_FETCH_KEY_RESULT_UPDATE_ALL.equals(compositeKey.getFilter())) {
                // Needs no metric id, so mPageParams is not read for this filter.
                url = URL_KEY_RESULT_UPDATE_ALL;
            } else if (FILTER_SEND_KEY_RESULT_UPDATE.equals(compositeKey.getFilter())) {
                String metricId = (String) mPageParams.get(KEY_METRIC_ID);
                // Same address as the single-update fetch. The request type 1 and the post body
                // from getPostBody are what make this a send.
                url = String.format(URL_KEY_RESULT_UPDATE, metricId);
            } else if (FILTER_SEND_KEY_RESULT_UPDATE_ALL.equals(compositeKey.getFilter())) {
                url = URL_KEY_RESULT_UPDATE_ALL;
            }
        }
        return url;
    }

    @Override
    public DataController.REQUEST_TAG getRequestTag() {
        return DataController.REQUEST_TAG.KEY_RESULT;
    }

    @Override
    public int getRequestType(CompositeKey compositeKey) {
        // fetch requests are type 0, send requests type 1, anything else -1
        if (FILTER_FETCH_METRIC.equals(compositeKey.getFilter()) ||
                FILTER_PING_METRIC.equals(compositeKey.getFilter()) ||
                FILTER_FETCH_KEY_RESULT_UPDATE.equals(compositeKey.getFilter()) ||
                FILTER_FETCH_KEY_RESULT_UPDATE_ALL.equals(compositeKey.getFilter())) {
            return 0;
        }
        if (FILTER_SEND_KEY_RESULT_UPDATE.equals(compositeKey.getFilter()) ||
                FILTER_SEND_KEY_RESULT_UPDATE_ALL.equals(compositeKey.getFilter())) {
            return 1;
        }
        return -1;
    }

    @Override
    public Object getPostBody(CompositeKey compositeKey) {
        if (FILTER_SEND_KEY_RESULT_UPDATE.equals(compositeKey.getFilter())) {
            return (JSONObject) mPageParams.get(KEY_JSON_OBJECT_UPDATE);
        } else if (FILTER_SEND_KEY_RESULT_UPDATE_ALL.equals(compositeKey.getFilter())) {
            return (JSONObject) mPageParams.get(KEY_JSON_OBJECT_UPDATE_ALL);
        }
        return null;
    }

    public KRUpdateModel getUpdateKRModel() {
        return mKRUpdateModel;
    }

    @Override
    public String getCacheFileName() {
        if (mCompositeKey == null) {
            return null;
        } else if (getRequestType(mCompositeKey) != 0) {
            return null;
        } else if (FILTER_FETCH_METRIC.equals(mCompositeKey.getFilter())) {
            return KEY_FILENAME + (String) mPageParams.get(KEY_METRIC_ID);
        }
        return null;
    }
}
