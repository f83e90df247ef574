/*
 * Builds the requests for three operations, selected by the filter of a CompositeKey: fetching a
 * goal's work streams, fetching the work stream view preference, and adding a work stream. getUrl,
 * getRequestType, getPostBody and getCacheFileName all branch on that filter. They read inputs
 * such as the goal id from the page parameters the caller sets. When a response arrives,
 * handleData routes it by the response's key to a parser. The parser stores the result in this
 * controller or in the application object, and callers read it back through getWorkStreamList and
 * getWorkstreamId.
 */
package com.brilalor.android.app.objectives;

import android.text.TextUtils;

import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.DataController;
import com.torvozo.corelibrary.core.network.NetworkResponse;
import com.brilalor.android.app.WBJsonDataController;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.util.AppConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkStreamController extends WBJsonDataController {
    public static final String FILTER_ADD_WORKSTREAM = "add_workstream";
    public static final String FILTER_FETCH_WORKSTREAMS = "fetch_workstream";
    public static final String FILTER_FETCH_WS_VIEW_PREFERENCE = "ws_view_preference";
    private static final String KEY_FILENAME = "obj_ws";
    public static final String KEY_GOAL_ID = "goalId";
    public static final String TYPE_WORKSTREAMS = "workstream";
    /**
     * The %s is filled with the goal id from the page params in getUrl.
     */
    private String URL_FETCH_WORKSTREAMS = (AppConstants.URL_MAIN + "/wb/api/v2/goal/ws/%s");
    private String URL_FETCH_WORKSTREAMS_VIEW_PREFERENCES = (AppConstants.URL_MAIN + "/wb/api/v2/board/ws_view_preference");
    private String URL_CREATE_WORK_STREAM = (AppConstants.URL_MAIN+"/wb/api/v2/activity/workstream");
    /**
     * Replaced by each fetch whose data array is non-empty and left untouched by any other
     * response.
     */
    private ArrayList<WBBaseEntry> workStreamList;
    /**
     * Holds the wsId returned by the last add response that carried a data object.
     */
    private String workstreamId;

    @Override
    public String getCacheFileName() {
        // Only type 0 requests with the workstream fetch filter are cached, in one file per goal:
        // goal id "7" gives obj_ws7. Every other key, or a null key, gets null.
        if (mCompositeKey != null && getRequestType(mCompositeKey) == 0 && FILTER_FETCH_WORKSTREAMS.equals(mCompositeKey.getFilter())) {
            return KEY_FILENAME + ((String) mPageParams.get(KEY_GOAL_ID));
        }
        return null;
    }

    @Override
    public String getUrl(CompositeKey compositeKey) {
        // A null key or an unknown filter yields an empty string rather than null.
        String url = "";
        if (compositeKey != null) {
            if (FILTER_FETCH_WORKSTREAMS.equals(compositeKey.getFilter())) {
                // The goal id must be in the params as a String; for goal id "7" the result is
                // URL_MAIN followed by /wb/api/v2/goal/ws/7.
                url = String.format(this.URL_FETCH_WORKSTREAMS, new Object[]{(String) mPageParams.get(KEY_GOAL_ID)});
            }
            else if (FILTER_FETCH_WS_VIEW_PREFERENCE.equals(compositeKey.getFilter())){
                url = this.URL_FETCH_WORKSTREAMS_VIEW_PREFERENCES;
            }
            else if(FILTER_ADD_WORKSTREAM.equals(compositeKey.getFilter())){
                url = this.URL_CREATE_WORK_STREAM;
            }
        }
        return url;
    }

    @Override
    public DataController.REQUEST_TAG getRequestTag() {
        return DataController.REQUEST_TAG.OBJECTIVES;
    }

    @Override
    public int getRequestType(CompositeKey compositeKey) {
        // Both fetch filters map to 0 and the add filter to 1; any other filter gives -1. The key
        // must not be null, because getFilter is called on it directly.
        if (FILTER_FETCH_WORKSTREAMS.equals(compositeKey.getFilter()) || FILTER_FETCH_WS_VIEW_PREFERENCE.equals(compositeKey.getFilter())) {
            return 0;
        }
        if (FILTER_ADD_WORKSTREAM.equals(compositeKey.getFilter()))
            return 1;

        return -1;
    }


    @Override
    public Object getPostBody(CompositeKey key) {
        // Only the add filter gets a body; every other key returns null.
        Object postBody = null;
        if(FILTER_ADD_WORKSTREAM.equals(key.getFilter()))
        {
            try {
                postBody = new JSONObject();
                // The four values come from the page params under these exact keys. A missing
                // entry is null, and JSONObject.put with a null value removes that name, so it is
                // left out of the body.
                String wsName = (String) mPageParams.get("wsName");
                String obj = (String)mPageParams.get("obj");
                String teamId = (String)mPageParams.get("teamId");
                String board_type = (String)mPageParams.get("board_type");
                ((JSONObject) postBody).put("wsName",wsName);
                ((JSONObject) postBody).put("obj",obj);
                ((JSONObject) postBody).put("teamId",teamId);
                ((JSONObject) postBody).put("board_type",board_type);
            }
            catch (JSONException e){
                e.printStackTrace();
            }

        }
        return postBody;
    }

    @Override
    public boolean handleData(NetworkResponse networkResponse) {
        // The super class handles the response first; the filter of the response id then picks the
        // parser. True is returned whatever the parse outcome.
        super.handleData(networkResponse);
        String res = null;
        CompositeKey compositeKey = (CompositeKey) networkResponse.getResponseId();
        res = networkResponse.getResponse();
        if (FILTER_FETCH_WORKSTREAMS.equals(compositeKey.getFilter()))
            parseWorkStreamFetched(res);
        else if (FILTER_FETCH_WS_VIEW_PREFERENCE.equals(compositeKey.getFilter()))
            parseWSViewPreferenceFetched(res);
        else if(FILTER_ADD_WORKSTREAM.equals(compositeKey.getFilter()))
            parseWSAdded(res);

        return true;

    }

    /**
     * Expects an object whose data object holds wsId. An empty response or a missing data object
     * leaves workstreamId unchanged, and a missing wsId stores an empty string.
     */
    private void parseWSAdded(String res){
        try {
            if (!TextUtils.isEmpty(res)) {
                JSONObject workStreamResponse = new JSONObject(res);
                JSONObject responseData = workStreamResponse.optJSONObject("data");
                if (responseData != null) {
                    workstreamId = responseData.optString("wsId");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void parseWSViewPreferenceFetched(String res) {
        try {
            // The preference sits in a data object nested inside the outer data object; if either
            // is missing, nothing in the application is changed.
            if (!TextUtils.isEmpty(res)) {
                JSONObject wsViewPreference = new JSONObject(res);
                JSONObject responseData = wsViewPreference.optJSONObject("data");

                if (responseData != null) {
                    JSONObject data = responseData.optJSONObject("data");
                    if(data != null) {
                        String view = data.optString("view");
                        String defaultWorkStreamId = data.optString("default_personal_ws_id");
                        // Stored whenever the nested data object exists; optString gives an empty
                        // string when the id is absent.
                        BrilaLorApplication.getApp().setDefaultWSID(defaultWorkStreamId);
                        // 1 = board view, 2 = any other view
                        if(!TextUtils.isEmpty(view)){
                            // Only the exact value "board" selects type 1; any other value,
                            // including a missing view, selects 2.
                            if(view.equals("board")){
                                BrilaLorApplication.getApp().setWSViewPreferenceType(1);
                            } else {
                                BrilaLorApplication.getApp().setWSViewPreferenceType(2);
                            }
                        } else {
                            BrilaLorApplication.getApp().setWSViewPreferenceType(2);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Expects data to be a JSON array of work stream objects. Each element becomes a
     * WorkStreamModel of the WORKSTREAM_CONTENT row type, with every number kept as its decimal
     * string.
     */
    private void parseWorkStreamFetched(String res) {

        try {
            if (!TextUtils.isEmpty(res)) {
                JSONObject workStreamResponse = new JSONObject(res);
                JSONArray responseData = workStreamResponse.optJSONArray("data");

                if (responseData != null && responseData.length() > 0 ) {

                   // A new list is made only for a non-empty array, so an empty array, a missing
                   // data key or unparsable text keeps the previous list.
                   workStreamList = new ArrayList<WBBaseEntry> ();
                    for (int i = 0; i < responseData.length(); ++i) {

                        // A null or non-object element makes this step throw. The outer catch logs
                        // it, and the list keeps the models built before that element.
                        JSONObject currentJsonData = (JSONObject) responseData.opt(i);

                        String tagName = currentJsonData.optString("tag_name");
                        String  teamName = currentJsonData.optString("teamName");
                        String  healthText = currentJsonData.optString("health_text");
                        String  healthImg = currentJsonData.optString("health_img");

                        // optInt gives 0 for a missing or non-numeric key, so an absent id is
                        // stored as "0".
                        int objectiveId = currentJsonData.optInt("goal_id");
                        int wsId = currentJsonData.optInt("ws_id");
                        int tagId = currentJsonData.optInt("tag_id");
                        int tagOwner = currentJsonData.optInt("tagOwner");
                        // An absent tagTeamId becomes "0", which the detail fragment reads as a
                        // personal work stream.
                        int tagTeamId = currentJsonData. optInt("tagTeamId");
                        int health = currentJsonData. optInt("health");
                        int progress = currentJsonData. optInt("progress");
                        int tagType = currentJsonData. optInt("tagType");
                        int gId = currentJsonData. optInt("g_id");
                        int done = currentJsonData. optInt("done");
                        int redRag = currentJsonData. optInt("redRag");

                        boolean isView = currentJsonData. optBoolean("is_view");

                        WorkStreamModel workStreamModel = new WorkStreamModel();
                        workStreamModel.setRowType(WBBaseEntry.RowType.WORKSTREAM_CONTENT.ordinal());

                        workStreamModel.setObjectId(String.valueOf(objectiveId));
                        workStreamModel.setTagName(tagName);
                        workStreamModel.setTeamName(teamName);
                        workStreamModel.setHealthText(healthText);
                        workStreamModel.setHealthImg(healthImg);
                        workStreamModel.setWsId(String.valueOf(wsId));
                        workStreamModel.setTagId(String.valueOf(tagId));
                        workStreamModel.setTagOwner(String.valueOf(tagOwner));
                        workStreamModel.setTagTeamId(String.valueOf(tagTeamId));
                        workStreamModel.setHealth(String.valueOf(health));
                        workStreamModel.setProgress(String.valueOf(progress));
                        workStreamModel.setTagType(String.valueOf(tagType));
                        workStreamModel.setGId(String.valueOf(gId));
                        workStreamModel.setDone(String.valueOf(done));
                        workStreamModel.setRedRag(String.valueOf(redRag));
                        workStreamModel.setIsView(isView);

                        workStreamList.add(workStreamModel);


                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    public ArrayList<WBBaseEntry> getWorkStreamList(){
        return workStreamList;
    }

    public String getWorkstreamId(){
        return workstreamId;
    }
}
