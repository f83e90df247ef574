/*
 * Maps each request filter string to an endpoint URL, a request type, an optional JSON body and a
 * cache file name, then parses the matching server response into fields that callers read back
 * through getters. Callers put request values into the inherited mPageParams map under the KEY_
 * constants and choose a CompositeKey filter; getUrl, getRequestType, getPostBody and
 * getCacheFileName all branch on that same filter. handleData sends each response, by its filter,
 * to at most one parse method, and that method fills one field such as mActionItem or
 * aiCommentList. Fields persist between requests, so a getter returns the result of the last parse
 * for its filter. The JSON-reading parsers print any exception, so bad input leaves a field empty,
 * null or at its earlier value instead of throwing.
 */
package com.brilalor.android.app.teamwork;

import android.text.TextUtils;

import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.DataController;
import com.torvozo.corelibrary.core.network.NetworkResponse;
import com.brilalor.android.app.WBJsonDataController;
import com.brilalor.android.app.actionitem.AICommentModel;
import com.brilalor.android.app.actionitem.ActionItemDetailModel;
import com.brilalor.android.app.actionitem.LoopMemberModel;
import com.brilalor.android.app.actionitem.SubAIListModel;
import com.brilalor.android.app.actionitem.SubAIModel;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.model.ActionItemWSListInfoData;
import com.brilalor.android.app.model.Attachment;
import com.brilalor.android.app.model.Member;
import com.brilalor.android.app.model.WorkStreamMemberData;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance can serve many filters at once, because each kind of response has its own field. A
 * response of one kind never overwrites the data held for another.
 */
public class ActionItemController extends WBJsonDataController {

    /**
     * Both team-work list filters share one URL template, one parser and one cache-name rule. They
     * differ only in the filter string itself; the state in the query comes from KEY_STATE, not
     * from which filter is used.
     */
    public static final String FILTER_FETCH_AIS_FOR_TEAM_WORK = "ai_team_work";
    public static final String FILTER_FETCH_AIS_FOR_TEAM_WORK_DONE = "ai_team_work_done";

    /**
     * These filters are compared with equals in handleData, getUrl, getRequestType, getPostBody
     * and getCacheFileName. A new filter must be added to each method it needs, or getUrl returns
     * an empty string and getRequestType returns -1 for it. FILTER_UPDATE_AI_STATE has no
     * handleData branch, so its response is not parsed.
     */
    public static final String FILTER_PING_AI = "ping_ai";
    public static final String FILTER_UPDATE_AI_STATE = "update_ai_state";
    public static final String FILTER_UPDATE_AI = "update_ai";
    public static final String FILTER_CREATE_AI = "create_ai";
    public static final String FILTER_FETCH_ACTION_ITEM = "fetch_ai";
    public static final String FILTER_FETCH_ACTION_ITEM_COMMENTS = "fetch_action_items_comments";

    /**
     * Add and reply share one endpoint and one request type, and differ only in the parentId that
     * getPostBody sends. Add has no handleData branch, so its response is ignored. Edit, delete
     * and reply responses are read but nothing is stored from them.
     */
    public static final String FILTER_EDIT_ACTION_ITEM_COMMENT = "edit_action_item_comment";
    public static final String FILTER_DELETE_ACTION_ITEM_COMMENT = "delete_action_item_comment";
    public static final String FILTER_REPLY_ACTION_ITEM_COMMENT = "reply_action_item_comment";
    public static final String FILTER_ADD_ACTION_ITEM_COMMENT = "add_action_item_comment";

    /**
     * Both member filters are fetches. The assignee one takes its search term from
     * KEY_ASSIGNEE_TERM, and getCacheFileName gives it no cache name, so each search goes to the
     * server.
     */
    public static final String FILTER_FETCH_WORKSTREAM_MEMBER_DATA = "tw_ws_mem";
    public static final String FILTER_FETCH_ASSIGNEE_MEMBER_DATA = "tw_assignee_mem";

    public static final String FILTER_DELETE_ACTION_ITEM = "delete_ai";

    /**
     * The fetch filter fills mSubAIListModel. Add, update and delete only send data; nothing from
     * their responses is kept.
     */
    public static final String FILTER_FETCH_SUB_ACTION_ITEMS = "tw_fetch_sub_ai";
    public static final String FILTER_ADD_SUB_ACTION_ITEM = "add_sub_ai";
    public static final String FILTER_UPDATE_SUB_ACTION_ITEM = "update_sub_ai";
    public static final String FILTER_DELETE_SUB_ACTION_ITEM = "delete_sub_ai";

    /**
     * Fetching looped members and fetching add-to-loop candidates fill separate lists. Adding to
     * and deleting from the loop send data, and handleData skips their responses on purpose.
     */
    public static final String FILTER_FETCH_LOOPED_MEMBERS = "tw_fetch_looped_members";
    public static final String FILTER_ADD_MEMBER_TO_LOOP = "add_member_to_loop";
    public static final String FILTER_DELETE_MEMBER_FROM_LOOP = "delete_member_from_loop";
    public static final String FILTER_FETCH_ADD_TO_LOOP_MEMBERS = "tw_fetch_add_to_loop_mem";

    public static final String FILTER_FETCH_ATTACHMENTS = "tw_attachments";

    public static final String TYPE_ACTION_ITEM = "action_item";

    /**
     * Cache-name prefixes joined with the action item id in getCacheFileName. For example, id 42
     * gives tw_ai42 for the item and tw_ai_comments42 for its comments.
     */
    public static final String FILE_NAME = "tw_ai";
    public static final String FILE_NAME_COMMENTS = "tw_ai_comments";

    /**
     * Keys into mPageParams. The type each key must hold depends on the filter. getPostBody casts
     * KEY_AI_ID to int for a ping, getCacheFileName casts it to Integer for comments, and most
     * other branches cast it to String. A value of the wrong type throws ClassCastException at the
     * cast.
     */
    public static final String KEY_TEAM_WORK_ID = "team_work_id";
    public static final String KEY_STATE = "state";
    public static final String KEY_AI_ID = "ai_id";
    public static final String KEY_COMMENT_ID = "comment_id";
    public static final String KEY_COMMENT_STRING = "comment_string";
    public static final String KEY_PARENT_COMMENT_ID = "parent_comment_id";
    public static final String KEY_SUB_AI_ID = "sub_ai_id";
    public static final String KEY_SUB_AI_DESCRIPTION = "sub_ai_descrition";
    public static final String KEY_SUB_AI_CHECKED = "sub_ai_checked";
    public static final String KEY_MEMBER_ID = "member_id";
    public static final String KEY_ASSIGNEE_TERM = "assignee_term";

    /**
     * URL templates that getUrl fills with String.format. Each %s takes a value from mPageParams
     * in the order shown, so team work 7 with state 1 gives .../getAllAIByWs/7?state=1.
     * String.format inserts values exactly as given and does not URL-encode them.
     */
    private String URL_FETCH_ACTION_ITEMS_FOR_TEAM_WORK = AppConstants.URL_MAIN + "/wb/index.php/api/getAllAIByWs/%s?state=%s";
    private String URL_PING_ACTION_ITEM = AppConstants.URL_MAIN + "/wb/index.php/api/ai_ping";
    private String URL_UPDATE_ACTION_ITEM_STATE = AppConstants.URL_MAIN + "/wb/index.php/api/ai_update_state/%s";

    /**
     * Updating and fetching a single action item use the same path template. Only the request type
     * from getRequestType tells the two requests apart.
     */
    private String URL_UPDATE_ACTION_ITEM = AppConstants.URL_MAIN + "/wb/api/v2/activity/%s";
    private String URL_CREATE_ACTION_ITEM = AppConstants.URL_MAIN + "/wb/api/v2/activity/add";
    private String URL_FETCH_ACTION_ITEM = AppConstants.URL_MAIN + "/wb/api/v2/activity/%s";
    private String URL_FETCH_ACTION_ITEM_COMMENTS = AppConstants.URL_MAIN + "/wb/api/v2/activity/aiComments/%s";
    private String URL_EDIT_ACTION_ITEM_COMMENT = AppConstants.URL_MAIN + "/wb/api/v1/activity/editcomment";
    private String URL_DELETE_ACTION_ITEM_COMMENT = AppConstants.URL_MAIN + "/wb/index.php/api/comment_delete";
    private String URL_REPLY_ACTION_ITEM_COMMENT = AppConstants.URL_MAIN + "/wb/index.php/api/ai_addComment";

    private String URL_DELETE_AI = AppConstants.URL_MAIN + "/wb/api/v2/activity/deleteai/%s";

    private String URL_FETCH_WORKSTREAM_MEMBER = AppConstants.URL_MAIN + "/wb/api/v2/activity/allmyworkstreams";
    /**
     * Sub item delete puts both ids in the query string. Add and update post to the same base path
     * and send their ids in the body from getPostBody.
     */
    private String URL_DELETE_SUB_AI = AppConstants.URL_MAIN + "/wb/api/v2/activity/checklists?aid=%s&subTaskId=%s";
    private String URL_FETCH_SUB_AI = AppConstants.URL_MAIN + "/wb/api/v2/activity/checklists/%s";
    private String URL_ADD_SUB_AI = AppConstants.URL_MAIN + "/wb/api/v2/activity/checklists";
    private String URL_UPDATE_SUB_AI = AppConstants.URL_MAIN + "/wb/api/v2/activity/checklists";

    private String URL_FETCH_LOOPED_MEMBERS = AppConstants.URL_MAIN + "/wb/api/v2/activity/loopmembers/%s";
    private String URL_ADD_MEMBER_TO_LOOP = AppConstants.URL_MAIN + "/wb/api/v2/activity/addLoopMember";
    /**
     * Loop deletion takes the action item id and member id in that order, matching the two %s
     * placeholders.
     */
    private String URL_DELETE_MEMBER_FROM_LOOP = AppConstants.URL_MAIN + "/wb/api/v2/activity/deleteLoopMember?aid=%s&memId=%s";
    private String URL_FETCH_ADD_TO_LOOP_MEMBERS = AppConstants.URL_MAIN + "/wb/api/v1/activity/OrganizatinUserList";
    /**
     * The assignee search term is appended as the s query value. Spaces or symbols in it reach the
     * URL unchanged.
     */
    private String URL_FETCH_ASSIGNEE_MEMBERS = AppConstants.URL_MAIN + "/wb/api/v1/activity/searchOrgUserList?s=%s";

    private String URL_FETCH_ATTACHMENTS = AppConstants.URL_MAIN + "/wb/api/v2/activity/attachments/%s";

    /**
     * Set by parseAI. handleData clears it before each fetch, and parseAI clears it again on any
     * non-JSON exception. A null after FILTER_FETCH_ACTION_ITEM means the body was empty, had no
     * data object, or failed part-way through.
     */
    private ActionItemDetailModel mActionItem;
    /**
     * Package-private and never cleared in handleData. parseAIComments replaces it with a new list
     * as soon as the body parses as JSON, so an empty list means the server sent no comments. A
     * body that is not JSON keeps the previous list.
     */
    ArrayList<WBBaseEntry> aiCommentList = null;

    /**
     * Replaced by each parse of either team-work list filter, but not cleared first. A body that
     * is not JSON leaves the earlier list in place.
     */
    private ActionItemWSListInfoData mActionItemWSListInfoData = null;

    private WorkStreamMemberData mWorkstreamMemberData = null;

    /**
     * Cleared before each sub-item fetch and rebuilt by parseSubAIs. When the checklist object is
     * absent, it stays null.
     */
    private SubAIListModel mSubAIListModel;


    /**
     * Each list stays null when its response has no entries, because the parsers create a list
     * only for a non-empty array. Callers must check for null; an empty list never appears here.
     */
    private ArrayList<WBBaseEntry> mLoopedMemberList;
    private ArrayList<WBBaseEntry> mAddToLoopMemberList;
    private ArrayList<WBBaseEntry> mAssigneeMemberList;

    private ArrayList<WBBaseEntry> mAttachmentList;


    /**
     * Empty until a create response carries data.id. handleData resets it to empty before each
     * create parse, so a stale id from an earlier create never survives a failed one.
     */
    private String mNewlyCreatedAIId = "";


    /**
     * Calls the base handler first, then sends the response body to the parser for its filter.
     * Most fetch branches clear their field first, so a failed parse cannot leave data from a
     * different item. Filters without a branch here are ignored. It always returns true, even when
     * parsing fails.
     */
    @Override
    public boolean handleData(NetworkResponse response) {
        super.handleData(response);
        // The response id is cast to CompositeKey. The request must have been issued with one, or
        // the cast throws before any parsing starts.
        CompositeKey compositeKey = (CompositeKey) response.getResponseId();

        String resp = response.getResponse();
        // This branch does not reset mActionItemWSListInfoData, unlike the other fetch branches,
        // so a body that is not JSON leaves the previous list data in place.
        if (FILTER_FETCH_AIS_FOR_TEAM_WORK_DONE.equals(compositeKey.getFilter()) || FILTER_FETCH_AIS_FOR_TEAM_WORK.equals(compositeKey.getFilter())) {
            parseAIFetched(resp);
        } else if (FILTER_PING_AI.equals(compositeKey.getFilter())) {
            parseAIPing(resp);
        } else if (FILTER_FETCH_ACTION_ITEM.equals(compositeKey.getFilter())) {
            // Cleared first so that a failed parse is seen by getActionItem as null, not as the
            // previously opened item.
            mActionItem = null;
            parseAI(resp);
        } else if (FILTER_FETCH_ACTION_ITEM_COMMENTS.equals(compositeKey.getFilter())) {
            parseAIComments(resp);
        } else if (FILTER_DELETE_ACTION_ITEM_COMMENT.equals(compositeKey.getFilter())) {
            parseCommentDeleted(resp);
        } else if (FILTER_EDIT_ACTION_ITEM_COMMENT.equals(compositeKey.getFilter())) {
            parseCommentEdited(resp);
        } else if (FILTER_REPLY_ACTION_ITEM_COMMENT.equals(compositeKey.getFilter())) {
            parseCommentReply(resp);
        } else if (FILTER_FETCH_WORKSTREAM_MEMBER_DATA.equals(compositeKey.getFilter())) {
            mWorkstreamMemberData = null;
            parseWorkstreamMemberData(resp);
        } else if (FILTER_DELETE_ACTION_ITEM.equals(compositeKey.getFilter())) {
            parseDeleteAI(resp);
        } else if (FILTER_FETCH_SUB_ACTION_ITEMS.equals(compositeKey.getFilter())) {
            mSubAIListModel = null;
            parseSubAIs(resp);
        } else if (FILTER_ADD_SUB_ACTION_ITEM.equals(compositeKey.getFilter())) {
            parseSubAIAdded(resp);
        } else if (FILTER_DELETE_SUB_ACTION_ITEM.equals(compositeKey.getFilter())) {
            parseSubAIDeleted(resp);
        } else if (FILTER_UPDATE_SUB_ACTION_ITEM.equals(compositeKey.getFilter())) {
            parseSubAIUpdated(resp);
        } else if (FILTER_FETCH_LOOPED_MEMBERS.equals(compositeKey.getFilter())) {
            mLoopedMemberList = null;
            parseLoopedMemberList(resp);
        } else if (FILTER_FETCH_ATTACHMENTS.equals(compositeKey.getFilter())) {
            mAttachmentList = null;
            parseAttachmentList(resp);
        } else if (FILTER_ADD_MEMBER_TO_LOOP.equals(compositeKey.getFilter())
                || FILTER_DELETE_MEMBER_FROM_LOOP.equals(compositeKey.getFilter())
                || FILTER_UPDATE_AI.equals(compositeKey.getFilter())
                ) {
            // These responses carry nothing to parse.
        } else if (FILTER_CREATE_AI.equals(compositeKey.getFilter())) {
            // Reset to empty so getNewlyCreatedAIId reports nothing when this create's response
            // has no id.
            mNewlyCreatedAIId = "";
            parseAICreated(resp);
        } else if (FILTER_FETCH_ADD_TO_LOOP_MEMBERS.equals(compositeKey.getFilter())) {

            mAddToLoopMemberList = null;
            parseAddToLoopMemberList(resp);
        } else if (FILTER_FETCH_ASSIGNEE_MEMBER_DATA.equals(compositeKey.getFilter())) {

            mAssigneeMemberList = null;
            parseAssigneeMemberList(resp);
        }
        return true;
    }

    /**
     * Reads data.id from a create response. For example, {"data":{"id":"55"}} sets
     * mNewlyCreatedAIId to 55. optString returns an empty string when id is absent, so the field
     * stays empty.
     */
    private void parseAICreated(String resp) {
        try {
            if (!TextUtils.isEmpty(resp)) {
                JSONObject jsonObject = new JSONObject(resp);
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    mNewlyCreatedAIId = data.optString("id");
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds Member rows from data.data, an array of users with camel-case firstName, lastName and
     * userPic keys. Rows start unselected and use the AI_ADD_TO_LOOP row type, the same as
     * parseAddToLoopMemberList, so both lists carry identical rows. The list is created only when
     * the array has at least one element.
     */
    private void parseAssigneeMemberList(String resp) {
        try {
            if (!TextUtils.isEmpty(resp)) {
                JSONObject jsonObject = new JSONObject(resp);
                JSONObject data = jsonObject.optJSONObject("data");

                if (data != null) {
                    JSONArray dataArray = data.optJSONArray("data");

                    if (dataArray != null && dataArray.length() > 0) {
                        mAssigneeMemberList = new ArrayList<WBBaseEntry>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            // A non-object element gives null here, and reading it on the next
                            // line throws. The outer catch then ends the loop and keeps the rows
                            // already added.
                            JSONObject jsonObject1 = dataArray.optJSONObject(i);

                            String id = jsonObject1.optString("id");
                            String firstName = jsonObject1.optString("firstName");
                            String lastName = jsonObject1.optString("lastName");
                            String imageUrl = jsonObject1.optString("userPic");

                            Member loopedUser = new Member();
                            loopedUser.setSelected(false);
                            loopedUser.setObjectId(id);
                            loopedUser.setRowType(WBBaseEntry.RowType.AI_ADD_TO_LOOP.ordinal());
                            loopedUser.setImageUrl(imageUrl);

                            // The name is first and last name joined by a space. A missing part
                            // becomes an empty string, so a user with only firstName Ann is stored
                            // as "Ann " with a trailing space.
                            loopedUser.setName(firstName + " " + lastName);
                            mAssigneeMemberList.add(loopedUser);
                        }
                    }
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same parsing as parseAssigneeMemberList, but it fills mAddToLoopMemberList. The two lists
     * come from different endpoints but share the same response layout.
     */
    private void parseAddToLoopMemberList(String resp) {
        try {
            if (!TextUtils.isEmpty(resp)) {
                JSONObject jsonObject = new JSONObject(resp);
                JSONObject data = jsonObject.optJSONObject("data");

                if (data != null) {
                    JSONArray dataArray = data.optJSONArray("data");

                    if (dataArray != null && dataArray.length() > 0) {
                        mAddToLoopMemberList = new ArrayList<WBBaseEntry>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jsonObject1 = dataArray.optJSONObject(i);

                            String id = jsonObject1.optString("id");
                            String firstName = jsonObject1.optString("firstName");
                            String lastName = jsonObject1.optString("lastName");
                            String imageUrl = jsonObject1.optString("userPic");

                            Member loopedUser = new Member();
                            loopedUser.setSelected(false);
                            loopedUser.setObjectId(id);
                            loopedUser.setRowType(WBBaseEntry.RowType.AI_ADD_TO_LOOP.ordinal());
                            loopedUser.setImageUrl(imageUrl);

                            loopedUser.setName(firstName + " " + lastName);
                            mAddToLoopMemberList.add(loopedUser);
                        }
                    }
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads data.loopMembers. Its keys are lower-case firstname, lastname and picture, unlike the
     * camel-case keys of the add-to-loop response. Rows use AI_LOOPED_USER, and unlike the
     * add-to-loop rows they never call setSelected.
     */
    private void parseLoopedMemberList(String resp) {
        try {
            if (!TextUtils.isEmpty(resp)) {
                JSONObject jsonObject = new JSONObject(resp);
                JSONObject data = jsonObject.optJSONObject("data");

                if (data != null) {
                    JSONArray loopMembersArray = data.optJSONArray("loopMembers");

                    if (loopMembersArray != null && loopMembersArray.length() > 0) {
                        mLoopedMemberList = new ArrayList<WBBaseEntry>();
                        for (int i = 0; i < loopMembersArray.length(); i++) {
                            JSONObject jsonObject1 = loopMembersArray.optJSONObject(i);

                            String id = jsonObject1.optString("id");
                            String firstName = jsonObject1.optString("firstname");
                            String lastName = jsonObject1.optString("lastname");
                            String imageUrl = jsonObject1.optString("picture");

                            Member loopedUser = new Member();
                            loopedUser.setObjectId(id);
                            loopedUser.setRowType(WBBaseEntry.RowType.AI_LOOPED_USER.ordinal());
                            loopedUser.setImageUrl(imageUrl);

                            loopedUser.setName(firstName + " " + lastName);
                            mLoopedMemberList.add(loopedUser);
                        }
                    }
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Reads attachments from data.data using the keys fullpath, name and userName. These differ
     * from the path, filename and owner_name keys of the attachments embedded in parseAI.
     * Non-object elements are skipped, not thrown on, and no id or creation time is set here.
     */
    private void parseAttachmentList(String resp) {
        try {
            if (!TextUtils.isEmpty(resp)) {
                JSONObject jsonObject = new JSONObject(resp);
                JSONObject data = jsonObject.optJSONObject("data");

                if (data != null) {
                    JSONArray attachmentsArray = data.optJSONArray("data");

                    if (attachmentsArray != null && attachmentsArray.length() > 0) {
                        mAttachmentList = new ArrayList<WBBaseEntry>();
                        for (int i = 0; i < attachmentsArray.length(); i++) {
                            JSONObject jsonObject1 = attachmentsArray.optJSONObject(i);

                            if (jsonObject1 != null) {
                                Attachment attachment = new Attachment();

                                String path = jsonObject1.optString("fullpath");
                                String fileName = jsonObject1.optString("name");
                                String ownerName = jsonObject1.optString("userName");

                                attachment.setPath(path);
                                attachment.setFileName(fileName);
                                attachment.setOwnerName(ownerName);
                                attachment.setRowType(WBBaseEntry.RowType.AI_ATTACHMENT.ordinal());
                                mAttachmentList.add(attachment);
                            }
                        }
                    }
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    private void parseSubAIUpdated(String resp) {
    }

    private void parseSubAIDeleted(String resp) {
        try {
            if (TextUtils.isEmpty(resp) == false) {
                JSONObject jsonObject = new JSONObject(resp);
                jsonObject.optJSONObject("data");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseSubAIAdded(String resp) {
        try {
            if (TextUtils.isEmpty(resp) == false) {
                JSONObject jsonObject = new JSONObject(resp);
                jsonObject.optJSONObject("data");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a SubAIListModel from data.checklist. Both counts are stored exactly as the server
     * sends them and are not computed from the array. For example, completedChecklistCount 2 and
     * checklistCount 5 are kept even if checklistDetails holds three items. The model is built
     * even for an empty array, with a null list.
     */
    private void parseSubAIs(String resp) {
        try {
            if (TextUtils.isEmpty(resp) == false) {
                JSONObject jsonObject = new JSONObject(resp);
                JSONObject data = jsonObject.optJSONObject("data");

                if (data != null) {

                    // If checklist is absent, optJSONObject returns null and the next line throws.
                    // The catch then leaves mSubAIListModel null, as handleData set it.
                    JSONObject checkList = data.optJSONObject("checklist");

                    int completedChecklistCount = checkList.optInt("completedChecklistCount");
                    int checklistCount = checkList.optInt("checklistCount");

                    JSONArray subAIArray = checkList.optJSONArray("checklistDetails");

                    ArrayList<WBBaseEntry> subAIList = null;
                    if (subAIArray != null && subAIArray.length() > 0) {
                        subAIList = new ArrayList<WBBaseEntry>();

                        for (int i = 0; i < subAIArray.length(); i++) {
                            JSONObject subAIObj = subAIArray.optJSONObject(i);

                            String id = subAIObj.optString("id");
                            String parent = subAIObj.optString("parent");
                            String description = subAIObj.optString("desc");
                            // optBoolean returns false for a missing or non-boolean checked value,
                            // so such an item shows as unchecked.
                            boolean subAIChecked = subAIObj.optBoolean("checked");

                            SubAIModel subAI = new SubAIModel();
                            subAI.setObjectId(id);
                            subAI.setParent(parent);
                            subAI.setDescription(description);
                            subAI.setSubAIChecked(subAIChecked);
                            subAI.setRowType(WBBaseEntry.RowType.AI_SUB_AI.ordinal());
                            subAIList.add(subAI);
                        }
                    }

                    mSubAIListModel = new SubAIListModel();
                    mSubAIListModel.setCompletedChecklistCount(completedChecklistCount);
                    mSubAIListModel.setChecklistCount(checklistCount);
                    mSubAIListModel.setSubAIList(subAIList);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseDeleteAI(String resp) {
        try {
            if (TextUtils.isEmpty(resp) == false) {
                JSONObject jsonObject = new JSONObject(resp);
                jsonObject.optJSONObject("data");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the nested data.data object to JsonParser, then stores default_personal_ws_id from
     * that same object on the result. A body without both data levels leaves the field null, as
     * handleData set it.
     */
    private void parseWorkstreamMemberData(String resp) {
        try {
            if (TextUtils.isEmpty(resp) == false) {
                JSONObject jsonObject = new JSONObject(resp);
                JSONObject data = jsonObject.optJSONObject("data");

                if (data != null) {
                    JSONObject object = data.optJSONObject("data");

                    if (object != null) {
                        mWorkstreamMemberData = JsonParser.parseWorkStreamMemberData(object);
                        mWorkstreamMemberData.setDefaultWSId(object.optString("default_personal_ws_id"));
                    }
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseCommentReply(String resp) {
        try {
            if (TextUtils.isEmpty(resp) == false) {
                JSONObject jsonObject = new JSONObject(resp);
                jsonObject.optJSONObject("data");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseCommentEdited(String resp) {
        try {
            if (TextUtils.isEmpty(resp) == false) {
                JSONObject jsonObject = new JSONObject(resp);
                jsonObject.optJSONObject("data");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseCommentDeleted(String resp) {
        try {
            if (TextUtils.isEmpty(resp) == false) {
                JSONObject jsonObject = new JSONObject(resp);
                jsonObject.optJSONObject("data");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseAIPing(String resp) {
    }

    /**
     * Flattens a two-level comment tree into one list in which each parent comes right before its
     * children. Parents are taken in reverse server order and children in server order. For
     * parents A then B, where B has child b1, the list becomes B, b1, A. Row types mark which
     * entries are parents and which are children.
     */
    private void parseAIComments(String resp) {
        try {
            if (TextUtils.isEmpty(resp) == false) {
                JSONObject jsonObject = new JSONObject(resp);
                JSONArray data = jsonObject.optJSONArray("data");
                // Created before the array check, so a valid body without data still produces an
                // empty list rather than the previous one.
                aiCommentList = new ArrayList<WBBaseEntry>();
                if (data != null && data.length() > 0) {

                    JSONArray reversedDataArray = reverseDataArray(data);

                    for (int i = 0; i < reversedDataArray.length(); i++) {

                        JSONObject parentObject = reversedDataArray.optJSONObject(i);

                        // Null entries come from non-object elements, which reverseDataArray
                        // passes through as null; they are skipped along with their children.
                        if (parentObject != null) {
                            WBBaseEntry parentComment = parseComment(parentObject, WBBaseEntry.RowType.AI_PARENT_COMMENT.ordinal());
                            aiCommentList.add(parentComment);

                            JSONArray childArray = parentObject.optJSONArray("child");

                            if (childArray != null) {

                                for (int j = 0; j < childArray.length(); j++) {
                                    // Unlike parents, children are not checked for null. A
                                    // non-object child makes parseComment throw, and the catch
                                    // ends parsing with the entries added so far.
                                    JSONObject object1 = childArray.optJSONObject(j);

                                    WBBaseEntry childComment = parseComment(object1, WBBaseEntry.RowType.AI_CHILD_COMMENT.ordinal());
                                    aiCommentList.add(childComment);
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies one comment's fields into an AICommentModel with the given row type. canedit and
     * candelete are read with optInt, so a missing or non-numeric flag becomes 0. Every parsed
     * comment starts in update_mode, and a null object throws on the first read.
     */
    private WBBaseEntry parseComment(JSONObject object, int rowType) {
        AICommentModel aiComment = new AICommentModel();
        String objectId = object.optString("id");
        String comment = object.optString("comment");
        String ownerId = object.optString("oid");
        String commentor = object.optString("commenter");
        String date = object.optString("date");
        String dateString = object.optString("dateString");
        String parentId = object.optString("parent");

        int canEditComment = object.optInt("canedit");
        int canDeleteComment = object.optInt("candelete");
        String userImageUrl = object.optString("picture");


        aiComment.setObjectId(objectId);
        aiComment.setComment(comment);
        aiComment.setOwnerId(ownerId);
        aiComment.setCommenter(commentor);
        aiComment.setDate(date);
        aiComment.setDateString(dateString);
        aiComment.setParent(parentId);

        aiComment.setCanEdit(canEditComment);
        aiComment.setCanDelete(canDeleteComment);
        aiComment.setRowType(rowType);
        aiComment.setImageUrl(userImageUrl);

        aiComment.setCommentMode("update_mode");

        return aiComment;
    }

    /**
     * Returns a new array holding the same elements in reverse order; the input is left unchanged.
     * Elements that are not objects become null through optJSONObject and are stored as null. An
     * empty input gives an empty array.
     */
    private JSONArray reverseDataArray(JSONArray data) {

        JSONArray reversedDataArray = new JSONArray();

        for (int i = data.length() - 1; i >= 0; i--) {
            reversedDataArray.put(data.optJSONObject(i));
        }
        return reversedDataArray;
    }

    /**
     * Builds the full ActionItemDetailModel from one data object, including the nested owner, ws
     * and checklist objects and the loopMembers and attachments arrays. All values are read first
     * and set on the model at the end. Any exception part-way through reaches the generic catch,
     * which clears mActionItem, so callers never see a half-filled item.
     */
    private void parseAI(String resp) {
        try {
            if (TextUtils.isEmpty(resp) == false) {
                JSONObject jsonObject = new JSONObject(resp);
                JSONObject data = jsonObject.optJSONObject("data");

                if (data != null) {
                    mActionItem = new ActionItemDetailModel();
                    String id = data.optString("id");
                    String description = data.optString("description");
                    data.optString("create_at");
                    data.optString("last_mod");
                    String state = data.optString("state");
                    String rag = data.optString("rag");
                    String priority = data.optString("priority");
                    String notes = data.optString("note");
                    String due_date = data.optString("due_date");
                    String effort = data.optString("effort");
                    String parent = data.optString("parent");
                    int commentsCount = data.optInt("comments_count");
                    // The edit flag arrives as a string, and only exactly "1" enables editing.
                    // "true", "01" or a missing key all give false.
                    String canEdit = data.optString("canEditAI");

                    boolean canEditAI = false;
                    if (!TextUtils.isEmpty(canEdit) && canEdit.equals("1")) {
                        canEditAI = true;
                    }

                    // owner, ws and checklist must all be present. optJSONObject returns null for
                    // a missing key, the next read throws, and the generic catch clears
                    // mActionItem.
                    JSONObject owner = data.optJSONObject("owner");
                    String ownerId = owner.optString("id");
                    String fullName = owner.optString("fullName");

                    JSONObject ws = data.optJSONObject("ws");
                    String wsId = ws.optString("id");
                    String wsName = ws.optString("name");
                    String wsTeamId = ws.optString("team_id");
                    String wsTeamName = ws.optString("team_name");
                    // column_id is read with optInt, so a missing or non-numeric value becomes 0,
                    // while the other ws fields default to empty strings.
                    int wsColumnId = ws.optInt("column_id");
                    String wsColumnName = ws.optString("column_name");

                    JSONObject checkList = data.optJSONObject("checklist");

                    int completedChecklistCount = checkList.optInt("completedChecklistCount");
                    int checklistCount = checkList.optInt("checklistCount");

                    // Sub items here also read state, but unlike parseSubAIs they set no parent
                    // and no row type. Non-object elements are skipped.
                    JSONArray subAIArray = checkList.optJSONArray("checklistDetails");

                    ArrayList<WBBaseEntry> subAIList = null;
                    if (subAIArray != null && subAIArray.length() > 0) {
                        subAIList = new ArrayList<WBBaseEntry>();

                        for (int i = 0; i < subAIArray.length(); i++) {
                            JSONObject subAIObj = subAIArray.optJSONObject(i);

                            if (subAIObj != null) {
                                String subObjectId = subAIObj.optString("id");
                                String subDescription = subAIObj.optString("desc");
                                boolean subAIChecked = subAIObj.optBoolean("checked");
                                String subAIState = subAIObj.optString("state");

                                SubAIModel subAI = new SubAIModel();
                                subAI.setObjectId(subObjectId);
                                subAI.setDescription(subDescription);
                                subAI.setSubAIChecked(subAIChecked);
                                subAI.setSubAIState(subAIState);
                                subAIList.add(subAI);
                            }
                        }
                    }


                    // Stays null when loopMembers is missing or empty, and the model then gets a
                    // null list.
                    ArrayList<WBBaseEntry> loopMemberList = null;

                    JSONArray loopMembersArray = data.optJSONArray("loopMembers");

                    if (loopMembersArray != null && loopMembersArray.length() > 0) {
                        loopMemberList = new ArrayList<WBBaseEntry>();

                        for (int i = 0; i < loopMembersArray.length(); i++) {
                            JSONObject loopMemObj = loopMembersArray.optJSONObject(i);

                            if (loopMemObj != null) {
                                String loopedMemberId = loopMemObj.optString("id");
                                String loopedMemberFirstname = loopMemObj.optString("firstname");
                                String loopedMemberLastname = loopMemObj.optString("lastname");
                                String picture = loopMemObj.optString("picture");

                                // LoopMemberModel keeps first and last names separately, unlike
                                // the Member rows from parseLoopedMemberList, which hold one
                                // joined name.
                                LoopMemberModel loopMember = new LoopMemberModel();
                                loopMember.setObjectId(loopedMemberId);
                                loopMember.setFirstName(loopedMemberFirstname);
                                loopMember.setLastName(loopedMemberLastname);
                                loopMember.setImageUrl(picture);

                                loopMemberList.add(loopMember);
                            }
                        }
                    }


                    ArrayList<Attachment> attachmentList = null;
                    JSONArray attachmentsArray = data.optJSONArray("attachments");

                    if (attachmentsArray != null && attachmentsArray.length() > 0) {
                        attachmentList = new ArrayList<Attachment>();

                        for (int i = 0; i < attachmentsArray.length(); i++) {
                            JSONObject attachmentObj = attachmentsArray.optJSONObject(i);

                            if (attachmentObj != null) {
                                String attachmentId = attachmentObj.optString("id");
                                String path = attachmentObj.optString("path");
                                String fileName = attachmentObj.optString("filename");
                                String ownerName = attachmentObj.optString("owner_name");
                                String createdAt = attachmentObj.optString("create_at");

                                Attachment attachment = new Attachment();

                                attachment.setObjectId(attachmentId);
                                // id and create_at must be numeric strings. parseInt and parseLong
                                // throw NumberFormatException on anything else, including the
                                // empty string optString returns for a missing key. The whole
                                // action item is then dropped through the generic catch.
                                attachment.setId(Integer.parseInt(attachmentId));
                                attachment.setPath(path);
                                attachment.setFileName(fileName);
                                attachment.setOwnerName(ownerName);
                                attachment.setCreatedAt(Long.parseLong(createdAt));

                                attachmentList.add(attachment);
                            }
                        }
                    }

                    mActionItem.setObjectId(id);
                    mActionItem.setDescription(description);
                    mActionItem.setState(state);
                    mActionItem.setConfidence(rag);
                    mActionItem.setPriority(priority);
                    mActionItem.setEffort(effort);
                    mActionItem.setNote(notes);
                    mActionItem.setDueDate(due_date);
                    mActionItem.setParent(parent);
                    mActionItem.setCommentCount(commentsCount);

                    mActionItem.setCanEdit(canEditAI);
                    mActionItem.setOwnerId(ownerId);
                    mActionItem.setOwnerFullName(fullName);

                    mActionItem.setWSId(wsId);
                    mActionItem.setWsName(wsName);
                    mActionItem.setWSTeamId(wsTeamId);
                    mActionItem.setWSTeamName(wsTeamName);
                    mActionItem.setWSColumnId(wsColumnId);
                    mActionItem.setWSColumnName(wsColumnName);

                    mActionItem.setCompletedCheckListCount(completedChecklistCount);
                    mActionItem.setCheckListCount(checklistCount);
                    mActionItem.setSubAIList(subAIList);

                    mActionItem.setLoopMemberList(loopMemberList);
                    mActionItem.setAttachmentList(attachmentList);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            mActionItem = null;
            e.printStackTrace();
        }
    }

    /**
     * Passes the entire top-level object to JsonParser. Unlike the other fetch parsers, it does
     * not unwrap data here.
     */
    private void parseAIFetched(String resp) {
        try {
            if (TextUtils.isEmpty(resp) == false) {
                JSONObject jsonObject = new JSONObject(resp);

                mActionItemWSListInfoData = JsonParser.parseActionItemWSListInfoData(jsonObject);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the endpoint for the key's filter from the URL templates and mPageParams. It returns
     * an empty string for a null key or an unknown filter. Most branches cast page values to
     * String, so those ids must be stored as String. A value missing from the map is formatted as
     * the text null.
     */
    @Override
    public String getUrl(CompositeKey compositeKey) {
        String url = "";

        if (compositeKey != null) {
            if (FILTER_FETCH_AIS_FOR_TEAM_WORK.equals(compositeKey.getFilter()) || FILTER_FETCH_AIS_FOR_TEAM_WORK_DONE.equals(compositeKey.getFilter())) {
                String teamWorkId = (String) mPageParams.get(KEY_TEAM_WORK_ID);
                String state = (String) mPageParams.get(KEY_STATE);
                url = String.format(URL_FETCH_ACTION_ITEMS_FOR_TEAM_WORK, teamWorkId, state);
            } else if (FILTER_PING_AI.equals(compositeKey.getFilter())) {
                url = URL_PING_ACTION_ITEM;
            } else if (FILTER_UPDATE_AI_STATE.equals(compositeKey.getFilter())) {
                String aiId = (String) mPageParams.get(KEY_AI_ID);
                url = String.format(URL_UPDATE_ACTION_ITEM_STATE, aiId);
            } else if (FILTER_UPDATE_AI.equals(compositeKey.getFilter())) {
                String aiId = (String) mPageParams.get(KEY_AI_ID);
                url = String.format(URL_UPDATE_ACTION_ITEM, aiId);
            } else if (FILTER_CREATE_AI.equals(compositeKey.getFilter())) {
                url = URL_CREATE_ACTION_ITEM;
            } else if (FILTER_FETCH_ACTION_ITEM.equals(compositeKey.getFilter())) {
                String aiId = (String) mPageParams.get(KEY_AI_ID);
                url = String.format(URL_FETCH_ACTION_ITEM, aiId);
            } else if (FILTER_FETCH_ACTION_ITEM_COMMENTS.equals(compositeKey.getFilter())) {
                // String.valueOf accepts any type here, so an Integer id of 42 gives
                // .../aiComments/42. getCacheFileName still requires an Integer for this same
                // filter.
                String aiId = String.valueOf(mPageParams.get(KEY_AI_ID));
                url = String.format(URL_FETCH_ACTION_ITEM_COMMENTS, aiId);
            } else if (FILTER_EDIT_ACTION_ITEM_COMMENT.equals(compositeKey.getFilter())) {
                url = URL_EDIT_ACTION_ITEM_COMMENT;
            } else if (FILTER_DELETE_ACTION_ITEM_COMMENT.equals(compositeKey.getFilter())) {
                url = URL_DELETE_ACTION_ITEM_COMMENT;
            } else if (FILTER_REPLY_ACTION_ITEM_COMMENT.equals(compositeKey.getFilter())) {
                url = URL_REPLY_ACTION_ITEM_COMMENT;
            } else if (FILTER_ADD_ACTION_ITEM_COMMENT.equals(compositeKey.getFilter())) {
                url = URL_REPLY_ACTION_ITEM_COMMENT;
            } else if (FILTER_FETCH_WORKSTREAM_MEMBER_DATA.equals(compositeKey.getFilter())) {
                url = URL_FETCH_WORKSTREAM_MEMBER;
            } else if (FILTER_DELETE_ACTION_ITEM.equals(compositeKey.getFilter())) {
                String aiId = (String) mPageParams.get(KEY_AI_ID);
                url = String.format(URL_DELETE_AI, aiId);
            } else if (FILTER_FETCH_SUB_ACTION_ITEMS.equals(compositeKey.getFilter())) {
                String aiId = (String) mPageParams.get(KEY_AI_ID);
                url = String.format(URL_FETCH_SUB_AI, aiId);
            } else if (FILTER_ADD_SUB_ACTION_ITEM.equals(compositeKey.getFilter())) {
                url = URL_ADD_SUB_AI;
            } else if (FILTER_DELETE_SUB_ACTION_ITEM.equals(compositeKey.getFilter())) {
                // Both ids are cast to String and filled in as aid then subTaskId in the query
                // string.
                String aiId = (String) mPageParams.get(KEY_AI_ID);
                String subAI = (String) mPageParams.get(KEY_SUB_AI_ID);
                url = String.format(URL_DELETE_SUB_AI, aiId, subAI);
            } else if (FILTER_UPDATE_SUB_ACTION_ITEM.equals(compositeKey.getFilter())) {
                url = URL_UPDATE_SUB_AI;
            } else if (FILTER_FETCH_LOOPED_MEMBERS.equals(compositeKey.getFilter())) {
                String aiId = (String) mPageParams.get(KEY_AI_ID);
                url = String.format(URL_FETCH_LOOPED_MEMBERS, aiId);
            } else if (FILTER_FETCH_ATTACHMENTS.equals(compositeKey.getFilter())) {
                String aiId = (String) mPageParams.get(KEY_AI_ID);
                url = String.format(URL_FETCH_ATTACHMENTS, aiId);
            } else if (FILTER_ADD_MEMBER_TO_LOOP.equals(compositeKey.getFilter())) {
                url = URL_ADD_MEMBER_TO_LOOP;
            } else if (FILTER_DELETE_MEMBER_FROM_LOOP.equals(compositeKey.getFilter())) {
                String aiId = (String) mPageParams.get(KEY_AI_ID);
                String memberId = (String) mPageParams.get(KEY_MEMBER_ID);
                url = String.format(URL_DELETE_MEMBER_FROM_LOOP, aiId, memberId);
            } else if (FILTER_FETCH_ADD_TO_LOOP_MEMBERS.equals(compositeKey.getFilter())) {
                url = URL_FETCH_ADD_TO_LOOP_MEMBERS;
            } else if (FILTER_FETCH_ASSIGNEE_MEMBER_DATA.equals(compositeKey.getFilter())) {
                // The term is formatted into the query exactly as given, so callers must pass a
                // value that is already valid in a URL.
                String term = (String) mPageParams.get(KEY_ASSIGNEE_TERM);
                url = String.format(URL_FETCH_ASSIGNEE_MEMBERS, term);
            }
        }
        return url;
    }

    /**
     * Every request from this controller uses the ACTION_ITEM tag, whatever its filter.
     */
    @Override
    public DataController.REQUEST_TAG getRequestTag() {
        return DataController.REQUEST_TAG.ACTION_ITEM;
    }

    /**
     * Maps each filter to an integer request type. Fetch filters return 0, which getCacheFileName
     * checks before caching. Create, ping, comment add, reply and edit, sub item add and loop add
     * return 1; the two action item updates and the sub item update return 2; the three deletes
     * return 3. Unknown filters give -1. compositeKey must not be null.
     */
    @Override
    public int getRequestType(CompositeKey compositeKey) {
        if (FILTER_FETCH_AIS_FOR_TEAM_WORK.equals(compositeKey.getFilter()) || FILTER_FETCH_AIS_FOR_TEAM_WORK_DONE.equals(compositeKey.getFilter())) {
            return 0;
        } else if (FILTER_PING_AI.equals(compositeKey.getFilter())) {
            return 1;
        } else if (FILTER_UPDATE_AI_STATE.equals(compositeKey.getFilter()) || FILTER_UPDATE_AI.equals(compositeKey.getFilter())) {
            return 2;
        } else if (FILTER_CREATE_AI.equals(compositeKey.getFilter())) {
            return 1;
        } else if (FILTER_FETCH_ACTION_ITEM.equals(compositeKey.getFilter())) {
            return 0;
        } else if (FILTER_FETCH_ACTION_ITEM_COMMENTS.equals(compositeKey.getFilter())) {
            return 0;
        } else if (FILTER_DELETE_ACTION_ITEM_COMMENT.equals(compositeKey.getFilter())) {
            return 3;
        } else if (FILTER_REPLY_ACTION_ITEM_COMMENT.equals(compositeKey.getFilter())
                || FILTER_EDIT_ACTION_ITEM_COMMENT.equals(compositeKey.getFilter())
                || FILTER_ADD_ACTION_ITEM_COMMENT.equals(compositeKey.getFilter())) {
            return 1;
        } else if (FILTER_DELETE_ACTION_ITEM.equals(compositeKey.getFilter())) {
            return 3;
        } else if (FILTER_FETCH_WORKSTREAM_MEMBER_DATA.equals(compositeKey.getFilter())) {
            return 0;
        } else if (FILTER_FETCH_SUB_ACTION_ITEMS.equals(compositeKey.getFilter())) {
            return 0;
        } else if (FILTER_ADD_SUB_ACTION_ITEM.equals(compositeKey.getFilter())) {
            return 1;
        } else if (FILTER_DELETE_SUB_ACTION_ITEM.equals(compositeKey.getFilter())) {
            return 3;
        } else if (FILTER_UPDATE_SUB_ACTION_ITEM.equals(compositeKey.getFilter())) {
            return 2;
        } else if (FILTER_FETCH_LOOPED_MEMBERS.equals(compositeKey.getFilter())
                || FILTER_FETCH_ATTACHMENTS.equals(compositeKey.getFilter())) {
            return 0;
        } else if (FILTER_ADD_MEMBER_TO_LOOP.equals(compositeKey.getFilter())) {
            return 1;
        } else if (FILTER_DELETE_MEMBER_FROM_LOOP.equals(compositeKey.getFilter())) {
            return 3;
        } else if (FILTER_FETCH_ADD_TO_LOOP_MEMBERS.equals(compositeKey.getFilter())
                || FILTER_FETCH_ASSIGNEE_MEMBER_DATA.equals(compositeKey.getFilter())) {
            return 0;
        }
        return -1;
    }

    /**
     * Returns a JSON body for filters that send one, and null for all others, including every
     * fetch and every delete except comment deletion. Values come from mPageParams. Only
     * JSONException is caught, so a failed cast, such as to int or boolean on a missing or wrongly
     * typed value, is thrown out of this method.
     */
    @Override
    public Object getPostBody(CompositeKey compositeKey) {
        JSONObject object = null;
        if (FILTER_PING_AI.equals(compositeKey.getFilter())) {

            object = new JSONObject();
            try {
                // The ping id must be stored as an Integer, unlike the String ids most other
                // filters expect. A String here throws ClassCastException.
                int aiId = (int) mPageParams.get(KEY_AI_ID);
                object.put("actId", aiId);

            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        } else if (FILTER_UPDATE_AI_STATE.equals(compositeKey.getFilter())) {
            object = new JSONObject();
            try {
                // KEY_STATE must hold an Integer for this filter, while the team-work list filters
                // read the same key as a String.
                int state = (int) mPageParams.get(KEY_STATE);
                object.put("state", state);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        } else if (FILTER_UPDATE_AI.equals(compositeKey.getFilter())) {
            object = new JSONObject();
            try {

                // Copies every entry of mPageParams into the body, so the caller controls the full
                // set of fields. All keys must be Strings, or the cast throws. KEY_AI_ID, which
                // getUrl also puts in the path, is included in the body as well.
                Iterator iterator = mPageParams.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    object.put((String) entry.getKey(), entry.getValue());
                }
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        } else if (FILTER_CREATE_AI.equals(compositeKey.getFilter())) {
            object = new JSONObject();
            try {

                // Same full copy of mPageParams as the update branch. The create URL has no id, so
                // only what the map holds is sent.
                Iterator iterator = mPageParams.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    object.put((String) entry.getKey(), entry.getValue());
                }
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        } else if (FILTER_EDIT_ACTION_ITEM_COMMENT.equals(compositeKey.getFilter())) {
            object = new JSONObject();
            try {
                String commentId = (String) mPageParams.get(KEY_COMMENT_ID);
                String comment = (String) mPageParams.get(KEY_COMMENT_STRING);
                object.put("cid", commentId);
                object.put("comment", comment);

            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        } else if (FILTER_DELETE_ACTION_ITEM_COMMENT.equals(compositeKey.getFilter())) {
            object = new JSONObject();
            try {
                String commentId = (String) mPageParams.get(KEY_COMMENT_ID);
                // The id is wrapped in brackets as text and sent as one string value, not a JSON
                // array. For example, comment id 12 gives the string [12].
                String cIds = "[" + commentId + "]";
                object.put("cids", cIds);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        } else if (FILTER_REPLY_ACTION_ITEM_COMMENT.equals(compositeKey.getFilter())) {
            object = new JSONObject();
            try {
                String aiId = (String) mPageParams.get(KEY_AI_ID);
                String parentId = (String) mPageParams.get(KEY_PARENT_COMMENT_ID);
                String comment = (String) mPageParams.get(KEY_COMMENT_STRING);
                object.put("aid", aiId);
                object.put("comment", comment);
                object.put("parentId", parentId);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        } else if (FILTER_ADD_ACTION_ITEM_COMMENT.equals(compositeKey.getFilter())) {
            object = new JSONObject();
            try {
                String aiId = (String) mPageParams.get(KEY_AI_ID);
                mPageParams.get(KEY_PARENT_COMMENT_ID);
                String comment = (String) mPageParams.get(KEY_COMMENT_STRING);
                object.put("aid", aiId);
                object.put("comment", comment);
                // A new top-level comment has no parent.
                object.put("parentId", "0");
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        } else if (FILTER_ADD_SUB_ACTION_ITEM.equals(compositeKey.getFilter())) {
            object = new JSONObject();
            try {
                String aiId = (String) mPageParams.get(KEY_AI_ID);
                String description = (String) mPageParams.get(KEY_SUB_AI_DESCRIPTION);

                // Sends a one-element checklist array, and a newly added sub item always starts
                // unchecked.
                JSONArray checkList = new JSONArray();

                JSONObject checkListObject = new JSONObject();
                checkListObject.put("aid", aiId);
                checkListObject.put("isChecked", false);
                checkListObject.put("checklistDesc", description);

                checkList.put(checkListObject);

                object.put("checklist", checkList);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        } else if (FILTER_UPDATE_SUB_ACTION_ITEM.equals(compositeKey.getFilter())) {
            object = new JSONObject();
            try {
                String aiId = (String) mPageParams.get(KEY_AI_ID);
                String subAIId = (String) mPageParams.get(KEY_SUB_AI_ID);
                // The checked flag must be stored as a Boolean. A missing value throws
                // NullPointerException on unboxing, and that exception is not caught here.
                boolean subAIChecked = (boolean) mPageParams.get(KEY_SUB_AI_CHECKED);
                String description = (String) mPageParams.get(KEY_SUB_AI_DESCRIPTION);
                object.put("aid", aiId);
                object.put("isChecked", subAIChecked);
                object.put("checklistDesc", description);
                object.put("subTaskId", subAIId);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        } else if (FILTER_ADD_MEMBER_TO_LOOP.equals(compositeKey.getFilter())) {
            object = new JSONObject();
            try {
                String aiId = (String) mPageParams.get(KEY_AI_ID);
                String memberId = (String) mPageParams.get(KEY_MEMBER_ID);
                object.put("aid", aiId);
                object.put("memId", memberId);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
        return object;
    }

    /**
     * Names the cache file for the current mCompositeKey. Non-fetch types, and fetch filters
     * without a branch such as the assignee search, get an empty string. Names join a prefix and
     * an id, so looped members for id 9 give tw_fetch_looped_members9.
     */
    @Override
    public String getCacheFileName() {
        String cacheFileName = "";

        // Only fetch requests (type 0) are cached.
        if (mCompositeKey != null && getRequestType(mCompositeKey) == 0) {
            if (FILTER_FETCH_AIS_FOR_TEAM_WORK.equals(mCompositeKey.getFilter()) || FILTER_FETCH_AIS_FOR_TEAM_WORK_DONE.equals(mCompositeKey.getFilter())) {
                // Joins tw, the team-work id and the state with no separator, so team work 3 with
                // state 1 gives tw31. The open and done filters share this rule, so only the state
                // value separates their caches.
                cacheFileName = "tw" + (String) mPageParams.get(KEY_TEAM_WORK_ID) + (String) mPageParams.get(KEY_STATE);
            } else if (FILTER_FETCH_ACTION_ITEM.equals(mCompositeKey.getFilter())) {
                cacheFileName = FILE_NAME + (String) mPageParams.get(KEY_AI_ID);
            } else if (FILTER_FETCH_ACTION_ITEM_COMMENTS.equals(mCompositeKey.getFilter())) {
                // Here KEY_AI_ID must be an Integer, and a String throws ClassCastException. The
                // other branches in this method cast the same key to String.
                cacheFileName = FILE_NAME_COMMENTS + String.valueOf(((Integer) mPageParams.get(KEY_AI_ID)).intValue());
            } else if (FILTER_FETCH_WORKSTREAM_MEMBER_DATA.equals(mCompositeKey.getFilter())) {
                // Workstream members and add-to-loop candidates use fixed names with no id, so one
                // cache file serves every action item.
                cacheFileName = FILTER_FETCH_WORKSTREAM_MEMBER_DATA;
            } else if (FILTER_FETCH_SUB_ACTION_ITEMS.equals(mCompositeKey.getFilter())) {
                cacheFileName = FILTER_FETCH_SUB_ACTION_ITEMS + (String) mPageParams.get(KEY_AI_ID);
            } else if (FILTER_FETCH_ADD_TO_LOOP_MEMBERS.equals(mCompositeKey.getFilter())) {
                cacheFileName = FILTER_FETCH_ADD_TO_LOOP_MEMBERS;
            } else if (FILTER_FETCH_LOOPED_MEMBERS.equals(mCompositeKey.getFilter())) {
                cacheFileName = FILTER_FETCH_LOOPED_MEMBERS + (String) mPageParams.get(KEY_AI_ID);
            } else if (FILTER_FETCH_ATTACHMENTS.equals(mCompositeKey.getFilter())) {
                cacheFileName = FILTER_FETCH_ATTACHMENTS + (String) mPageParams.get(KEY_AI_ID);
            }
        }

        return cacheFileName;
    }

    /**
     * Null until a fetch of a single item succeeds, and null again after a failed one.
     */
    public ActionItemDetailModel getActionItem() {
        return mActionItem;
    }

    /**
     * Null before any comments response has been parsed; after that, the flattened list from the
     * most recent body that parsed as JSON.
     */
    public ArrayList<WBBaseEntry> getAICommentsList() {
        return aiCommentList;
    }

    public ActionItemWSListInfoData getActionItemWSListInfoData() {
        return mActionItemWSListInfoData;
    }

    public WorkStreamMemberData getWorkstreamMemberData() {
        return mWorkstreamMemberData;
    }

    /**
     * Null after a fetch whose response lacks data or checklist. Otherwise the list inside it may
     * still be null when there are no sub items.
     */
    public SubAIListModel getSubAIListModel() {
        return mSubAIListModel;
    }

    public ArrayList<WBBaseEntry> getLoopedMemberList() {
        return mLoopedMemberList;
    }

    public ArrayList<WBBaseEntry> getAddToLoopMemberList() {
        return mAddToLoopMemberList;
    }


    public ArrayList<WBBaseEntry> getAssigneeMemberList() {
        return mAssigneeMemberList;
    }

    public ArrayList<WBBaseEntry> getAttachmentList() {
        return mAttachmentList;
    }

    /**
     * Empty when no create has run or the last create response had no data.id.
     */
    public String getNewlyCreatedAIId() {
        return mNewlyCreatedAIId;
    }
}
