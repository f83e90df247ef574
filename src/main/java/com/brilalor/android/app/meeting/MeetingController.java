/*
 * Builds the requests for meeting data and turns their JSON replies into list-row models held in
 * fields. Each request is named by a CompositeKey whose filter is one of the FILTER_ strings, and
 * getRequestType, getUrl, getPostBody and getCacheFileName each answer for that filter using
 * values read from the inherited mPageParams map. When a reply arrives, handleData routes it by
 * the same filter to a parse method, which stores its result in a field that callers read back
 * through the getters. getPostBody and getCacheFileName read the inherited mCompositeKey rather
 * than a passed key, so that field must hold the current request's key when they run. parseMeeting
 * and parseMeetingTopicsAndTakes do most of the parsing, and setWoboData with setRowType decide
 * the row type and linked-item data of each topic or takeaway.
 */
package com.brilalor.android.app.meeting;

import android.text.TextUtils;

import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.DataController;
import com.torvozo.corelibrary.core.network.NetworkResponse;
import com.brilalor.android.app.WBJsonDataController;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.model.Attachment;
import com.brilalor.android.app.newmeeting.WoboDataModel;
import com.brilalor.android.app.util.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingController extends WBJsonDataController {

    public static final String TYPE_MEETINGS = "meeting";

    // Filters
    public static final String FILTER_FETCH_1_ON_1_MEMBERS = "fetch_1_on_1_meeting_member";
    /**
     * Each filter string is the CompositeKey filter for one kind of request and is matched with
     * equals in handleData, getUrl, getRequestType, getPostBody and getCacheFileName. A new filter
     * has to be added to every chain it needs: getUrl returns an empty string and getRequestType
     * returns -1 for a filter they do not list.
     */
    public static final String FILTER_FETCH_MEETINGS = "fetch_meetings";
    public static final String FILTER_FETCH_INVITE_TEAMS = "invite_teams";
    public static final String FILTER_DELETE_MEETING = "delete_meeting";
    public static final String FILTER_CLOSE_SEND_MEETING = "close_meeting";
    public static final String FILTER_ADD_TOPIC = "add_topic";
    public static final String FILTER_ADD_TAKEAWAY = "add_takeaway";
    public static final String FILTER_FETCH_MEETING_DETAIL = "meeting_detail";
    public static final String FILTER_FETCH_NEW_MEETING_DETAIL = "new_meeting_detail";
    public static final String FILTER_CREATE_SAVE_MEETING = "send_invite";
    public static final String FILTER_CREATE_SAVE_1_ON_1_MEETING = "send_1_on_1_invite";
    public static final String FILTER_SEND_EPA = "send_epa";
    public static final String FILTER_ADD_TO_MEETINGS = "add_to_meeting";
    public static final String FILTER_DELETE_TOPIC = "delete_topic";
    public static final String FILTER_DELETE_TAKEAWAY = "delete_takeaway";

    /**
     * The two convert filters share URL_CONVERT_AI and one branch in handleData and getUrl. Only
     * getPostBody tells them apart, by sending "type" as "topic" or "take" together with the
     * matching id.
     */
    public static final String FILTER_TOPIC_CONVERT_TO_AI = "topic_convert_to_ai";
    public static final String FILTER_TAKEAWAY_CONVERT_TO_AI = "takeaway_convert_to_ai";
    public static final String FILTER_FETCH_TOPIC_DETAILS = "topic_details";
    public static final String FILTER_ADD_TAKEAWAY_TO_TOPIC = "add_takeaway_to_topic";


    //params
    public static final String KEY_FUTURE_CLOSE = "future_close";
    /**
     * These are keys into the inherited mPageParams map. Several are also the names written into
     * the JSON bodies in getPostBody, so changing one of these values also changes what the server
     * receives.
     */
    public static final String KEY_MEETING_ID = "meeting_id";
    public static final String KEY_SAVE_MEETING_ID = "save_meeting_id";
    public static final String KEY_SAVE_1_ON_1_ID = "save_1_on_1_id";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_INTERVAL = "interval";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_SCHED_AT = "sched_at";
    public static final String KEY_REPEAT_END = "repeat_end";
    public static final String KEY_TAG = "tag";
    public static final String KEY_TOPIC_ID = "topic_id";
    public static final String KEY_TAKEAWAY_ID = "takeaway_id";
    public static final String KEY_ID = "id";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_MEETING_NAME = "meeting_name";
    public static final String KEY_MEETING_OBJECTIVE = "meeting_objective";
    public static final String KEY_MEETING_DONE_CONTINUE = "done_continue";
    /**
     * These four camel-case values are both the mPageParams keys and the body names for
     * FILTER_CREATE_SAVE_MEETING. getPostBody copies each one across under the same name it is
     * looked up with.
     */
    public static final String KEY_MEETING_SETUP_DATE_TIME = "meetingSetupDateTime";
    public static final String KEY_MEETING_SELECTED_USER = "meetingSelectedUser";
    public static final String KEY_MEETING_SELECTED_TEAM_ID = "selectedTeamId";
    public static final String KEY_MEETING_END_DATE = "meetingEndDate";

    /**
     * The four score names are read from mPageParams and sent under the same names for
     * FILTER_SEND_EPA. parseMeetingEPA reads the same four names from each meeting_epa entry.
     */
    public static final String KEY_ALIGN = "align";
    public static final String KEY_PERFORM = "perform";
    public static final String KEY_ENGAGE = "engage";
    public static final String KEY_COMP = "comp";

    // Endpoints
    private String URL_FETCH_MEETINGS = AppConstants.URL_MAIN+"/wb/index.php/api/meeting?action=allmeetings";
    /**
     * URL templates are built from AppConstants.URL_MAIN when the controller is constructed.
     * getUrl fills each %s with String.format, in order. URL_CLOSE_MEETING takes two values: the
     * meeting id first, then the future-close flag.
     */
    private String URL_FETCH_1_ON_1_MEMBERS = AppConstants.URL_MAIN+"/wb/index.php/api/meeting?action=1on1userlists&directOnly=1&allUsers=0";
    private String URL_FETCH_INVITE_TEAMS = AppConstants.URL_MAIN+"/wb/index.php/api/meeting?action=teamuserlists";
    private String URL_DELETE_MEETING = AppConstants.URL_MAIN+"/wb/index.php/api/meeting?action=deletemeeting&id=%s";
    private String URL_CLOSE_MEETING = AppConstants.URL_MAIN+"/wb/index.php/api/meeting?action=closemeeting&id=%s&futureClose=%s";
    private String URL_ADD_TAKEAWAY = AppConstants.URL_MAIN+"/wb/index.php/api/meeting?action=savetakeaway";
    private String URL_ADD_TOPIC = AppConstants.URL_MAIN+"/wb/index.php/api/meeting?action=savetopic";
    private String URL_FETCH_MEETING_DETAIL = AppConstants.URL_MAIN+"/wb/index.php/api/meeting?action=viewmeeting&id=%s";
    private String URL_FETCH_NEW_MEETING_DETAIL = AppConstants.URL_MAIN+"/wb/api/v2/meeting/viewmeeting/%s";
    private String URL_CREATE_SAVE_MEETING = AppConstants.URL_MAIN+"/wb/index.php/api/meeting?action=savemeeting";
    private String URL_CREATE_SAVE_1_ON_1_MEETING = AppConstants.URL_MAIN+"/wb/index.php/api/meeting?action=save1on1";
    private String URL_SEND_EPA = AppConstants.URL_MAIN+"/wb/index.php/api/meeting?action=updateMeetnigEpa";
    private String URL_ADD_TO_MEETING = AppConstants.URL_MAIN+"/wb/index.php/api/meeting?action=savemeetingagenda";
    private String URL_DELETE_TOPIC = AppConstants.URL_MAIN+"/wb/index.php/api/meeting?action=deletetopic&id=%s";
    private String URL_DELETE_TAKEAWAY = AppConstants.URL_MAIN+"/wb/index.php/api/meeting?action=deletetake&id=%s";

    /**
     * The v2 endpoints put ids in the path instead of the query string. URL_FETCH_TOPIC_DETAILS
     * takes the topic id, and URL_FETCH_NEW_MEETING_DETAIL above takes the meeting id.
     */
    private String URL_CONVERT_AI = AppConstants.URL_MAIN+"/wb/api/v2/meeting/convertai";
    private String URL_FETCH_TOPIC_DETAILS = AppConstants.URL_MAIN+"/wb/api/v2/meeting/topic/%s";
    private String URL_ADD_TAKEAWAY_TO_TOPIC = AppConstants.URL_MAIN+"/wb/api/v2/meeting/savetopictakeaway";

    /**
     * Flat attendee list from the invite-teams reply. It is replaced only when that reply carries
     * a non-empty userLists array, so a reply without users leaves the earlier list in place.
     */
    private ArrayList<WBBaseEntry> mAttendeeUserList;
    /**
     * Team list plus per-team users from the invite-teams reply. It is set to null for every reply
     * that has a data object and is rebuilt only when teamLists is non-empty.
     */
    private MeetingTeamAttendeeModel mTeamAttendeeModel;
    /**
     * Result of the meetings-list reply. A new instance replaces it whenever the reply has a data
     * object.
     */
    private MeetingModel mMeetingModel;
    /**
     * Single meeting shared by three filters: the old detail fetch, the v2 detail fetch and the
     * create/save-meeting reply. The last result of any of them is what getMeetingDetailModel
     * returns.
     */
    private Meeting mMeetingDetailModel;
    /**
     * Topic with its nested takeaways from the topic-details reply. It is set to null before each
     * such reply is parsed.
     */
    private MeetingTopicAndTakeModel mTopicDetailModel = null;

    //Filenames
    private static final String KEY_FILENAME_1_ON_1_MEMBERS = "mee_1on1_mem";
    /**
     * Cache base names. getCacheFileName appends the meeting or topic id to the detail names, so
     * each meeting and each topic gets its own cache entry.
     */
    private static final String KEY_FILENAME_INVITE_TEAMS = "mee_team";
    private static final String KEY_FILENAME = "mee_meeting";
    private static final String KEY_FILENAME_MEETING_DETAILS = "mee_detail";
    private static final String KEY_FILENAME_TOPIC_DETAILS = "top_detail";

    /**
     * Members offered for a one-on-one meeting. It is rebuilt from scratch whenever the reply has
     * a data object.
     */
    private ArrayList<WBBaseEntry> m1On1MemberList;

    /**
     * Outcome of the last close-meeting reply. handleData sets it to null first, so it stays null
     * when that reply is empty or is not valid JSON.
     */
    private CloseAndSendMeetingModel mCloseModel = null;

    /**
     * Returns null until a close reply has been parsed. After that, exactly one of success or
     * error is non-null on the model, depending on which reply shape came back.
     */
    public CloseAndSendMeetingModel getCloseModel() {
        return mCloseModel;
    }

    /**
     * Runs the inherited handling first, then parses the reply text for the key's filter into the
     * matching field. Every path returns true, including filters with no branch here such as
     * FILTER_SEND_EPA, whose reply is not parsed by this class.
     */
    @Override
    public boolean handleData(NetworkResponse response) {
        super.handleData(response);
        // The response id must be a CompositeKey. Any other type throws ClassCastException here,
        // after super.handleData has run but before any parse method runs.
        CompositeKey key = (CompositeKey) response.getResponseId();
        String responseString = response.getResponse();

        if (FILTER_FETCH_MEETINGS.equals(key.getFilter())) {
            parseMeetingsFetched(responseString);
        } else if (FILTER_FETCH_INVITE_TEAMS.equals(key.getFilter())) {
            parseInviteTeamsFetched(responseString);
        } else if (FILTER_FETCH_1_ON_1_MEMBERS.equals(key.getFilter())) {
            parse1On1MembersFetched(responseString);
        } else if (FILTER_CLOSE_SEND_MEETING.equals(key.getFilter())) {
            // Clearing first means a reply that fails to parse leaves null rather than the result
            // of an earlier close.
            mCloseModel = null;
            parseMeetingClosed(responseString);
        } else if (FILTER_DELETE_MEETING.equals(key.getFilter())) {
            parseMeetingDeleted(responseString);
        } else if (FILTER_ADD_TAKEAWAY.equals(key.getFilter())) {
            parseTakeAwayAdded(responseString);
        } else if (FILTER_ADD_TOPIC.equals(key.getFilter())) {
            parseTopicAdded(responseString);
        } else if (FILTER_FETCH_MEETING_DETAIL.equals(key.getFilter())) {
            // The same clearing is done for both detail filters, so a detail reply that fails to
            // parse leaves null instead of the previous meeting.
            mMeetingDetailModel = null;
            parseMeetingDetail(responseString);
        } else if (FILTER_FETCH_NEW_MEETING_DETAIL.equals(key.getFilter())) {
            mMeetingDetailModel = null;
            parseNewMeetingDetail(responseString);
        } else if (FILTER_CREATE_SAVE_1_ON_1_MEETING.equals(key.getFilter())) {
            parse1On1MeetingCreated(responseString);
        } else if (FILTER_CREATE_SAVE_MEETING.equals(key.getFilter())) {
            // The save-meeting reply has the same shape as the old detail reply, so it fills
            // mMeetingDetailModel. Because the field is not cleared first, a failed parse here
            // keeps whatever meeting was stored before.
            parseMeetingDetail(responseString);
        } else if (FILTER_ADD_TO_MEETINGS.equals(key.getFilter())) {
            parseAddToMeeting(responseString);
        } else if (FILTER_DELETE_TAKEAWAY.equals(key.getFilter())) {
            parseDeleteTakeAway(responseString);
        } else if (FILTER_DELETE_TOPIC.equals(key.getFilter())) {
            parseDeleteTopic(responseString);
        } else if (FILTER_TOPIC_CONVERT_TO_AI.equals(key.getFilter()) || FILTER_TAKEAWAY_CONVERT_TO_AI.equals(key.getFilter())) {
            parseConvertAI(responseString);
        }else if (FILTER_FETCH_TOPIC_DETAILS.equals(key.getFilter())) {
            // Cleared first so a failed or empty topic reply does not leave an older topic behind.
            mTopicDetailModel = null;
            parseTopicDetails(responseString);
        } else if (FILTER_ADD_TAKEAWAY_TO_TOPIC.equals(key.getFilter())) {
            parseAddTakeawayToTopic(responseString);
        }


        return true;
    }

    /**
     * The topic sits two levels deep under data.data. It is wrapped in a one-element array so that
     * the shared topic parser, called with isTopic true, builds the model together with its nested
     * takeaways. If either level is missing, mTopicDetailModel stays null, as handleData left it.
     */
    private void parseTopicDetails(String responseString) {
        try {

            if (TextUtils.isEmpty(responseString)) return;
            JSONObject jScObj = new JSONObject(responseString);
            JSONObject object = jScObj.optJSONObject("data");
            if (object != null) {
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    JSONArray array = new JSONArray();
                    array.put(data);
                    ArrayList<WBBaseEntry> meetingList = parseMeetingTopicsAndTakes(array,true);
                    if (meetingList != null && meetingList.size() > 0) {
                        // parseMeetingTopicsAndTakes adds only MeetingTopicAndTakeModel instances,
                        // so this cast holds. The size check covers a parser that returned no
                        // rows.
                        mTopicDetailModel = (MeetingTopicAndTakeModel) meetingList.get(0);
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseAddTakeawayToTopic(String responseString) {
    }


    private void parseConvertAI(String responseString) {
    }

    private void parseDeleteTopic(String responseString) {
    }

    private void parseDeleteTakeAway(String responseString) {
    }

    /**
     * The v2 endpoint nests the meeting under data.data, one level deeper than the reply handled
     * by parseMeetingDetail. A JSON error or any other exception is printed and leaves the field
     * null, as handleData set it.
     */
    private void parseNewMeetingDetail(String responseString) {
        try {
            if (TextUtils.isEmpty(responseString)) return;
            JSONObject jScObj = new JSONObject(responseString);
            JSONObject object = jScObj.optJSONObject("data");
            if (object != null) {
                String error = object.optString("error");
                String popUp = object.optString("popup");
                JSONObject data = object.optJSONObject("data");
                JSONArray array = new JSONArray();
                array.put(data);
                // Detail mode adds no day-header rows, so the list has one entry per input object
                // and index 0 is the meeting itself.
                ArrayList<WBBaseEntry> meetingList = parseMeeting(array,true);
                mMeetingDetailModel = (Meeting) meetingList.get(0);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseTopicAdded(String responseString) {
        try {

            if (TextUtils.isEmpty(responseString)) return;
            JSONObject jScObj = new JSONObject(responseString);
            JSONObject object = jScObj.optJSONObject("data");

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseAddToMeeting(String responseString) {
        try {
            if (TextUtils.isEmpty(responseString)) return;
            JSONObject jScObj = new JSONObject(responseString);


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parse1On1MeetingCreated(String responseString) {
        try {
            if (TextUtils.isEmpty(responseString)) return;
            JSONObject jScObj = new JSONObject(responseString);
            JSONObject object = jScObj.optJSONObject("data");


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the old detail endpoint and the save-meeting reply, where the meeting object is the
     * data object itself. It is wrapped in an array so the list parser can be reused in detail
     * mode, where index 0 is the parsed meeting.
     */
    private void parseMeetingDetail(String responseString) {
        try {
            if (TextUtils.isEmpty(responseString)) return;
            JSONObject jScObj = new JSONObject(responseString);
            JSONObject object = jScObj.optJSONObject("data");

            if (object != null) {
                String error = object.optString("error");
                String popUp = object.optString("popup");
                JSONArray array = new JSONArray();
                array.put(object);
                ArrayList<WBBaseEntry> meetingList = parseMeeting(array,true);
                mMeetingDetailModel = (Meeting) meetingList.get(0);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseTakeAwayAdded(String responseString) {
        try {

            if (TextUtils.isEmpty(responseString)) return;
            JSONObject jScObj = new JSONObject(responseString);
            JSONObject object = jScObj.optJSONObject("data");


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The close endpoint replies in one of two shapes. With a data object, the model carries
     * success and both error and popup are null. Without one, it carries error and popup read from
     * the top level and success is null.
     */
    private void parseMeetingClosed(String responseString) {
        try {

            if (TextUtils.isEmpty(responseString)) return;
            JSONObject jScObj = new JSONObject(responseString);
            JSONObject object = jScObj.optJSONObject("data");

            if (object != null) {
                String success = object.optString("success");
                mCloseModel = new CloseAndSendMeetingModel();
                mCloseModel.setError(null);
                mCloseModel.setPopUp(null);
                mCloseModel.setSuccess(success);

            } else {
                // Key lookups are case-sensitive: the error is read from "Error" with a capital E,
                // while the popup text is read from lowercase "popup".
                String error = jScObj.optString("Error");
                String popUp = jScObj.optString("popup");

                mCloseModel = new CloseAndSendMeetingModel();
                mCloseModel.setError(error);
                mCloseModel.setPopUp(popUp);
                mCloseModel.setSuccess(null);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseMeetingDeleted(String responseString) {
        try {
            if (TextUtils.isEmpty(responseString)) return;
            JSONObject jScObj = new JSONObject(responseString);
            JSONObject object = jScObj.optJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one OneOnOneMemberModel per entry of data.userLists. The calendar flags and the
     * picture read after the loop are held only in locals. A reply without a data object keeps the
     * previous list.
     */
    private void parse1On1MembersFetched(String responseString) {
        try {
            if (TextUtils.isEmpty(responseString)) return;
            JSONObject jScObj = new JSONObject(responseString);
            JSONObject object = jScObj.optJSONObject("data");
            if (object != null) {
                String currentUser = object.optString("currentUser");
                JSONArray userListArray = object.optJSONArray("userLists");
                // A new list is assigned before the array is checked, so a reply with data but no
                // userLists yields an empty list rather than null.
                m1On1MemberList = new ArrayList<>();
                if (userListArray != null && userListArray.length() > 0) {
                    for (int counter = 0; counter < userListArray.length(); counter++) {
                        // A non-object entry gives null here. The NullPointerException from the
                        // next call is caught below, leaving the list with only the entries parsed
                        // before it.
                        JSONObject jObj = userListArray.optJSONObject(counter);
                        String userId = jObj.optString("userId");
                        String userPic = jObj.optString("userPic");
                        String label = jObj.optString("label");
                        String value = jObj.optString("value");
                        String firstName = jObj.optString("firstName");
                        String lastName = jObj.optString("lastName");
                        String role = jObj.optString("role");

                        OneOnOneMemberModel model = new OneOnOneMemberModel();
                        model.setObjectId(userId);
                        model.setImageUrl(userPic);
                        model.setLabel(label);
                        model.setValue(value);
                        model.setFirstName(firstName);
                        model.setLastName(lastName);
                        // Every member is marked editable and tagged ONE_ON_ONE_MEMBER, and the
                        // row type is stored as the enum's ordinal.
                        model.setNonEditable(false);
                        model.setRole(role);
                        model.setRowType(WBBaseEntry.RowType.ONE_ON_ONE_MEMBER.ordinal());
                        m1On1MemberList.add(model);
                    }
                }
                boolean showGoogle = object.optBoolean("showGoogle");
                boolean showoutlook = object.optBoolean("showOutlook");
                boolean showOffice365 = object.optBoolean("showOffice365");
                String userPic = object.optString("userPic");

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills two fields from one reply: the flat attendee list from data.userLists and the team
     * model from data.teamLists. An exception part-way through keeps whatever was assigned before
     * it, and mTeamAttendeeModel may then be an instance without its list and map set.
     */
    private void parseInviteTeamsFetched(String responseString) {
        try {
            if (TextUtils.isEmpty(responseString)) return;
            JSONObject jScObj = new JSONObject(responseString);
            JSONObject object = jScObj.optJSONObject("data");
            if (object != null) {
                JSONArray userArray = object.optJSONArray("userLists");
                if (userArray != null && userArray.length() > 0) {
                    mAttendeeUserList = parseUserList(userArray);
                }

                JSONArray teamArray = object.optJSONArray("teamLists");
                // Cleared before the check, so a reply with data but no teams leaves
                // getTeamAttendeeModel returning null.
                mTeamAttendeeModel = null;
                if (teamArray != null && teamArray.length() > 0) {
                    mTeamAttendeeModel = new MeetingTeamAttendeeModel();
                    HashMap<String, ArrayList<WBBaseEntry>> userMap = new HashMap<>();
                    ArrayList<WBBaseEntry> teamList = new ArrayList<>();
                    for (int counter = 0; counter < teamArray.length(); counter++) {
                        JSONObject jObj = teamArray.optJSONObject(counter);
                        String teamId = jObj.optString("teamId");
                        String teamName = jObj.optString("teamName");
                        JSONArray userLstArray = jObj.optJSONArray("userLists");
                        // A team without a userLists array maps to an empty list, so the map never
                        // holds null for a listed team.
                        ArrayList<WBBaseEntry> tempUserList = userLstArray != null ? parseUserList(userLstArray) : new ArrayList<WBBaseEntry>();
                        // Keys are team ids. If two teams share an id, the later team's users
                        // replace the earlier ones in the map, while teamList still gets one row
                        // for each.
                        userMap.put(teamId, tempUserList);
                        AttendeeTeamModel model = new AttendeeTeamModel();
                        model.setObjectId(teamId);
                        model.setHeaderText(teamName);
                        model.setSelected(false);
                        model.setRowType(WBBaseEntry.RowType.ATTENDEE_TEAM.ordinal());
                        teamList.add(model);
                    }
                    mTeamAttendeeModel.setTeamList(teamList);
                    mTeamAttendeeModel.setTeamUserMap(userMap);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns each user object into an unselected ATTENDEE_USER row. This method has no catch of its
     * own, so a non-object entry throws a NullPointerException that the calling parser catches.
     */
    private ArrayList<WBBaseEntry> parseUserList(JSONArray userArray) {
        ArrayList<WBBaseEntry> tempList = new ArrayList<>();

        for (int count = 0; count < userArray.length(); count++) {
            JSONObject jUser = userArray.optJSONObject(count);

            MeetingAttendeeModel userModel = new MeetingAttendeeModel();
            String label = jUser.optString("label");
            String value = jUser.optString("value");
            String teamId = jUser.optString("teamId");
            String teamName = jUser.optString("teamName");
            String userPic = jUser.optString("userPic");
            String userId = jUser.optString("userId");
            String firstName = jUser.optString("firstName");
            String lastName = jUser.optString("lastName");
            String role = jUser.optString("role");

            userModel.setObjectId(userId);
            userModel.setLabel(label);
            userModel.setValue(value);
            userModel.setTeamId(teamId);
            userModel.setTeamName(teamName);
            userModel.setFirstName(firstName);
            userModel.setLastName(lastName);
            userModel.setRole(role);
            userModel.setImageUrl(userPic);
            userModel.setSelected(false);
            userModel.setRowType(WBBaseEntry.RowType.ATTENDEE_USER.ordinal());
            tempList.add(userModel);

        }
        return tempList;
    }

    /**
     * Replaces mMeetingModel whenever the reply has a data object, copying three permission flags
     * and the parsed meeting rows.
     */
    private void parseMeetingsFetched(String responseString) {
        try {

            if (TextUtils.isEmpty(responseString)) return;
            JSONObject jScObj = new JSONObject(responseString);
            JSONObject object = jScObj.optJSONObject("data");
            if (object != null) {
                mMeetingModel = new MeetingModel();
                boolean currentUserSubscription = object.optBoolean("currentUserSubscription");
                boolean isMyManagerSubscriped = object.optBoolean("isMyManagerSubscriped"); // misspelled
                boolean isCoMangerOrTeamAdmin = object.optBoolean("isCoMangerOrTeamAdmin");

                JSONArray meetingArray = object.optJSONArray("meetings");
                // Stays null when "meetings" is missing or empty, so the model receives null
                // rather than an empty list.
                ArrayList<WBBaseEntry> meetingList = null;
                if (meetingArray != null && meetingArray.length() > 0) {
                    meetingList = parseMeeting(meetingArray,false);
                }

                mMeetingModel.setCurrentUserSubscription(currentUserSubscription);
                mMeetingModel.setIsCoMangerOrTeamAdmin(isCoMangerOrTeamAdmin);
                mMeetingModel.setIsMyManagerSubscriped(isMyManagerSubscriped);
                mMeetingModel.setMeetingList(meetingList);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one Meeting per JSON object, including its prior meetings, topics, takeaways, EPA
     * scores, trends and invitees. With isMeetingDetailsCall false, day-header rows are
     * interleaved as the day changes. With it true, only meeting rows are produced, each with
     * showDivider true.
     */
    private ArrayList<WBBaseEntry> parseMeeting(JSONArray meetingArray, boolean isMeetingDetailsCall) {
        ArrayList<WBBaseEntry> tempList = new ArrayList<>();
        // Sentinel so that the first meeting always gets a day header
        String previousMeetingDay = "!@#$%";
        for (int count = 0; count < meetingArray.length(); count++) {
            JSONObject jSPIObj = meetingArray.optJSONObject(count);
            Meeting meetingModel = new Meeting();
            String id = jSPIObj.optString("id");
            String parent = jSPIObj.optString("parent");
            String owner = jSPIObj.optString("owner");
            String user_id = jSPIObj.optString("user_id");
            String team_id = jSPIObj.optString("team_id");
            String type = jSPIObj.optString("type");
            String status = jSPIObj.optString("status");
            String interval = jSPIObj.optString("interval");
            String name = jSPIObj.optString("name");
            String create_at = jSPIObj.optString("create_at");
            String sched_at = jSPIObj.optString("sched_at");
            String repeat_end = jSPIObj.optString("repeat_end");
            String modified_at = jSPIObj.optString("modified_at");
            String closed_at = jSPIObj.optString("closed_at");
            String zapier_calendar = jSPIObj.optString("zapier_calendar");
            String team_contribution = jSPIObj.optString("team_contribution");
            String location = jSPIObj.optString("location");
            String objective = jSPIObj.optString("objective");
            String duration = jSPIObj.optString("duration");
            String time_spent = jSPIObj.optString("time_spent");
            String meeting_start_time = jSPIObj.optString("meeting_start_time");
            String timer_status = jSPIObj.optString("timer_status");
            String preferences = jSPIObj.optString("preferences");
            String meeting_from_time = jSPIObj.optString("meeting_from_time");
            String meeting_to_time = jSPIObj.optString("meeting_to_time");
            String timezone = jSPIObj.optString("timezone");
            String timer_counter = jSPIObj.optString("timer_counter");
            String firstname = jSPIObj.optString("firstname");
            String lastname = jSPIObj.optString("lastname");
            String fullName = jSPIObj.optString("fullName");
            String organiserName = jSPIObj.optString("organiserName");
            String user_pic = jSPIObj.optString("user_picture");
            String topic_count = jSPIObj.optString("topic_count");
            String meetingday = jSPIObj.optString("meetingday");
            String meeting_day = jSPIObj.optString("meeting_day");
            String mdatetime = jSPIObj.optString("mdatetime");
            String meeting_date = jSPIObj.optString("meeting_date");
            String meeting_dateTime = jSPIObj.optString("meeting_datetime");
            // optInt yields 0 for a missing or non-numeric count.
            int ai_count = jSPIObj.optInt("ai_count");
            int goals_count = jSPIObj.optInt("goals_count");
            int agendaitems_count = jSPIObj.optInt("agendaitems_count");


            // Prior meetings keep only their id and scheduled time, as PRIOR_MEETINGS rows. The
            // list stays null when the array is missing or empty.
            JSONArray priorMeetings = jSPIObj.optJSONArray("prior_meetings");
            ArrayList<WBBaseEntry> priorList = null;
            if (priorMeetings != null && priorMeetings.length() > 0) {
                priorList = new ArrayList<>();
                for (int priorCount = 0; priorCount < priorMeetings.length(); priorCount++) {
                    JSONObject jsPO = priorMeetings.optJSONObject(priorCount);
                    PriorMeetingModel pomModel = new PriorMeetingModel();
                    String objectId = jsPO.optString("id");
                    String scheduleAt = jsPO.optString("sched_at");
                    pomModel.setObjectId(objectId);
                    pomModel.setScheduleAt(scheduleAt);
                    pomModel.setRowType(WBBaseEntry.RowType.PRIOR_MEETINGS.ordinal());
                    priorList.add(pomModel);
                }
            }


            boolean canEdit = jSPIObj.optBoolean("canEdit");
            boolean canDelete = jSPIObj.optBoolean("canDelete");
            boolean canClose = jSPIObj.optBoolean("canClose");

            // The same parser handles both arrays. The flag selects topic handling, with nested
            // takeaways, or takeaway handling, with notes rows. Each list stays null when its
            // array is missing or empty.
            JSONArray meetingTopicsList = jSPIObj.optJSONArray("meeting_topics");
            ArrayList<WBBaseEntry> meetingTopices = null;
            if (meetingTopicsList != null && meetingTopicsList.length() > 0) {
                meetingTopices = parseMeetingTopicsAndTakes(meetingTopicsList,true);
            }
            JSONArray meetingTakeaways = jSPIObj.optJSONArray("meeting_takeaways");
            ArrayList<WBBaseEntry> meetingTakeways = null;
            if (meetingTakeaways != null && meetingTakeaways.length() > 0) {
                meetingTakeways = parseMeetingTopicsAndTakes(meetingTakeaways,false);
            }

            JSONArray meetingEPAArray = jSPIObj.optJSONArray("meeting_epa");
            ArrayList<WBBaseEntry> meetingEPAList = null;
            if (meetingEPAArray != null && meetingEPAArray.length() > 0) {
                meetingEPAList = parseMeetingEPA(meetingEPAArray);
            }

            // The trend setters run only when meeting_trends is an object, so without it the
            // series, categories and trend ids remain as a new Meeting leaves them.
            JSONObject goalTrendsObj = jSPIObj.optJSONObject("meeting_trends");
            if (goalTrendsObj != null) {
                JSONObject seriesObject = goalTrendsObj.optJSONObject("series");
                JSONArray xArray = goalTrendsObj.optJSONArray("x");
                String trendsOwner = goalTrendsObj.optString("owner");
                String trendsUserId = goalTrendsObj.optString("user_id");

                meetingModel.setSeries(seriesObject);
                meetingModel.setCategories(xArray);
                meetingModel.setOwnerIdTrends(trendsOwner);
                meetingModel.setUserIdTrends(trendsUserId);

            }


            ArrayList<WBBaseEntry> meetingInviteesList = null;
            JSONArray meetingInviteesArray = jSPIObj.optJSONArray("meeting_invitees");
            if (meetingInviteesArray != null && meetingInviteesArray.length() > 0) {
                meetingInviteesList = parseMeetingInvitees(meetingInviteesArray);
            }

            boolean showMeetingTrends = jSPIObj.optBoolean("show_meeting_trends");

            meetingModel.setObjectId(id);
            meetingModel.setParent(parent);
            meetingModel.setOwner(owner);
            meetingModel.setUserId(user_id);
            meetingModel.setTeamId(team_id);
            meetingModel.setType(type);
            meetingModel.setStatus(status);
            meetingModel.setInterval(interval);
            meetingModel.setName(name);
            meetingModel.setCreateAt(create_at);
            meetingModel.setSchedAt(sched_at);
            meetingModel.setRepeatEnd(repeat_end);
            meetingModel.setModifiedAt(modified_at);
            meetingModel.setClosedAt(closed_at);
            meetingModel.setZapierCalendaralendar(zapier_calendar);
            meetingModel.setTeamContribution(team_contribution);
            meetingModel.setLocation(location);
            meetingModel.setObjective(objective);
            meetingModel.setDuration(duration);
            meetingModel.setTimeSpent(time_spent);
            meetingModel.setMeetingStartTime(meeting_start_time);
            meetingModel.setTimerStatus(timer_status);
            meetingModel.setPreferences(preferences);
            meetingModel.setMeetingFromTime(meeting_from_time);
            meetingModel.setMeetingToTime(meeting_to_time);
            meetingModel.setTimezone(timezone);
            meetingModel.setTimerCounter(timer_counter);
            meetingModel.setFirstname(firstname);
            meetingModel.setLastname(lastname);
            meetingModel.setFullName(fullName);
            meetingModel.setOrganiserName(organiserName);
            meetingModel.setImageUrl(user_pic);
            meetingModel.setTopicCount(topic_count);
            meetingModel.setMeetingDay(meetingday);
            meetingModel.setNewMeetingDay(meeting_day);
            meetingModel.setDateTime(mdatetime);
            meetingModel.setMeetingDate(meeting_date);
            meetingModel.setMeetingDatetime(meeting_dateTime);
            meetingModel.setAiCount(ai_count);
            meetingModel.setGoalCount(goals_count);
            meetingModel.setAgendaItemsCount(agendaitems_count);
            meetingModel.setMeetingEPAList(meetingEPAList);
            meetingModel.setPriorMeetingList(priorList);
            meetingModel.setCanEdit(canEdit);
            meetingModel.setCanDelete(canDelete);
            meetingModel.setCanClose(canClose);
            meetingModel.setMeetingTopicList(meetingTopices);
            meetingModel.setMeetingTakeList(meetingTakeways);
            meetingModel.setMeetingInviteesList(meetingInviteesList);
            meetingModel.setShowMeetingTrends(showMeetingTrends);

            // In list mode, insert a day header whenever the day changes
            if (!meetingday.equals(previousMeetingDay) && !isMeetingDetailsCall) {
                Meeting meetingHeader = new Meeting();
                meetingHeader.setMeetingDay(meetingday);
                meetingHeader.setRowType(WBBaseEntry.RowType.MEETING_LIST_HEADER.ordinal());
                tempList.add(meetingHeader);
                // For meetings whose meetingday values are Mon, Mon, Tue in list mode, the rows
                // become: Mon header, meeting 1 with no divider, meeting 2 with divider, Tue
                // header, meeting 3 with no divider. That is five rows from three meetings.
                meetingModel.setShowDivider(false);
            } else {
                meetingModel.setShowDivider(true);
            }

            meetingModel.setRowType(WBBaseEntry.RowType.MEETING_LIST_CONTENT.ordinal());
            tempList.add(meetingModel);

            // Comparing against the previous meeting's day means that days which repeat but are
            // not adjacent get a header each time they start again.
            previousMeetingDay = meetingday;
        }
        return tempList;
    }


    /**
     * Copies each EPA entry and raises a score of exactly "0" to "1". For example, engage "0"
     * becomes "1", "3" stays "3", and an empty value stays empty. No row type is set on these
     * models.
     */
    private ArrayList<WBBaseEntry> parseMeetingEPA(JSONArray meetingEPAArray) {
        ArrayList<WBBaseEntry> temp = new ArrayList<>();

        for (int epaCounter = 0; epaCounter < meetingEPAArray.length(); epaCounter++) {
            JSONObject jsepa = meetingEPAArray.optJSONObject(epaCounter);
            EPAMeetingModel model = new EPAMeetingModel();
            String id = jsepa.optString("id");
            String meeting_id = jsepa.optString("meeting_id");
            String owner = jsepa.optString("owner");
            String engage = jsepa.optString("engage");
            if (!TextUtils.isEmpty(engage) && "0".equals(engage))
                engage = "1";
            String perform = jsepa.optString("perform");
            if (!TextUtils.isEmpty(perform) && "0".equals(perform))
                perform = "1";
            String align = jsepa.optString("align");
            if (!TextUtils.isEmpty(align) && "0".equals(align))
                align = "1";
            String comp = jsepa.optString("comp");
            if (!TextUtils.isEmpty(comp) && "0".equals(comp))
                comp = "1";

            model.setObjectId(id);
            model.setMeetingId(meeting_id);
            model.setOwner(owner);
            model.setEngage(engage);
            model.setPerform(perform);
            model.setAlign(align);
            model.setComp(comp);

            temp.add(model);

        }
        return temp;
    }

    /**
     * Builds MEETING_AI rows from action-item objects. The state is parsed only when non-empty.
     * Text that is not a number makes Integer.parseInt throw NumberFormatException, which leaves
     * this method.
     */
    private ArrayList<WBBaseEntry> parseMeetingAIs(JSONArray meetingAiArray) {
        ArrayList<WBBaseEntry> temp = new ArrayList<>();

        for (int aiCount = 0; aiCount < meetingAiArray.length(); aiCount++) {
            JSONObject jsAI = meetingAiArray.optJSONObject(aiCount);
            MeetingAIModel aiModel = new MeetingAIModel();
            String objectId = jsAI.optString("id");
            String description = jsAI.optString("description");
            String owner_name = jsAI.optString("owner_name");
            String due_date = jsAI.optString("due_date");
            String state = jsAI.optString("state");
            String createAt = jsAI.optString("create_at");

            aiModel.setRowType(WBBaseEntry.RowType.MEETING_AI.ordinal());
            aiModel.setObjectId(objectId);
            aiModel.setDescription(description);
            aiModel.setOwnerName(owner_name);
            aiModel.setDueDate(due_date);
            aiModel.setCreateAt(createAt);

            if (!TextUtils.isEmpty(state))
                aiModel.setState(Integer.parseInt(state));

            temp.add(aiModel);
        }

        return temp;
    }


    /**
     * Builds MEETING_GOAL rows. The colour and percentage come from the nested goal_progress
     * object and are set only when that object is present.
     */
    private ArrayList<WBBaseEntry> parseMeetingGoals(JSONArray meetingGoalsArray) {
        ArrayList<WBBaseEntry> temp = new ArrayList<>();

        for (int goalCount = 0; goalCount < meetingGoalsArray.length(); goalCount++) {
            JSONObject jsGoal = meetingGoalsArray.optJSONObject(goalCount);
            MeetingGoalModel goalModel = new MeetingGoalModel();
            String objectId = jsGoal.optString("id");
            String goalString = jsGoal.optString("goal");
            String fullName = jsGoal.optString("fullName");
            String format_achieve_by = jsGoal.optString("format_achieve_by");
            JSONObject goalPercentage = jsGoal.optJSONObject("goal_progress");
            if (goalPercentage != null) {
                String color = goalPercentage.optString("color");
                String percentage = goalPercentage.optString("percentage");
                goalModel.setGoalPercentageColor(color);
                goalModel.setPercentage(percentage);
            }

            goalModel.setRowType(WBBaseEntry.RowType.MEETING_GOAL.ordinal());
            goalModel.setObjectId(objectId);
            goalModel.setGoal(goalString);
            goalModel.setFullName(fullName);
            goalModel.setFormatAchieveBy(format_achieve_by);

            temp.add(goalModel);

        }
        return temp;
    }


    /**
     * Each invitee becomes a MeetingAttendeeModel. Its object id is the invitee's user_id, not the
     * invitation row id, and the single user_name is stored as the first name. No row type is set.
     */
    private ArrayList<WBBaseEntry> parseMeetingInvitees(JSONArray meetingInviteesArray) {
        ArrayList<WBBaseEntry> temp = new ArrayList<>();

        for (int counter = 0; counter < meetingInviteesArray.length(); counter++) {
            JSONObject jsT = meetingInviteesArray.optJSONObject(counter);
            MeetingAttendeeModel model = new MeetingAttendeeModel();
            String id = jsT.optString("id");
            String meeting_id = jsT.optString("meeting_id");
            String user_id = jsT.optString("user_id");
            String user_name = jsT.optString("user_name");
            String teamId = jsT.optString("team_id");
            String access = jsT.optString("access");
            String create_at = jsT.optString("create_at");
            String isAdmin = jsT.optString("is_admin");
            String profile_pic = jsT.optString("picture");


            model.setObjectId(user_id);
            model.setFirstName(user_name);
            model.setTeamId(teamId);
            model.setImageUrl(profile_pic);
            model.setAccess(access);

            temp.add(model);

        }
        return temp;
    }


    /**
     * Builds topic or takeaway rows from one array. With isTopic true, each topic also gets its
     * topic_take entries as nested note-view takeaways, and its row type follows wobo_type. With
     * isTopic false, a row without wobo_data becomes a MEETING_NOTES row. Attachments from "files"
     * are attached to each row and to each nested takeaway.
     */
    private ArrayList<WBBaseEntry> parseMeetingTopicsAndTakes(JSONArray meetingTopicsAndTakesList, boolean isTopic) {
        ArrayList<WBBaseEntry> temp = new ArrayList<>();
        for (int topicCounter = 0; topicCounter < meetingTopicsAndTakesList.length(); topicCounter++) {
            JSONObject js = meetingTopicsAndTakesList.optJSONObject(topicCounter);
            MeetingTopicAndTakeModel model = new MeetingTopicAndTakeModel();
            String id = js.optString("id");
            String meeting_id = js.optString("meeting_id");
            String description = js.optString("description");
            String added_by = js.optString("added_by");
            String access = js.optString("access");
            String create_at = js.optString("create_at");
            String modified_at = js.optString("modified_at");
            String pos = js.optString("pos");
            String ai_id = js.optString("ai_id");
            String nextMeetingAdd = js.optString("next_meeting_add");
            String tag = js.optString("tag");
            String mpos = js.optString("mpos");
            String firstname = js.optString("firstname");
            String lastname = js.optString("lastname");
            String meetingOwner = js.optString("meetingOwner");
            String meetingType = js.optString("meetingType");
            String meetingStatus = js.optString("meetingStatus");
            String team_id = js.optString("teamId");
            String attach_count = js.optString("attachCount");
            String profile_pic = js.optString("user_picture");
            String state = js.optString("state");


            String wobo_type = js.optString("wobo_type");
            JSONObject wobo_data = js.optJSONObject("wobo_data");

            boolean canEdit = js.optBoolean("canEdit");
            boolean canDelete = js.optBoolean("canDelete");

            JSONArray filesArray = js.optJSONArray("files");


            if (isTopic) {
                JSONArray topicTakeList = js.optJSONArray("topic_take");
                // Created even when topic_take is missing, so every topic gets a non-null,
                // possibly empty takeaway list.
                ArrayList<WBBaseEntry> topicTakeAwayList = new ArrayList<>();
                if (topicTakeList != null) {
                    for (int te = 0; te < topicTakeList.length(); te++) {
                        JSONObject takeJS = topicTakeList.optJSONObject(te);
                        String takeId = takeJS.optString("id");
                        String takeMeetingId = takeJS.optString("meeting_id");
                        String takeDescription = takeJS.optString("description");
                        String takeAddedBy = takeJS.optString("added_by");
                        String takeAccess = takeJS.optString("access");
                        String takeCreateAt = takeJS.optString("create_at");
                        String takeModifiedAt = takeJS.optString("modified_at");
                        String takePos = takeJS.optString("pos");
                        String takeAIId = takeJS.optString("ai_id");
                        String takeNextMeetingAdd = takeJS.optString("next_meeting_add");
                        String takeTag = takeJS.optString("tag");
                        String takeMpos = takeJS.optString("mpos");
                        String takeFirstname = takeJS.optString("firstname");
                        String takeLastname = takeJS.optString("lastname");
                        String takeMeetingOwner = takeJS.optString("meetingOwner");
                        String takeMeetingType = takeJS.optString("meetingType");
                        String takeMeetingStatus = takeJS.optString("meetingStatus");
                        String takeTeamId = takeJS.optString("teamId");
                        String takeAttachCount = takeJS.optString("attachCount");
                        String take_profile_pic = takeJS.optString("user_picture");
                        String take_state = takeJS.optString("state");
                        boolean takeCanEdit = takeJS.optBoolean("canEdit");
                        boolean takeCanDelete = takeJS.optBoolean("canDelete");

                        String take_wobo_type = takeJS.optString("wobo_type");
                        JSONObject take_wobo_data = takeJS.optJSONObject("wobo_data");

                        JSONArray takeFilesArray = takeJS.optJSONArray("files");

                        MeetingTopicAndTakeModel takeModel = new MeetingTopicAndTakeModel();
                        takeModel.setObjectId(takeId);
                        takeModel.setMeetingId(takeMeetingId);
                        takeModel.setDescription(takeDescription);
                        takeModel.setAddedBy(takeAddedBy);
                        takeModel.setAccess(takeAccess);
                        takeModel.setCreateAt(takeCreateAt);
                        takeModel.setModifiedAt(takeModifiedAt);
                        takeModel.setPos(takePos);

                        // optString turns a JSON null into the text "null", so both empty and
                        // "null" leave the action-item id unset.
                        if (!TextUtils.isEmpty(takeAIId) && !"null".equals(takeAIId))
                            takeModel.setAiId(takeAIId);

                        takeModel.setNextMeetingAdd(takeNextMeetingAdd);
                        takeModel.setTag(takeTag);
                        takeModel.setMpos(takeMpos);
                        takeModel.setFirstName(takeFirstname);
                        takeModel.setLastName(takeLastname);
                        takeModel.setMeetingOwner(takeMeetingOwner);
                        takeModel.setMeetingType(takeMeetingType);
                        takeModel.setMeetingStatus(takeMeetingStatus);
                        takeModel.setTeamId(takeTeamId);
                        takeModel.setAttachCount(takeAttachCount);
                        takeModel.setImageUrl(take_profile_pic);
                        takeModel.setCanDelete(takeCanDelete);
                        takeModel.setCanEdit(takeCanEdit);
                        // The same guard keeps Integer.parseInt away from empty text and "null".
                        // Other non-numeric text still throws and ends the whole parse.
                        if (!TextUtils.isEmpty(take_state) && !"null".equals(take_state))
                            takeModel.setState(Integer.parseInt(take_state));

                        // A nested takeaway linked to an item takes its row type from wobo_type. A
                        // plain one becomes a MEETING_NOTES row.
                        if (take_wobo_data != null) {
                            setWoboData(takeModel, take_wobo_data, take_wobo_type, true);
                            setRowType(takeModel, take_wobo_type);
                        } else {
                            takeModel.setRowType(WBBaseEntry.RowType.MEETING_NOTES.ordinal());
                        }

                        // Stays null when there are no files. Entries that are not objects are
                        // skipped rather than added.
                        ArrayList<Attachment> fileList = null;

                        if (takeFilesArray != null && takeFilesArray.length() > 0) {
                            fileList = new ArrayList<>();
                            for (int takeFileCounter = 0; takeFileCounter < takeFilesArray.length(); takeFileCounter++) {
                                JSONObject jsTakeAF = takeFilesArray.optJSONObject(takeFileCounter);
                                if (jsTakeAF != null) {
                                    Attachment tempModel = new Attachment();
                                    String fileName      = jsTakeAF.optString("file_name");
                                    String path          = jsTakeAF.optString("path");

                                    tempModel.setPath(path);
                                    tempModel.setFileName(fileName);

                                    fileList.add(tempModel);
                                }
                            }
                        }
                        takeModel.setFileList(fileList);
                        // Every nested takeaway is shown in note view.
                        takeModel.setNoteView(true);
                        topicTakeAwayList.add(takeModel);
                    }
                }
                model.setMeetingTopicTakeawayList(topicTakeAwayList);
                // Topics call both helpers whatever wobo_data holds. setWoboData ignores a null
                // object, and setRowType leaves the row type untouched when wobo_type is not one
                // of its six values.
                setWoboData(model, wobo_data, wobo_type, false);
                setRowType(model, wobo_type);

            } else {
                if (wobo_data != null) {
                    setWoboData(model, wobo_data, wobo_type, true);
                    setRowType(model, wobo_type);
                } else {
                    model.setRowType(WBBaseEntry.RowType.MEETING_NOTES.ordinal());
                }
            }

            model.setObjectId(id);
            model.setMeetingId(meeting_id);
            model.setDescription(description);
            model.setAddedBy(added_by);
            model.setAccess(access);
            model.setCreateAt(create_at);
            model.setModifiedAt(modified_at);
            model.setPos(pos);

            if (!TextUtils.isEmpty(ai_id) && !"null".equals(ai_id))
                model.setAiId(ai_id);

            model.setNextMeetingAdd(nextMeetingAdd);
            model.setTag(tag);
            model.setMpos(mpos);
            model.setFirstName(firstname);
            model.setLastName(lastname);
            model.setMeetingOwner(meetingOwner);
            model.setMeetingType(meetingType);
            model.setMeetingStatus(meetingStatus);
            model.setTeamId(team_id);
            model.setAttachCount(attach_count);
            model.setImageUrl(profile_pic);
            model.setCanDelete(canDelete);
            model.setCanEdit(canEdit);
            if (!TextUtils.isEmpty(state) && !"null".equals(state))
                model.setState(Integer.parseInt(state));


            // Same file handling as for nested takeaways: null when the array is missing or empty,
            // and non-object entries are skipped.
            ArrayList<Attachment> fileList = null;
            if (filesArray != null && filesArray.length() > 0) {
                fileList = new ArrayList<>();
                for (int topicFileCounter = 0; topicFileCounter < filesArray.length(); topicFileCounter++) {
                    JSONObject jsAF = filesArray.optJSONObject(topicFileCounter);
                    if (jsAF != null) {
                        Attachment tempModel = new Attachment();

                        String fileName      = jsAF.optString("file_name");
                        String path          = jsAF.optString("path");

                        tempModel.setPath(path);
                        tempModel.setFileName(fileName);

                        fileList.add(tempModel);
                    }
                }
            }
            // Top-level takeaways are shown in note view. Topics are left in their default view.
            if(!isTopic) {
                model.setNoteView(true);
            }

            model.setFileList(fileList);

            temp.add(model);
        }
        return temp;
    }

    /**
     * Builds the linked-item model from wobo_data according to wobo_type. isNotes marks an action
     * item shown inside notes. Nothing is changed when woboData is null. wobo_type must be
     * non-null, since equals is called on it, and optString never returns null.
     */
    private void setWoboData(MeetingTopicAndTakeModel model, JSONObject woboData, String wobo_type, boolean isNotes) {
        if (woboData != null) {
            WoboDataModel dataModel = null;
            dataModel = new WoboDataModel();

            // A linked "topic" stores null as the wobo model, so topic rows carry no
            // WoboDataModel.
            if (wobo_type.equals("topic")) {
                dataModel = null;
            } else if (wobo_type.equals("workstream")) {

                String owner_name = woboData.optString("ownerName");
                String name = woboData.optString("name");
                String id = woboData.optString("id");
                String progress = woboData.optString("progress");
                String progress_color = woboData.optString("progress_color");
                dataModel.setId(id);
                dataModel.setOwnerName(owner_name);
                dataModel.setDescription(name);
                dataModel.setColor(progress_color);

                // A missing progress becomes "0", so a workstream always has a progress value.
                if (!TextUtils.isEmpty(progress)) {
                    dataModel.setProgress(progress);
                } else {
                    dataModel.setProgress("0");
                }

            } else if (wobo_type.equals("ai")) {

                String owner_name = woboData.optString("ownerName");
                String description = woboData.optString("description");
                String stateString = woboData.optString("state");
                String due_date = woboData.optString("due_date");
                String id = woboData.optString("id");
                String rag = woboData.optString("rag");

                dataModel.setId(id);
                dataModel.setOwnerName(owner_name);
                dataModel.setDescription(description);
                dataModel.setRag(rag);
                // A missing state counts as 0. Non-numeric text makes Integer.parseInt throw out
                // of this method.
                int state = 0;
                if (!TextUtils.isEmpty(stateString)) {
                    state = Integer.parseInt(stateString);
                }
                if(isNotes){
                    dataModel.setNoteView(true);
                }
                dataModel.setState(state);
                dataModel.setDueDate(due_date);

            } else if (wobo_type.equals("objective")) {
                String ownerName = woboData.optString("ownerName");
                String goal = woboData.optString("goal");
                // Objective data reads format_acheive_by and goal_percentage, which are different
                // names from the ones parseMeetingGoals reads. Each parser must match its own
                // payload.
                String formatAcheBy = woboData.optString("format_acheive_by");
                JSONObject jsGoalPercentage = woboData.optJSONObject("goal_percentage");

                dataModel.setId(woboData.optString("id"));

                if (jsGoalPercentage != null) {
                    String percentage = jsGoalPercentage.optString("percentage");
                    String color = jsGoalPercentage.optString("color");

                    dataModel.setGoalPercentage(percentage);
                    dataModel.setColor(color);
                }

                dataModel.setFormatAcheiveBy(formatAcheBy);
                dataModel.setOwnerName(ownerName);
                dataModel.setDescription(goal);
            } else if (wobo_type.equals("attachment")) {
                String file_name = woboData.optString("file_name");
                String descString = woboData.optString("description");

                dataModel.setFilePath(woboData.optString("file_path"));
                // optString already returns an empty string for a missing key, so both branches
                // leave the description non-null.
                if (!TextUtils.isEmpty(descString)) {
                    dataModel.setDescription(descString);
                } else {
                    dataModel.setDescription("");
                }

                dataModel.setFileName(file_name);
                dataModel.setId(woboData.optString("id"));
            } else if (wobo_type.equals("key_result")) {
                String metric_id = woboData.optString("metric_id");
                String owner_name = woboData.optString("ownerName");
                String name = woboData.optString("name");
                String progress_color = woboData.optString("progress_color");
                String achieve_target_text = woboData.optString("achieve_target_text");
                String total_target_text = woboData.optString("total_target_text");

                dataModel.setDescription(name);
                dataModel.setOwnerName(owner_name);
                // A key result is identified by metric_id, not by "id".
                dataModel.setId(metric_id);
                dataModel.setColor(progress_color);
                dataModel.setAchieveTarget(achieve_target_text);
                dataModel.setTotalTargetText(total_target_text);

            }


            // A type outside the six handled values stores an empty WoboDataModel here, not null.
            model.setWoboModel(dataModel);
        }
    }

    /**
     * Maps the six known wobo types to row types. Any other value, including an empty one, leaves
     * the model's current row type as it is.
     */
    private void setRowType(MeetingTopicAndTakeModel model, String wobo_type) {
        if (wobo_type.equals("topic")) {
            model.setRowType(WBBaseEntry.RowType.MEETING_TOPIC.ordinal());
        } else if (wobo_type.equals("workstream")) {
            model.setRowType(WBBaseEntry.RowType.MEETING_WORKSTREAM.ordinal());
        } else if (wobo_type.equals("ai")) {
            model.setRowType(WBBaseEntry.RowType.MEETING_AI.ordinal());
        } else if (wobo_type.equals("objective")) {
            model.setRowType(WBBaseEntry.RowType.MEETING_GOAL.ordinal());
        } else if (wobo_type.equals("attachment")) {
            model.setRowType(WBBaseEntry.RowType.MEETING_ATTACHMENT.ordinal());
        } else if (wobo_type.equals("key_result")) {
            model.setRowType(WBBaseEntry.RowType.MEETING_KEY_RESULT.ordinal());
        }
    }

    /**
     * Picks the URL template for the key's filter and fills in ids from mPageParams. A null key or
     * an unknown filter gives an empty string.
     */
    @Override
    public String getUrl(CompositeKey key) {
        String url = "";
        if (key != null) {
            if (FILTER_FETCH_MEETINGS.equals(key.getFilter())) {
                url = URL_FETCH_MEETINGS;
            } else if (FILTER_FETCH_INVITE_TEAMS.equals(key.getFilter())) {
                url = URL_FETCH_INVITE_TEAMS;
            } else if (FILTER_FETCH_1_ON_1_MEMBERS.equals(key.getFilter())) {
                url = URL_FETCH_1_ON_1_MEMBERS;
            } else if (FILTER_DELETE_MEETING.equals(key.getFilter())) {
                // For meeting id "42" this yields the delete endpoint ending in
                // deletemeeting&id=42. A missing id is formatted by %s as the text "null".
                String id = (String) mPageParams.get(KEY_MEETING_ID);
                url = String.format(URL_DELETE_MEETING, id);
            } else if (FILTER_CLOSE_SEND_MEETING.equals(key.getFilter())) {
                String id = (String) mPageParams.get(KEY_MEETING_ID);
                String futureClose = (String) mPageParams.get(KEY_FUTURE_CLOSE);
                // With id "42" and futureClose "1", the URL ends in
                // closemeeting&id=42&futureClose=1. Both values must be stored in mPageParams as
                // Strings, or the cast throws.
                url = String.format(URL_CLOSE_MEETING, id, futureClose);
            } else if (FILTER_ADD_TOPIC.equals(key.getFilter())) {
                url = URL_ADD_TOPIC;
            } else if (FILTER_ADD_TAKEAWAY.equals(key.getFilter())) {
                url = URL_ADD_TAKEAWAY;
            } else if (FILTER_FETCH_MEETING_DETAIL.equals(key.getFilter())) {
                String id = (String) mPageParams.get(KEY_MEETING_ID);
                url = String.format(URL_FETCH_MEETING_DETAIL, id);
            } else if (FILTER_FETCH_NEW_MEETING_DETAIL.equals(key.getFilter())) {
                String id = (String) mPageParams.get(KEY_MEETING_ID);
                url = String.format(URL_FETCH_NEW_MEETING_DETAIL, id);
            } else if (FILTER_CREATE_SAVE_1_ON_1_MEETING.equals(key.getFilter())) {
                url = URL_CREATE_SAVE_1_ON_1_MEETING;
            } else if (FILTER_CREATE_SAVE_MEETING.equals(key.getFilter())) {
                url = URL_CREATE_SAVE_MEETING;
            } else if (FILTER_SEND_EPA.equals(key.getFilter())) {
                url = URL_SEND_EPA;
            } else if (FILTER_ADD_TO_MEETINGS.equals(key.getFilter())) {
                url = URL_ADD_TO_MEETING;
            } else if (FILTER_DELETE_TOPIC.equals(key.getFilter())) {
                String id = (String) mPageParams.get(KEY_TOPIC_ID);
                url = String.format(URL_DELETE_TOPIC, id);
            } else if (FILTER_DELETE_TAKEAWAY.equals(key.getFilter())) {
                String id = (String) mPageParams.get(KEY_TAKEAWAY_ID);
                url = String.format(URL_DELETE_TAKEAWAY, id);
            } else if (FILTER_TOPIC_CONVERT_TO_AI.equals(key.getFilter()) || FILTER_TAKEAWAY_CONVERT_TO_AI.equals(key.getFilter())) {
                url = URL_CONVERT_AI;
            } else if (FILTER_FETCH_TOPIC_DETAILS.equals(key.getFilter())) {
                String topicId = (String) mPageParams.get(KEY_TOPIC_ID);
                url = String.format(URL_FETCH_TOPIC_DETAILS, topicId);
            } else if (FILTER_ADD_TAKEAWAY_TO_TOPIC.equals(key.getFilter())) {
                url = URL_ADD_TAKEAWAY_TO_TOPIC;
            }
        }
        return url;
    }

    /**
     * Every request from this controller is tagged MEETINGS, whatever its filter.
     */
    @Override
    public DataController.REQUEST_TAG getRequestTag() {
        return DataController.REQUEST_TAG.MEETINGS;
    }

    // 0 = GET, 1 = POST, -1 = unknown filter
    @Override
    public int getRequestType(CompositeKey key) {
        // Starts at -1 so that a filter missing from every branch is reported as unknown. The key
        // must be non-null, since getFilter is called on it without a check.
        int ret = -1;

        // Closing and deleting a meeting go as GET requests, with their ids carried in the URL
        // that getUrl builds.
        if (FILTER_FETCH_MEETINGS.equals(key.getFilter()) || FILTER_FETCH_INVITE_TEAMS.equals(key.getFilter())
                || FILTER_FETCH_1_ON_1_MEMBERS.equals(key.getFilter()) || FILTER_CLOSE_SEND_MEETING.equals(key.getFilter())
                || FILTER_DELETE_MEETING.equals(key.getFilter())) {
            ret = 0;
        } else if (FILTER_ADD_TAKEAWAY.equals(key.getFilter()) || FILTER_ADD_TOPIC.equals(key.getFilter())) {
            ret = 1;
        } else if (FILTER_FETCH_MEETING_DETAIL.equals(key.getFilter()) || FILTER_FETCH_NEW_MEETING_DETAIL.equals(key.getFilter())) {
            ret = 0;
        } else if (FILTER_CREATE_SAVE_1_ON_1_MEETING.equals(key.getFilter()) || FILTER_CREATE_SAVE_MEETING.equals(key.getFilter())
                || FILTER_SEND_EPA.equals(key.getFilter()) || FILTER_ADD_TO_MEETINGS.equals(key.getFilter())) {
            ret = 1;
        } else if (FILTER_DELETE_TOPIC.equals(key.getFilter()) || FILTER_DELETE_TAKEAWAY.equals(key.getFilter())) {
            ret = 0;
        } else if (FILTER_TOPIC_CONVERT_TO_AI.equals(key.getFilter()) || FILTER_TAKEAWAY_CONVERT_TO_AI.equals(key.getFilter())) {
            ret = 1;
        } else if (FILTER_FETCH_TOPIC_DETAILS.equals(key.getFilter())) {
            ret = 0;
        } else if (FILTER_ADD_TAKEAWAY_TO_TOPIC.equals(key.getFilter())) {
            ret = 1;
        }
        return ret;
    }


    /**
     * Builds the JSON body for POST filters only. Every other filter, including all GET ones,
     * returns null. The body is chosen by the inherited mCompositeKey, and the passed key is not
     * consulted.
     */
    @Override
    public Object getPostBody(CompositeKey key) {
        JSONObject json = null;
        if (FILTER_ADD_TAKEAWAY.equals(mCompositeKey.getFilter()) || FILTER_ADD_TOPIC.equals(mCompositeKey.getFilter())) {
            json = new JSONObject();
            String description = (String) mPageParams.get(KEY_DESCRIPTION);
            String id = (String) mPageParams.get(KEY_ID);
            String tag = (String) mPageParams.get(KEY_TAG);
            String meetingId = (String) mPageParams.get(KEY_MEETING_ID);
            try {
                // org.json's put drops a name whose value is null, so a page parameter that was
                // never set is left out of the body rather than sent as null.
                json.put(KEY_DESCRIPTION, description);
                json.put(KEY_ID, id);
                json.put(KEY_TAG, tag);
                json.put(KEY_MEETING_ID, meetingId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (FILTER_CREATE_SAVE_MEETING.equals(mCompositeKey.getFilter())) {
            json = new JSONObject();
            try {
                // Several values are sent under different names from their mPageParams keys:
                // KEY_SAVE_MEETING_ID goes out as id, KEY_MEETING_NAME as name, KEY_INTERVAL as
                // meeting_end, and KEY_MEETING_OBJECTIVE as objective.
                json.put(KEY_ID, mPageParams.get(KEY_SAVE_MEETING_ID));
                json.put(KEY_MEETING_SELECTED_TEAM_ID, mPageParams.get(KEY_MEETING_SELECTED_TEAM_ID));
                json.put("name", mPageParams.get(KEY_MEETING_NAME));
                json.put(KEY_MEETING_SELECTED_USER, mPageParams.get(KEY_MEETING_SELECTED_USER));
                json.put("meeting_end", mPageParams.get(KEY_INTERVAL));
                json.put(KEY_LOCATION, mPageParams.get(KEY_LOCATION));
                json.put("objective", mPageParams.get(KEY_MEETING_OBJECTIVE));
                json.put(KEY_MEETING_DONE_CONTINUE, mPageParams.get(KEY_MEETING_DONE_CONTINUE));
                json.put(KEY_MEETING_SETUP_DATE_TIME, mPageParams.get(KEY_MEETING_SETUP_DATE_TIME));
                json.put(KEY_MEETING_END_DATE, mPageParams.get(KEY_MEETING_END_DATE));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (FILTER_CREATE_SAVE_1_ON_1_MEETING.equals(mCompositeKey.getFilter())) {
            json = new JSONObject();
            try {
                json.put(KEY_ID, mPageParams.get(KEY_SAVE_1_ON_1_ID));
                json.put(KEY_USER_ID, mPageParams.get(KEY_USER_ID));
                json.put(KEY_INTERVAL, mPageParams.get(KEY_INTERVAL));
                json.put(KEY_LOCATION, mPageParams.get(KEY_LOCATION));
                json.put(KEY_SCHED_AT, mPageParams.get(KEY_SCHED_AT));
                json.put(KEY_REPEAT_END, mPageParams.get(KEY_REPEAT_END));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (FILTER_SEND_EPA.equals(mCompositeKey.getFilter())) {
            json = new JSONObject();
            try {
                json.put(KEY_MEETING_ID, mPageParams.get(KEY_MEETING_ID));
                json.put(KEY_ALIGN, mPageParams.get(KEY_ALIGN));
                json.put(KEY_PERFORM, mPageParams.get(KEY_PERFORM));
                json.put(KEY_ENGAGE, mPageParams.get(KEY_ENGAGE));
                json.put(KEY_COMP, mPageParams.get(KEY_COMP));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (FILTER_ADD_TO_MEETINGS.equals(mCompositeKey.getFilter())) {
            json = new JSONObject();
            try {
                json.put(KEY_MEETING_ID, mPageParams.get(KEY_MEETING_ID));
                // The "from" parameter decides which linked id goes with the meeting id. from_ai
                // adds act_id, from_objective adds goal_id, and any other or empty value sends the
                // meeting id alone.
                String from = (String) mPageParams.get("from");
                if (!TextUtils.isEmpty(from)) {
                    if (from.equals("from_ai")) {
                        json.put("act_id", mPageParams.get("act_id"));
                    } else if (from.equals("from_objective")) {
                        json.put("goal_id", mPageParams.get("goal_id"));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (FILTER_TAKEAWAY_CONVERT_TO_AI.equals(mCompositeKey.getFilter())) {
            json = new JSONObject();
            String id = (String) mPageParams.get(KEY_TAKEAWAY_ID);
            String meetingId = (String) mPageParams.get(KEY_MEETING_ID);
            try {
                // The takeaway id is sent under the generic id name. "type" tells the shared
                // convert endpoint which kind of item it is.
                json.put("type", "take");
                json.put(KEY_ID, id);
                json.put(KEY_MEETING_ID, meetingId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (FILTER_TOPIC_CONVERT_TO_AI.equals(mCompositeKey.getFilter())) {
            json = new JSONObject();
            String id = (String) mPageParams.get(KEY_TOPIC_ID);
            String meetingId = (String) mPageParams.get(KEY_MEETING_ID);
            try {
                json.put("type", "topic");
                json.put(KEY_ID, id);
                json.put(KEY_MEETING_ID, meetingId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (FILTER_ADD_TAKEAWAY_TO_TOPIC.equals(mCompositeKey.getFilter())) {
            json = new JSONObject();
            // A takeaway added to a topic carries the topic id and the meeting id together with
            // the same description, id and tag fields used when adding a plain takeaway.
            String topicId = (String) mPageParams.get(KEY_TOPIC_ID);
            String meetingId = (String) mPageParams.get(KEY_MEETING_ID);
            String description = (String) mPageParams.get(KEY_DESCRIPTION);
            String id = (String) mPageParams.get(KEY_ID);
            String tag = (String) mPageParams.get(KEY_TAG);

            try {
                json.put(KEY_TOPIC_ID, topicId);
                json.put(KEY_MEETING_ID, meetingId);
                json.put(KEY_DESCRIPTION, description);
                json.put(KEY_ID, id);
                json.put(KEY_TAG, tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json;
    }

    /**
     * Gives a cache name only for GET requests with cacheable replies. Close and delete requests
     * are also GET, but they fall through to an empty name, as do all POST requests.
     */
    @Override
    public String getCacheFileName() {
        String fileName = "";
        if (mCompositeKey != null && getRequestType(mCompositeKey) == 0) {
            if (FILTER_FETCH_MEETINGS.equals(mCompositeKey.getFilter())) {
                fileName = KEY_FILENAME;
            } else if (FILTER_FETCH_INVITE_TEAMS.equals(mCompositeKey.getFilter())) {
                fileName = KEY_FILENAME_INVITE_TEAMS;
            } else if (FILTER_FETCH_1_ON_1_MEMBERS.equals(mCompositeKey.getFilter())) {
                fileName = KEY_FILENAME_1_ON_1_MEMBERS;
            } else if (FILTER_FETCH_MEETING_DETAIL.equals(mCompositeKey.getFilter())) {
                String id = (String) mPageParams.get(KEY_MEETING_ID);
                // For meeting id "42" the name is "mee_detail42". A missing id appends the text
                // "null".
                fileName = KEY_FILENAME_MEETING_DETAILS + id;
            } else if (FILTER_FETCH_NEW_MEETING_DETAIL.equals(mCompositeKey.getFilter())) {
                String id = (String) mPageParams.get(KEY_MEETING_ID);
                // Both detail endpoints share one cache name per meeting, so each overwrites the
                // other's cached reply.
                fileName = KEY_FILENAME_MEETING_DETAILS + id;
            } else if (FILTER_FETCH_TOPIC_DETAILS.equals(mCompositeKey.getFilter())) {
                String id = (String) mPageParams.get(KEY_TOPIC_ID);
                fileName = KEY_FILENAME_TOPIC_DETAILS + id;
            }
        }
        return fileName;
    }

    /**
     * Returns null until a one-on-one member reply with a data object has been parsed.
     */
    public ArrayList<WBBaseEntry> get1On1MemberList() {
        return m1On1MemberList;
    }

    public ArrayList<WBBaseEntry> getAttendeeUserList() {
        return mAttendeeUserList;
    }

    public MeetingTeamAttendeeModel getTeamAttendeeModel() {
        return mTeamAttendeeModel;
    }

    public MeetingModel getMeetingModel() {
        return mMeetingModel;
    }

    /**
     * Returns the last meeting parsed by either detail fetch or by a save-meeting reply, or null
     * if the last detail fetch failed.
     */
    public Meeting getMeetingDetailModel() {
        return mMeetingDetailModel;
    }

    /**
     * Returns null after a topic-details reply without data.data, because handleData clears the
     * field before parsing.
     */
    public MeetingTopicAndTakeModel getTopicDetailModel() {
        return mTopicDetailModel;
    }
}
