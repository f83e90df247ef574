/*
 * Drives the network requests behind a board of columns and action items, both for one team work
 * stream and for the user's own "my work" board. Each request is named by a CompositeKey filter
 * string. getUrl, getRequestType and getPostBody turn that filter into an endpoint, a request kind
 * and a JSON body, reading values the caller must first place in mPageParams. When the response
 * arrives, handleData dispatches on the same filter. The board fetch rebuilds mBoardViewModel as
 * ColumnModel entries holding ActionItemModel entries, trimmed by the board's saved filters, and
 * the work-stream fetch fills workStreamList; both are read through getters and stay null until
 * their fetch has been parsed.
 */
package com.brilalor.android.app.teamwork;

import android.text.TextUtils;

import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.DataController;
import com.torvozo.corelibrary.core.network.NetworkResponse;
import com.brilalor.android.app.WBJsonDataController;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.model.StateType;
import com.brilalor.android.app.model.WorkStream;
import com.brilalor.android.app.model.WorkStreamMemberData;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.JsonParser;
import com.brilalor.android.app.util.WBUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds at most one board model and one work-stream list at a time, and each new board or
 * work-stream response replaces the earlier one.
 */
public class BoardViewController extends WBJsonDataController {

    /**
     * Filter values carried by CompositeKey. getUrl, getRequestType and handleData each match
     * every one of these, and getPostBody matches only those that send a body, so a new request
     * kind has to be added to each of them.
     */
    public static final String FILTER_FETCH_AIS_BOARD_VIEW = "ai_board";
    public static final String FILTER_FETCH_MY_WORK_BOARD_VIEW = "my_work_board_view";
    public static final String FILTER_CHANGE_AI_COLUMN = "change_column";
    public static final String FILTER_CHANGE_MY_WORK_AI_COLUMN = "change_my_work_ai_column";
    public static final String FILTER_DELETE_COLUMN = "delete_column";
    public static final String FILTER_SAVE_COLUMN = "save_column";
    public static final String FILTER_SORT_COLUMN = "sort_column";
    public static final String FILTER_SORT_MY_WORK_COLUMN = "sort_my_work_column";
    public static final String FILTER_UPDATE_COLUMN = "update_column";
    public static final String FILTER_UPDATE_MY_WORK_COLUMN = "update_my_work_column";
    public static final String FILTER_SAVE_BOARD_PREFERENCES = "board_preferences";
    public static final String FILTER_SAVE_MY_WORK_BOARD_FILTERS = "my_work_board_filters";
    public static final String FILTER_ADD_AI = "add_ai";
    public static final String FILTER_SAVE_BOARD_FILTERS = "board_filters";
    public static final String FILTER_FETCH_WORK_STREAMS_LIST = "workstream_list";


    /**
     * Names of the entries read from mPageParams. In getPostBody most are cast to String, but
     * KEY_DONE_ITEMS is unboxed from an Integer and KEY_ID_LIST is cast to ArrayList<WBBaseEntry>,
     * so callers must store values of exactly those types.
     */
    public static final String KEY_COLUMN_ID = "column_id";
    public static final String KEY_COLUMN_NAME = "column_name";
    public static final String TYPE_BOARD_VIEW = "board_view";
    public static final String KEY_TEAM_WORK_ID = "team_work_id";
    public static final String KEY_ACT_ID = "act_id";
    public static final String KEY_NEW_COLUMN_ID = "new_column_id";
    public static final String KEY_SELF_ID = "self_id";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_BOARD_TYPE = "board_type";
    public static final String KEY_SUB_ACTIONS = "sub_actions";
    public static final String KEY_HIGHLIGHT_MY_ITEMS = "highlight_my_items";
    public static final String KEY_DONE_ITEMS = "done_items";
    public static final String KEY_PAUSE_VISIBLE = "pause_visible";
    public static final String KEY_NEXT_VISIBLE = "next_visible";
    public static final String KEY_TAG_ID = "tag_id";
    public static final String KEY_TEAM_ID = "team_id";
    public static final String KEY_ID_LIST = "id_list";


    /**
     * Result of the last board fetch. It is null until a board response with a non-empty body
     * reaches parseAIBoradView, and is then replaced by a fresh model on every such response.
     */
    private BoardViewModel mBoardViewModel;
    /**
     * Templates that contain %s get an id through String.format in getUrl. The others are used as
     * they stand.
     */
    private String URL_FETCH_ACTION_ITEM_BOARD_VIEW = AppConstants.URL_MAIN + "/wb/api/v2/board/boardview/%s";

    private String URL_CHANGE_COLUMN = AppConstants.URL_MAIN + "/wb/api/v2/board/change_column";
    private String URL_CHANGE_MY_WORK_COLUMN = AppConstants.URL_MAIN + "/wb/api/v2/activity/save_mywork_change_column_ai";
    private String URL_DELETE_COLUMN = AppConstants.URL_MAIN + "/wb/api/v2/board/column/%s";
    private String URL_SAVE_COLUMN = AppConstants.URL_MAIN + "/wb/api/v2/board/%s/column";
    private String URL_UPDATE_COLUMN = AppConstants.URL_MAIN + "/wb/api/v2/board/%s/column";
    private String URL_UPDATE_MY_WORK_COLUMN = AppConstants.URL_MAIN + "/wb/api/v2/activity/save_mywork_column_header";
    private String URL_ADD_AI = AppConstants.URL_MAIN + "/wb/index.php/api/ai_newai";
    private String URL_SAVE_BOARD_FILTERS = AppConstants.URL_MAIN + "/wb/api/v2/board/save_board_filters";
    private String URL_FETCH_WORK_STREAMS_LIST = AppConstants.URL_WORK_STREAMS_MEMBERS;
    private String URL_SAVE_BOARD_PREFERENCES = AppConstants.URL_MAIN + "/wb/api/v2/board/save_board_preference";
    private String URL_SORT_COLUMN = AppConstants.URL_MAIN + "/wb/api/v2/board/sort_column_ai";
    private String URL_SORT_MY_WORK_COLUMN = AppConstants.URL_MAIN + "/wb/api/v2/activity/save_mywork_sorting_column_ai";
    private String URL_FETCH_MY_WORK_BOARD_VIEW = AppConstants.URL_MAIN + "/wb/api/v2/activity/mywork_boardview";
    private String URL_SAVE_MY_WORK_BOARD_FILTERS = AppConstants.URL_MAIN + "/wb/api/v2/activity/save_mywork_board_filters";

    /**
     * Work streams from the last parsed work-stream response. It is null until then, and a
     * response that yields no data leaves the previous list in place.
     */
    private List<WorkStream> workStreamList;

    public BoardViewController() {
        super();
        mBoardViewModel = null;
    }

    /**
     * Routes a response to its parser by the filter of the request's CompositeKey. The response id
     * must be a CompositeKey, or the cast throws. The method returns true for every filter, and a
     * filter with no branch is ignored.
     */
    @Override
    public boolean handleData(NetworkResponse response) {
        super.handleData(response);
        CompositeKey compositeKey = (CompositeKey) response.getResponseId();
        String data = response.getResponse();
        // My-work filters share the team-board parsers. Only the board fetch tells the two apart,
        // through the isMyBrilaLor flag.
        if (FILTER_FETCH_AIS_BOARD_VIEW.equals(compositeKey.getFilter())) {
            parseAIBoradView(data, false);
        } else if (FILTER_FETCH_MY_WORK_BOARD_VIEW.equals(compositeKey.getFilter())) {
            parseAIBoradView(data, true);
        } else if (FILTER_CHANGE_AI_COLUMN.equals(compositeKey.getFilter())) {
            parseChangeColumn(data);
        } else if (FILTER_CHANGE_MY_WORK_AI_COLUMN.equals(compositeKey.getFilter())) {
            parseChangeColumn(data);
        } else if (FILTER_DELETE_COLUMN.equals(compositeKey.getFilter())) {
            parseDeleteColumn(data);
        } else if (FILTER_SAVE_COLUMN.equals(compositeKey.getFilter())) {
            parseSaveColumn(data);
        } else if (FILTER_ADD_AI.equals(compositeKey.getFilter())) {
            parseAddAI(data);
        } else if (FILTER_UPDATE_COLUMN.equals(compositeKey.getFilter())) {
            parseUpdateColumn(data);
        } else if (FILTER_UPDATE_MY_WORK_COLUMN.equals(compositeKey.getFilter())) {
            parseUpdateColumn(data);
        } else if (FILTER_SAVE_BOARD_FILTERS.equals(compositeKey.getFilter())) {
            parseSaveBoardFiltersResponse(data);
        } else if (FILTER_SAVE_MY_WORK_BOARD_FILTERS.equals(compositeKey.getFilter())) {
            parseSaveBoardFiltersResponse(data);
        } else if (FILTER_FETCH_WORK_STREAMS_LIST.equals(compositeKey.getFilter())) {
            parseFetchWorkStreamList(data);
        } else if (FILTER_SAVE_BOARD_PREFERENCES.equals(compositeKey.getFilter())) {
            parseSaveBoardPreferences(data);
        } else if (FILTER_SORT_COLUMN.equals(compositeKey.getFilter())) {
            parseSortColumn(data);
        } else if (FILTER_SORT_MY_WORK_COLUMN.equals(compositeKey.getFilter())) {
            parseSortColumn(data);
        }
        return true;
    }

    private void parseSortColumn(String data) {

        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseSaveBoardPreferences(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the parsed work streams only when the body is non-empty and JsonParser returns data.
     * Parse failures are printed and leave workStreamList unchanged.
     */
    private void parseFetchWorkStreamList(String data) {

        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                WorkStreamMemberData workStreamMemberData = JsonParser.parseWorkStreamMemberData(jsonObject);

                if (workStreamMemberData != null)
                    workStreamList = workStreamMemberData.getWorkStreams();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void parseSaveBoardFiltersResponse(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);


            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseUpdateColumn(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseAddAI(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseSaveColumn(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseDeleteColumn(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseChangeColumn(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the board model from a board response. isMyBrilaLor marks the my-work board, which
     * upper-cases every column title and flags each action item as my-work. The board's saved
     * filters (sub-actions, highlight, done-items window) are read first, because parseAiList
     * needs them to decide which items to keep and highlight.
     */
    private void parseAIBoradView(String data, boolean isMyBrilaLor) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject res = new JSONObject(data);
                // The model is replaced before any field is read. If parsing fails part-way, for
                // example on a non-numeric column id, the getter returns this new, partly filled
                // model rather than the previous one.
                mBoardViewModel = new BoardViewModel();
                // The payload sits under data.data. If either level is missing, the chained call
                // throws a NullPointerException, which the generic catch below absorbs.
                JSONObject jsonObject = res.optJSONObject("data").optJSONObject("data");
                String boardType = jsonObject.optString("boardType");
                String tagName = jsonObject.optString("tagName");
                String teamId = jsonObject.optString("teamId");
                String teamName = jsonObject.optString("teamName");
                String tagId = jsonObject.optString("tagId");
                JSONArray array = jsonObject.optJSONArray("columns");
                JSONObject boardFilters = jsonObject.optJSONObject("boardFilters");
                // Defaults used when the response has no boardFilters. In that case nothing is
                // highlighted and the done-items window is "0", so no done item is dropped for its
                // age.
                String subAction = "", highlighMyItems = "", doneItems = "0";
                if (boardFilters != null) {
                    subAction = boardFilters.optString("subaction");
                    highlighMyItems = boardFilters.optString("highlighted_my_items");
                    doneItems = boardFilters.optString("done_items");
                    mBoardViewModel.setSubActions(subAction);
                    mBoardViewModel.setHighlightedMyItems(highlighMyItems);
                    // An empty done_items is normalised to "0", so the Integer.parseInt calls in
                    // parseActionItem get a number, not an empty string.
                    if (TextUtils.isEmpty(doneItems))
                        doneItems = "0";

                    mBoardViewModel.setDoneItems(doneItems);

                }

                // optInt yields 0 for an absent key, so a missing flag is stored as 0.
                JSONObject wsPermissions = jsonObject.optJSONObject("wsPermissions");
                if (wsPermissions != null) {
                    int isManager = wsPermissions.optInt("is_manager");
                    int isCoManager = wsPermissions.optInt("is_co_manager ");
                    int isTeamAdmin = wsPermissions.optInt("is_team_admin");
                    mBoardViewModel.setManager(isManager);
                    mBoardViewModel.setCoManager(isCoManager);
                    mBoardViewModel.setTeamAdmin(isTeamAdmin);
                }
                // columns stays null when the response has no columns or an empty array, and
                // setColumnList then receives null rather than an empty list.
                ArrayList<WBBaseEntry> columns = null;
                if (array != null && array.length() > 0) {
                    columns = new ArrayList<WBBaseEntry>();
                    for (int i = 0; i < array.length(); i++) {
                        ColumnModel model = new ColumnModel();
                        JSONObject object = array.optJSONObject(i);
                        String state = object.optString("status");
                        String id = object.optString("id");
                        // Only for board type "1" is a column's id compared with the PAUSE and
                        // NEXT state values, turning on the matching visibility flag. The flags
                        // stay at the model's default when no such column exists.
                        if (boardType.equals("1")) {
                            if (!TextUtils.isEmpty(id) && !id.equals("null")) {
                                // A column id that is not numeric throws NumberFormatException
                                // here. This ends the whole parse in the outer catch, so later
                                // columns and the board's type, tag and team fields are not set.
                                if (Integer.parseInt(id) == StateType.PAUSE.getValue())
                                    mBoardViewModel.setPauseVisible(true);


                                if (Integer.parseInt(id) == StateType.NEXT.getValue())
                                    mBoardViewModel.setNextVisible(true);
                            }
                        }
                        String title = object.optString("title");

                        JSONArray aiArray = object.optJSONArray("aiList");
                        ArrayList<WBBaseEntry> aiList = null;
                        if (aiArray != null && aiArray.length() > 0) {
                            // Columns with no items keep a null aiList, not an empty list.
                            aiList = parseAiList(aiArray, highlighMyItems, boardType, doneItems, isMyBrilaLor);
                        }

                        model.setObjectId(id);
                        model.setState(state);
                        // Example: a column titled "In progress" is shown as "IN PROGRESS" on a
                        // board of type "1" or on the my-work board, and unchanged otherwise.
                        if (boardType.equals("1") || isMyBrilaLor)
                            title = title.toUpperCase();

                        model.setTitle(title);
                        model.setAIList(aiList);
                        columns.add(model);
                    }


                }

                mBoardViewModel.setBoardType(boardType);
                mBoardViewModel.setTagName(tagName);
                mBoardViewModel.setTagId(tagId);
                mBoardViewModel.setTeamId(teamId);
                mBoardViewModel.setTeamName(teamName);
                mBoardViewModel.setColumnList(columns);


            }

        } catch (org.json.JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses each entry of a column's item array in order and keeps only the non-null results.
     * parseActionItem returns null for non-object entries and for items the board filters hide, so
     * the result can be shorter than the array, or empty.
     */
    private ArrayList<WBBaseEntry> parseAiList(JSONArray array, String highlighedMyItems, String boardType, String days, boolean isMyWork) {
        ArrayList<WBBaseEntry> list = new ArrayList<WBBaseEntry>();
        for (int i = 0; i < array.length(); i++) {
            ActionItemModel aiModel = parseActionItem(array.optJSONObject(i), highlighedMyItems, boardType, days, isMyWork);
            if (aiModel != null)
                list.add(aiModel);

        }
        return list;
    }

    /**
     * Turns one item object into an ActionItemModel, or returns null when the item must be hidden.
     * Number parsing here is not wrapped in a try, so a malformed state, due date, rag or priority
     * throws up to parseAIBoradView and ends the whole board parse. doneDays is the board's
     * done_items window in days.
     */
    private ActionItemModel parseActionItem(JSONObject object, String highlightedMyItems, String boardType, String doneDays, boolean isMyWork) {

        ActionItemModel aiModel = null;

        if (object != null) {
            aiModel = new ActionItemModel();
            String objectId = object.optString("id");
            String description = object.optString("description");
            String dueDate = object.optString("due_date");
            String dueDateText = object.optString("dueDateTextFormatted");
            String ownerFirstName = object.optString("owner_firstname");
            String ownerLastName = object.optString("owner_lastname");
            String parentId = object.optString("parent");
            // On a board of type "1", items with a parent are dropped, so only top-level items
            // appear. Any parent value other than empty or the literal "null" counts.
            if (!TextUtils.isEmpty(parentId) && !parentId.equals("null") && boardType.equals("1"))
                return null;

            String ownerId = object.optString("owner");
            String state = object.optString("state");
            String tagName = object.optString("tagName");

            // A done item whose formatted due date reads "No Date" (any case) is dropped whenever
            // the done-items window is positive. Example: doneDays "7", state equal to DONE and
            // text "No Date" return null; with doneDays "0" the item is kept.
            if (!TextUtils.isEmpty("dueDateTextFormatted") && "No Date".equalsIgnoreCase(dueDateText) && !"null".equals(doneDays) && Integer.parseInt(doneDays) > 0 && !TextUtils.isEmpty(state) && Integer.parseInt(state) == StateType.DONE.getValue())
                return null;

            // A done item with a positive due_date is checked against the done-items window. When
            // doneDays is "0" it is never dropped here, and the inner check is reached only for a
            // positive window.
            if (!TextUtils.isEmpty(state) && Integer.parseInt(state) == StateType.DONE.getValue() && dueDate != null && !dueDate.equals("null") && Long.parseLong(dueDate) > 0 && !TextUtils.isEmpty(doneDays) && !doneDays.equals("null"))
                if (Integer.parseInt(doneDays) > 0) {
                    // due_date is read as seconds and multiplied by 1000 to match
                    // currentTimeMillis. Example: with doneDays "7", a difference of 10 days drops
                    // the item, while a difference of 3 keeps it.
                    long diffDays = WBUtils.getDaysDiffernece(System.currentTimeMillis(), Long.parseLong(dueDate) * 1000);
                    if (diffDays > Integer.parseInt(doneDays))
                        return null;
                }


            String rag = object.optString("rag");
            // Highlighting is set only when the board sends a highlight setting. With "1", an item
            // is highlighted when its owner id equals the current profile id as a string (profile
            // 42 and owner "42" match). Any other non-empty value clears it, and an empty setting
            // leaves the model's default.
            if (!TextUtils.isEmpty(highlightedMyItems)) {
                if (highlightedMyItems.equals("1")) {
                    String currentUserId = String.valueOf(BrilaLorApplication.getApp().getProfile().getId());
                    if (!TextUtils.isEmpty(ownerId) && currentUserId.equals(ownerId))
                        aiModel.setHighLightAI(true);
                    else
                        aiModel.setHighLightAI(false);
                } else {
                    aiModel.setHighLightAI(false);
                }
            }
            // rag and priority are set only when present and not the literal "null". A non-numeric
            // value throws NumberFormatException.
            if (!TextUtils.isEmpty(rag) && !rag.equals("null"))
                aiModel.setRag(Integer.parseInt(rag));

            String priority = object.optString("priority");
            if (!TextUtils.isEmpty(priority) && !priority.equals("null"))
                aiModel.setPriority(Integer.parseInt(priority));

            aiModel.setDescription(description);
            aiModel.setObjectId(objectId);
            aiModel.setOwnerFirstName(ownerFirstName);
            aiModel.setOwnerLastName(ownerLastName);
            // Missing name parts come back from optString as empty strings, so an owner with only
            // a first name gets that name followed by a space.
            aiModel.setOwnerFullName(ownerFirstName + " " + ownerLastName);
            aiModel.setOwner(ownerId);
            aiModel.setDueDate(dueDate);
            aiModel.setDueDateTextFormatted(dueDateText);
            aiModel.setTagName(tagName);
            aiModel.setParent(parentId);
            aiModel.setState(state);
            aiModel.setMyWork(isMyWork);


        }

        return aiModel;

    }


    /**
     * Returns the endpoint for a filter, or an empty string for a null key or an unknown filter.
     * Team-board fetch, save, update and delete put an id into the path from mPageParams; the
     * my-work routes and the remaining team-board routes use a fixed address and send their ids in
     * the body.
     */
    @Override
    public String getUrl(CompositeKey compositeKey) {
        String url = "";

        if (compositeKey != null) {

            if (FILTER_FETCH_AIS_BOARD_VIEW.equals(compositeKey.getFilter())) {

                // String.valueOf turns a missing parameter into the text "null" inside the path.
                // Example: team work id 15 gives ".../board/boardview/15".
                String team_id = String.valueOf(mPageParams.get(KEY_TEAM_WORK_ID));
                url = String.format(URL_FETCH_ACTION_ITEM_BOARD_VIEW, team_id);


            } else if (FILTER_FETCH_MY_WORK_BOARD_VIEW.equals(compositeKey.getFilter())) {
                url = URL_FETCH_MY_WORK_BOARD_VIEW;
            } else if (FILTER_CHANGE_AI_COLUMN.equals(compositeKey.getFilter())) {
                url = URL_CHANGE_COLUMN;
            } else if (FILTER_CHANGE_MY_WORK_AI_COLUMN.equals(compositeKey.getFilter())) {
                url = URL_CHANGE_MY_WORK_COLUMN;
            } else if (FILTER_DELETE_COLUMN.equals(compositeKey.getFilter())) {
                String columnId = String.valueOf(mPageParams.get(KEY_COLUMN_ID));
                url = String.format(URL_DELETE_COLUMN, columnId);
            } else if (FILTER_SAVE_COLUMN.equals(compositeKey.getFilter())) {
                // Creating and renaming a team-board column use the same address and request kind.
                // Only the body tells them apart, since the rename also sends the column's "id".
                String ws_id = String.valueOf(mPageParams.get(KEY_TEAM_WORK_ID));
                url = String.format(URL_SAVE_COLUMN, ws_id);
            } else if (FILTER_UPDATE_COLUMN.equals(compositeKey.getFilter())) {
                String ws_id = String.valueOf(mPageParams.get(KEY_TEAM_WORK_ID));
                url = String.format(URL_UPDATE_COLUMN, ws_id);
            } else if (FILTER_UPDATE_MY_WORK_COLUMN.equals(compositeKey.getFilter())) {
                url = URL_UPDATE_MY_WORK_COLUMN;
            } else if (FILTER_ADD_AI.equals(compositeKey.getFilter())) {
                url = URL_ADD_AI;
            } else if (FILTER_SAVE_BOARD_FILTERS.equals(compositeKey.getFilter())) {
                url = URL_SAVE_BOARD_FILTERS;
            } else if (FILTER_SAVE_MY_WORK_BOARD_FILTERS.equals(compositeKey.getFilter())) {
                url = URL_SAVE_MY_WORK_BOARD_FILTERS;
            } else if (FILTER_FETCH_WORK_STREAMS_LIST.equals(compositeKey.getFilter())) {
                url = URL_FETCH_WORK_STREAMS_LIST;
            } else if (FILTER_SAVE_BOARD_PREFERENCES.equals(compositeKey.getFilter())) {
                url = URL_SAVE_BOARD_PREFERENCES;
            } else if (FILTER_SORT_COLUMN.equals(compositeKey.getFilter())) {
                url = URL_SORT_COLUMN;
            } else if (FILTER_SORT_MY_WORK_COLUMN.equals(compositeKey.getFilter())) {
                url = URL_SORT_MY_WORK_COLUMN;
            }

        }
        return url;
    }

    @Override
    public DataController.REQUEST_TAG getRequestTag() {
        return DataController.REQUEST_TAG.BOARD_VIEW;
    }

    /**
     * The key must not be null, because getFilter is called on it without a check, unlike in
     * getUrl.
     */
    @Override
    public int getRequestType(CompositeKey key) {

        // 0 = GET, 1 = POST, 3 = DELETE, -1 = unknown filter
        int type = -1;

        if (FILTER_FETCH_AIS_BOARD_VIEW.equals(key.getFilter()) || FILTER_FETCH_MY_WORK_BOARD_VIEW.equals(key.getFilter()) || FILTER_FETCH_WORK_STREAMS_LIST.equals(key.getFilter()))
            type = 0;
        else if (FILTER_CHANGE_AI_COLUMN.equals(key.getFilter()) || FILTER_CHANGE_MY_WORK_AI_COLUMN.equals(key.getFilter()) || FILTER_ADD_AI.equals(key.getFilter()) || FILTER_SAVE_BOARD_FILTERS.equals(key.getFilter()) || FILTER_SAVE_MY_WORK_BOARD_FILTERS.equals(key.getFilter()) || FILTER_SAVE_BOARD_PREFERENCES.equals(key.getFilter()) || FILTER_SORT_COLUMN.equals(key.getFilter()) || FILTER_SORT_MY_WORK_COLUMN.equals(key.getFilter()))
            type = 1;
        else if (FILTER_DELETE_COLUMN.equals(key.getFilter()))
            type = 3;
        else if (FILTER_SAVE_COLUMN.equals(key.getFilter()) || FILTER_UPDATE_COLUMN.equals(key.getFilter()) || FILTER_UPDATE_MY_WORK_COLUMN.equals(key.getFilter()))
            type = 1;


        return type;
    }

    /**
     * Builds the JSON body for filters that send one, reading values from mPageParams. Only
     * JSONException is caught, so a parameter of the wrong type, a missing Integer or list, or a
     * non-numeric id throws to the caller. Fetch, delete and unknown filters get null.
     */
    @Override
    public Object getPostBody(CompositeKey compositeKey) {
        JSONObject object = null;

        if (FILTER_CHANGE_AI_COLUMN.equals(compositeKey.getFilter())) {
            object = new JSONObject();
            try {
                // The team-board move sends the item, its old column, its new column and the work
                // stream. The my-work move below sends only the item and its new column.
                String activityId = (String) mPageParams.get(KEY_ACT_ID);
                String oldColumnId = (String) mPageParams.get(KEY_COLUMN_ID);
                String newColumnId = (String) mPageParams.get(KEY_NEW_COLUMN_ID);
                String teamWorkId = (String) mPageParams.get(KEY_TEAM_WORK_ID);
                object.put("act_id", activityId);
                object.put("column_id", oldColumnId);
                object.put("new_column_id", newColumnId);
                object.put("ws_id", teamWorkId);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (FILTER_CHANGE_MY_WORK_AI_COLUMN.equals(compositeKey.getFilter())) {
            object = new JSONObject();
            try {
                String activityId = (String) mPageParams.get(KEY_ACT_ID);
                String newColumnId = (String) mPageParams.get(KEY_NEW_COLUMN_ID);
                object.put("act_id", activityId);
                object.put("new_column_id", newColumnId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (FILTER_SAVE_COLUMN.equals(compositeKey.getFilter())) {
            object = new JSONObject();
            try {
                String columnName = (String) mPageParams.get(KEY_COLUMN_NAME);
                object.put("c_name", columnName);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (FILTER_UPDATE_COLUMN.equals(compositeKey.getFilter())) {
            object = new JSONObject();
            try {
                String columnName = (String) mPageParams.get(KEY_COLUMN_NAME);
                String columnId = (String) mPageParams.get(KEY_COLUMN_ID);
                object.put("c_name", columnName);
                object.put("id", columnId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (FILTER_UPDATE_MY_WORK_COLUMN.equals(compositeKey.getFilter())) {
            object = new JSONObject();
            try {
                // The my-work column rename uses "title" and "column_id" where the team board uses
                // "c_name" and "id", so the two bodies are not interchangeable.
                String columnName = (String) mPageParams.get(KEY_COLUMN_NAME);
                String columnId = (String) mPageParams.get(KEY_COLUMN_ID);
                object.put("title", columnName);
                object.put("column_id", columnId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (FILTER_ADD_AI.equals(compositeKey.getFilter())) {
            object = new JSONObject();
            try {
                // On a board of type "1", the chosen column id is sent as the item's "state".
                // Otherwise state is fixed at "1" and the column travels as "boardColumn". A
                // missing board type throws NullPointerException on equals.
                String boardType = (String) mPageParams.get(KEY_BOARD_TYPE);
                String teamWorkId = (String) mPageParams.get(KEY_TEAM_WORK_ID);
                String oldColumnId = (String) mPageParams.get(KEY_COLUMN_ID);
                String aiOwnerId = (String) mPageParams.get(KEY_SELF_ID);
                String aiDescription = (String) mPageParams.get(KEY_DESCRIPTION);
                if (boardType.equals("1"))
                    object.put("state", oldColumnId);
                else {
                    object.put("state", "1");
                    object.put("boardColumn", oldColumnId);
                }
                object.put("assign", aiOwnerId);
                object.put("description", aiDescription);
                object.put("workstream", teamWorkId);
                // With org.json, putting a null value removes the key, so the body carries no
                // due_date entry at all.
                object.put("due_date", null);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (FILTER_SAVE_BOARD_FILTERS.equals(compositeKey.getFilter())) {
            object = new JSONObject();
            try {
                String subActions = (String) mPageParams.get(KEY_SUB_ACTIONS);
                String highlightMyItems = (String) mPageParams.get(KEY_HIGHLIGHT_MY_ITEMS);
                // The cast unboxes an Integer, so done_items is sent as a JSON number, unlike the
                // string fields beside it.
                int doneItems = (Integer) mPageParams.get(KEY_DONE_ITEMS);

                object.put("subaction", subActions);
                object.put("highlighted_my_items", highlightMyItems);
                object.put("done_items", doneItems);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (FILTER_SAVE_MY_WORK_BOARD_FILTERS.equals(compositeKey.getFilter())) {
            object = new JSONObject();
            try {
                String subActions = (String) mPageParams.get(KEY_SUB_ACTIONS);
                mPageParams.get(KEY_HIGHLIGHT_MY_ITEMS);
                // The my-work board always sends highlighted_my_items as "0" and hide_done_items
                // as "0", whatever the caller stored under KEY_HIGHLIGHT_MY_ITEMS.
                String highlightMyItems = "0";
                int doneItems = (Integer) mPageParams.get(KEY_DONE_ITEMS);

                object.put("subaction", subActions);
                object.put("highlighted_my_items", highlightMyItems);
                object.put("done_items", doneItems);
                object.put("hide_done_items", "0");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (FILTER_SAVE_BOARD_PREFERENCES.equals(compositeKey.getFilter())) {
            object = new JSONObject();
            try {
                String tagId = (String) mPageParams.get(KEY_TAG_ID);
                String teamId = (String) mPageParams.get(KEY_TEAM_ID);
                String pauseVisible = (String) mPageParams.get(KEY_PAUSE_VISIBLE);
                String nextVisible = (String) mPageParams.get(KEY_NEXT_VISIBLE);

                object.put("tagId", tagId);
                object.put("teamId", teamId);
                object.put("pause_visible", pauseVisible);
                object.put("next_visible", nextVisible);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (FILTER_SORT_COLUMN.equals(compositeKey.getFilter())) {
            object = new JSONObject();
            try {
                String workstreamId = (String) mPageParams.get(KEY_TEAM_WORK_ID);
                String columnId = (String) mPageParams.get(KEY_COLUMN_ID);
                // The new order is taken from the list's order. Example: entries with object ids
                // "12" then "7" give ids [12, 7]. A null list or a non-numeric id throws, and
                // neither is caught here.
                ArrayList<WBBaseEntry> idList = (ArrayList<WBBaseEntry>) mPageParams.get(KEY_ID_LIST);
                JSONArray ids = new JSONArray();

                for (int i = 0; i < idList.size(); i++) {
                    ids.put(i, Integer.parseInt(idList.get(i).getObjectId()));

                }

                object.put("ws_id", workstreamId);
                object.put("column_id", columnId);
                object.put("ids", ids);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (FILTER_SORT_MY_WORK_COLUMN.equals(compositeKey.getFilter())) {
            object = new JSONObject();
            try {
                String columnId = (String) mPageParams.get(KEY_COLUMN_ID);
                ArrayList<WBBaseEntry> idList = (ArrayList<WBBaseEntry>) mPageParams.get(KEY_ID_LIST);
                JSONArray ids = new JSONArray();

                for (int i = 0; i < idList.size(); i++) {
                    ids.put(i, Integer.parseInt(idList.get(i).getObjectId()));

                }

                object.put("column_id", columnId);
                object.put("ids", ids);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Null for every filter that matched no branch above.
        return object;
    }

    /**
     * Null until a board response with a non-empty body has been parsed. After a failed parse it
     * may hold a partly filled model.
     */
    public BoardViewModel getBoardViewModel() {
        return mBoardViewModel;
    }

    /**
     * Null until a work-stream response has been parsed with data.
     */
    public List<WorkStream> getWorkStreamList() {
        return workStreamList;
    }
}
