/*
 * Network data controller for goal comments that handles four operations, fetch, add, update and
 * delete, chosen by the filter string of a CompositeKey. getUrl, getRequestType, getPostBody and
 * getCacheFileName describe each request from that filter and from values placed in mPageParams
 * under KEY_GOAL_ID, KEY_COMMENT_ID and KEY_COMMENT, so those values must be set before the
 * request is built. handleData routes the response by the same filter; only a fetch response is
 * turned into a CommentsModel, kept in mCommentsModel and read through getCommentModel. Fetch
 * results get a per-goal cache file name, while the other three operations get none.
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

public class CommentsController extends WBJsonDataController {
    /**
     * Prefix for the fetch cache file; goal id "42" gives "obj_Comm42".
     */
    private final static String KEY_FILENAME = "obj_Comm";

    /**
     * Keys into mPageParams; each value is read back with a cast to String.
     */
    public static final String KEY_GOAL_ID = "goal_id";

    public static final String KEY_COMMENT = "comment";
    /**
     * Filter values compared against CompositeKey.getFilter() by every request and response method
     * here.
     */
    public static final String FILTER_ADD_COMMENT = "add";

    public static final String FILTER_FETCH_COMMENTS = "fetch_comments";

    public static final String FILTER_DELETE_COMMENT = "delete";
    public static final String KEY_COMMENT_ID = "comment_id";

    public static final String FILTER_UPDATE_COMMENT = "update";

    public static final String TYPE_COMMENTS = "comments";

    /**
     * Replaced on each fetch that parses a "data" object and cleared to null when parsing throws;
     * an empty response or one without "data" keeps the previous model.
     */
    private CommentsModel mCommentsModel = null;

    /**
     * Reset before every fetch parse and set only by its catch blocks, so handleData can report a
     * failed parse.
     */
    private boolean mFetchParseFailed = false;

    /**
     * Add, update and delete share one endpoint and differ only in request type and body.
     */
    private String URL_UPDATE_COMMENT = AppConstants.URL_MAIN + "/wb/api/v2/goal/comment";
    private String URL_DELETE_COMMENT = AppConstants.URL_MAIN + "/wb/api/v2/goal/comment";
    private String URL_ADD_COMMENT = AppConstants.URL_MAIN + "/wb/api/v2/goal/comment";
    /**
     * The %s is replaced with the goal id in getUrl.
     */
    private String URL_FETCH_COMMENTS = AppConstants.URL_MAIN + "/wb/api/v2/goal/comment/%s";

    public CommentsController() {

    }

    @Override
    public boolean handleData(NetworkResponse networkResponse) {
        // The base class sees the response first; the filter-specific parsing runs after it.
        super.handleData(networkResponse);

        CompositeKey id = (CompositeKey) networkResponse.getResponseId();
        String filter = id.getFilter();
        String responseString = networkResponse.getResponse();

        // Returns false only when a fetch response throws during parsing; every other filter,
        // including unknown ones, returns true.
        if (FILTER_FETCH_COMMENTS.equals(filter)) {
            mFetchParseFailed = false;
            parseCommentsFetched(responseString);
            if (mFetchParseFailed) {
                return false;
            }
        } else if (FILTER_DELETE_COMMENT.equals(filter)) {
            parseCommentDeleted(responseString);
        } else if (FILTER_UPDATE_COMMENT.equals(filter)) {
            parseCommentUpdated(responseString);
        } else if (FILTER_ADD_COMMENT.equals(filter)) {
            parseCommentAdded(responseString);
        }

        return true;
    }

    private void parseCommentAdded(String responseString) {
        try {
            if (!TextUtils.isEmpty(responseString)) {
                JSONObject jsonObject = new JSONObject(responseString);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseCommentUpdated(String responseString) {
        try {
            if (!TextUtils.isEmpty(responseString)) {
                JSONObject jsonObject = new JSONObject(responseString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseCommentDeleted(String responseString) {
        try {
            if (!TextUtils.isEmpty(responseString)) {
                JSONObject jsonObject = new JSONObject(responseString);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects an object with "data" holding "goalId", a "comments" array and a "currentUser"
     * object with "picture"; any missing part is skipped and leaves its field unset.
     */
    private void parseCommentsFetched(String responseString) {
        try {
            if (!TextUtils.isEmpty(responseString)) {
                JSONObject jsonObject = new JSONObject(responseString);
                JSONObject dataJson = jsonObject.optJSONObject("data");
                if (dataJson != null) {
                    mCommentsModel = new CommentsModel();
                    String id = dataJson.optString("goalId");
                    mCommentsModel.setObjectId(id);
                    JSONArray commentsArray = dataJson.optJSONArray("comments");
                    if (commentsArray != null) {
                        // The count is the raw array length, including entries that are not
                        // objects and are later skipped, so three entries with one non-object give
                        // a count of 3 but two rows.
                        mCommentsModel.setCommentsCount(commentsArray.length());
                    }
                    // The list is set only for a non-empty array, so an empty or missing array
                    // leaves getCommentList returning null with a count of 0.
                    if (commentsArray != null && commentsArray.length() > 0) {

                        ArrayList<WBBaseEntry> commentList = parseCommentsList(commentsArray);
                        mCommentsModel.setCommentList(commentList);
                    }
                    JSONObject currentUserJson = dataJson.optJSONObject("currentUser");
                    if (currentUserJson != null) {
                        String imgUrlCur = currentUserJson.optString("picture");
                        mCommentsModel.setImageUrl(imgUrlCur);
                    }
                }

            }
        } catch (JSONException e) {
            // Any failure drops the partly built model so callers never see half-parsed data.
            e.printStackTrace();
            mCommentsModel = null;
            mFetchParseFailed = true;
        } catch (Exception e) {
            e.printStackTrace();
            mCommentsModel = null;
            mFetchParseFailed = true;
        }
    }

    /**
     * Walks the array from the end, so [a, b, c] becomes rows [c, b, a]; non-object elements are
     * skipped, missing strings become empty and missing flags become false.
     */
    private ArrayList<WBBaseEntry> parseCommentsList(JSONArray objArray) {

        ArrayList<WBBaseEntry> commentList = new ArrayList<WBBaseEntry>();

        for (int i = objArray.length() - 1; i >= 0; i--) {
            JSONObject jsonObj = objArray.optJSONObject(i);
            if (jsonObj != null) {
                CommentModel commentModel = new CommentModel();
                String objectId = jsonObj.optString("id");
                String objText = jsonObj.optString("update_metric_text");
                String goalId = jsonObj.optString("goal_id");
                String cmmText = jsonObj.optString("comment");
                String owner = jsonObj.optString("owner");
                String status = jsonObj.optString("status");
                String createdAt = jsonObj.optString("create_at");
                String lastModified = jsonObj.optString("last_mod");
                String metricDataId = jsonObj.optString("metric_data_id");
                String surveyDataId = jsonObj.optString("survey_data_id");
                String userId = jsonObj.optString("userId");
                String firstName = jsonObj.optString("firstname");
                String lastName = jsonObj.optString("lastname");
                String fullName = jsonObj.optString("fullName");
                String teamOwner = jsonObj.optString("teamOwner");
                String goalType = jsonObj.optString("goalType");
                String goalOwner = jsonObj.optString("goalOwner");
                String teamId = jsonObj.optString("team_id");
                String teamTableOwner = jsonObj.optString("teamTableOwner");
                String picture = jsonObj.optString("picture");
                String date = jsonObj.optString("date");
                String formattedDate = jsonObj.optString("formattedDate");
                Boolean canEdit = jsonObj.optBoolean("canEdit");
                Boolean canDelete = jsonObj.optBoolean("canDelete");
                Boolean isOwner = jsonObj.optBoolean("isOwner");

                // The RowType ordinal serves as the adapter view type;
                // DividerItemDecoration.isHeader maps it back through RowType.values().
                commentModel.setRowType(WBBaseEntry.RowType.COMMENT_CONTENT.ordinal());

                commentModel.setObjectId(objectId);
                commentModel.setMetricText(objText);
                commentModel.setGoalId(goalId);
                commentModel.setComment(cmmText);
                commentModel.setOwner(owner);
                commentModel.setStatus(status);
                commentModel.setCreateAt(createdAt);
                commentModel.setLastMod(lastModified);
                commentModel.setMetricDataId(metricDataId);
                commentModel.setSurveyDataId(surveyDataId);
                commentModel.setUserId(userId);
                commentModel.setFirstname(firstName);
                commentModel.setLastname(lastName);
                commentModel.setFullName(fullName);
                commentModel.setTeamOwner(teamOwner);
                commentModel.setGoalType(goalType);
                commentModel.setGoalOwner(goalOwner);
                commentModel.setTeamId(teamId);
                commentModel.setTeamTableOwner(teamTableOwner);
                // The commenter's picture is stored in the base class image URL.
                commentModel.setImageUrl(picture);
                commentModel.setDate(date);
                commentModel.setFormattedDate(formattedDate);
                commentModel.setCanEdit(canEdit);
                commentModel.setCanDelete(canDelete);
                commentModel.setIsOwner(isOwner);
                commentList.add(commentModel);
            }
        }
        return commentList;
    }

    @Override
    public String getUrl(CompositeKey compositeKey) {
        // Returns an empty string for a null key or an unrecognized filter.
        String url = "";
        if (compositeKey != null) {
            if (FILTER_FETCH_COMMENTS.equals(compositeKey.getFilter())) {
                // A missing goal id is formatted as the text "null".
                String goalId = (String) mPageParams.get(KEY_GOAL_ID);
                url = String.format(URL_FETCH_COMMENTS, goalId);
            } else if (FILTER_DELETE_COMMENT.equals(compositeKey.getFilter())) {
                url = URL_DELETE_COMMENT;
            } else if (FILTER_UPDATE_COMMENT.equals(compositeKey.getFilter())) {
                url = URL_UPDATE_COMMENT;
            } else if (FILTER_ADD_COMMENT.equals(compositeKey.getFilter())) {
                url = URL_ADD_COMMENT;
            }
        }
        return url;
    }

    @Override
    public DataController.REQUEST_TAG getRequestTag() {
        return DataController.REQUEST_TAG.OBJECTIVES;
    }

    // request types: 0 = GET, 1 = POST, 3 = DELETE
    @Override
    public int getRequestType(CompositeKey key) {
        // A null key throws NullPointerException here, unlike getUrl; any filter outside the four
        // returns -1.
        if (FILTER_FETCH_COMMENTS.equals(key.getFilter())) {
            return 0;
        } else if (FILTER_DELETE_COMMENT.equals(key.getFilter())) {
            return 3;
        } else if (FILTER_UPDATE_COMMENT.equals(key.getFilter())) {
            return 1;
        } else if (FILTER_ADD_COMMENT.equals(key.getFilter())) {
            return 1;
        }
        return -1;
    }

    @Override
    public Object getPostBody(CompositeKey compositeKey) {
        // Fetch and unknown filters send no body and return null.
        JSONObject postBody = null;
        if (FILTER_DELETE_COMMENT.equals(compositeKey.getFilter())) {
            postBody = new JSONObject();
            try {
                // Ids must be decimal integer strings, because parseInt throws
                // NumberFormatException and only JSONException is caught; comment id "17" gives
                // {"gc_id":17}.
                String commentId = (String) mPageParams.get(KEY_COMMENT_ID);
                postBody.put("gc_id", Integer.parseInt(commentId));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (FILTER_UPDATE_COMMENT.equals(compositeKey.getFilter())) {
            postBody = new JSONObject();
            try {
                // The update body carries the new text plus numeric goal and comment ids under
                // "goal_id" and "id".
                String commentId = (String) mPageParams.get(KEY_COMMENT_ID);
                String goalId = (String) mPageParams.get(KEY_GOAL_ID);
                String comment = (String) mPageParams.get(KEY_COMMENT);
                postBody.put("comment", comment);
                postBody.put("goal_id", Integer.parseInt(goalId));
                postBody.put("id", Integer.parseInt(commentId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (FILTER_ADD_COMMENT.equals(compositeKey.getFilter())) {
            postBody = new JSONObject();
            try {
                // The add body is the update body without "id", since the server has not yet
                // assigned one.
                String goalId = (String) mPageParams.get(KEY_GOAL_ID);
                String comment = (String) mPageParams.get(KEY_COMMENT);
                postBody.put("comment", comment);
                postBody.put("goal_id", Integer.parseInt(goalId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return postBody;
    }

    /**
     * Null before the first fetch and after a failed fetch parse.
     */
    public CommentsModel getCommentModel() {
        return mCommentsModel;
    }

    @Override
    public String getCacheFileName() {
        String fileName = "";
        // mCompositeKey is the key of the current request; with none, no file name is given.
        if (mCompositeKey != null) {
            int requestType = getRequestType(mCompositeKey);
            // Only a GET fetch is cached; add, update and delete always return an empty name.
            if (requestType == 0) {
                if (FILTER_FETCH_COMMENTS.equals(mCompositeKey.getFilter())) {
                    String objId = (String) mPageParams.get(KEY_GOAL_ID);
                    fileName = KEY_FILENAME + objId;
                }
            }
        }
        return fileName;
    }
}
