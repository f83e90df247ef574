/*
 * Turns server JSON responses into the app's model objects: login tokens and profiles, workstreams
 * and members, action items with their comments, state and rag histories and attachments, teams,
 * notifications, badges and error messages. Public methods take the response object or array and
 * pass each element to a private parser that builds one model, so lists are assembled from
 * per-element calls. Most parsers catch every exception, log it and return null for a single
 * model, or a truncated, empty or null list, so callers must expect null results and null list
 * elements. Most string fields go through the private optString helper, which maps a missing key
 * or JSON null to Java null. Relative image paths are prefixed with AppConstants.URL_IMAGE. All
 * members are static, and the only field is the log tag constant.
 */
package com.brilalor.android.app.util;

import android.text.TextUtils;
import android.util.Log;

import com.brilalor.android.app.model.ActionItem;
import com.brilalor.android.app.model.ActionItemUpdateResponse;
import com.brilalor.android.app.model.ActionItemWSListInfo;
import com.brilalor.android.app.model.ActionItemWSListInfoData;
import com.brilalor.android.app.model.Attachment;
import com.brilalor.android.app.model.Badge;
import com.brilalor.android.app.model.BadgeMember;
import com.brilalor.android.app.model.Column;
import com.brilalor.android.app.model.Comment;
import com.brilalor.android.app.model.FunctionWorkStream;
import com.brilalor.android.app.model.Login;
import com.brilalor.android.app.model.Member;
import com.brilalor.android.app.model.MemberActionItem;
import com.brilalor.android.app.model.MiniProfile;
import com.brilalor.android.app.model.MyActionItem;
import com.brilalor.android.app.model.MyWorkStream;
import com.brilalor.android.app.model.Notification;
import com.brilalor.android.app.model.Owner;
import com.brilalor.android.app.model.OwnerProfile;
import com.brilalor.android.app.model.Profile;
import com.brilalor.android.app.model.Rag;
import com.brilalor.android.app.model.State;
import com.brilalor.android.app.model.Team;
import com.brilalor.android.app.model.TeamData;
import com.brilalor.android.app.model.TeamFunction;
import com.brilalor.android.app.model.TeamInfo;
import com.brilalor.android.app.model.TeamMember;
import com.brilalor.android.app.model.TeamWorkStream;
import com.brilalor.android.app.model.WorkStream;
import com.brilalor.android.app.model.WorkStreamMemberData;
import com.brilalor.android.app.model.WorkStreamType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parser class to parse JSON response from server.
 */

public class JsonParser {

    /**
     * Log tag passed to every AppLog call in this class.
     */
    private static final String TAG = JsonParser.class.getSimpleName();

    /**
     * Reads the four token fields, then parses the optional "user" object through parseProfile.
     * Token values are read as strings, so a numeric "expires_in" such as 3600 arrives as the text
     * "3600". A null argument throws inside the try block, and any exception discards the whole
     * login and returns null.
     */
    public static Login parseLogin(JSONObject jsonObject) {
        Login login = null;
        try {
            String accessToken = optString(jsonObject, "access_token");
            String expiresIn = optString(jsonObject, "expires_in");
            String refreshToken = optString(jsonObject, "refresh_token");
            String tokenType = optString(jsonObject, "token_type");
            login = new Login(accessToken, expiresIn, refreshToken, tokenType);
            JSONObject userObject = jsonObject.optJSONObject("user");
            // Without a "user" object, setProfile is not called. When the object is present but
            // malformed, parseProfile returns null and that null is stored as the profile.
            if (userObject != null) {
                Profile profile = parseProfile(userObject);
                login.setProfile(profile);
            }
        } catch (Exception e) {
            login = null;
            AppLog.e(TAG, Log.getStackTraceString(e));
        }
        return login;
    }

    /**
     * Copies the flat user fields, then fills the mini profile from the nested "profile" object.
     * Numeric fields use optInt or optLong, so a missing or non-numeric value becomes 0. Any
     * exception, including a missing "profile" object, throws away everything read so far and
     * returns null.
     */
    public static Profile parseProfile(JSONObject jsonObject) {
        Profile profile = null;
        try {
            profile = new Profile();
            profile.setId(jsonObject.optInt("id"));
            profile.setUserName(optString(jsonObject, "username"));
            profile.setEmail(optString(jsonObject, "email"));
            profile.setFirstName(optString(jsonObject, "firstname"));
            profile.setLastName(optString(jsonObject, "lastname"));
            profile.setWbEmail(optString(jsonObject, "wb_email"));
            // Reads the key "create_at", not "created_at"; if that key is absent the timestamp is
            // 0, as is the last-visit time when "lastvisit_at" is absent.
            profile.setCreatedAt(jsonObject.optLong("create_at"));
            profile.setLastVisitedAt(jsonObject.optLong("lastvisit_at"));
            profile.setPicture(optString(jsonObject, "picture"));
            // Relative picture paths are made absolute, so "avatars/7.png" becomes
            // AppConstants.URL_IMAGE + "avatars/7.png". A value already starting with "http" or
            // "HTTP" is kept unchanged, because the test lower-cases the value first. A null
            // picture is left null.
            if (profile.getPicture() != null && !profile.getPicture().toLowerCase().startsWith("http")) {
                profile.setPicture(AppConstants.URL_IMAGE + profile.getPicture());
            }
            profile.setTimezone(optString(jsonObject, "timezone"));
            profile.setData(optString(jsonObject, "data"));
            profile.setTheme(optString(jsonObject, "theme"));
            profile.setUnseenNotificationCount(jsonObject.optInt("unseen_notification_count"));
            // getJSONObject throws when "profile" is missing or is not an object. The nested
            // profile is therefore mandatory for any Profile to be returned.
            JSONObject miniProfileJson = jsonObject.getJSONObject("profile");
            // The mini profile is filled in place on the object that getMiniProfile returns, and
            // no new MiniProfile is set. A null from that getter would throw here and make the
            // method return null.
            MiniProfile miniProfile = profile.getMiniProfile();
            miniProfile.setFirstName(optString(miniProfileJson, "first_name"));
            miniProfile.setLastName(optString(miniProfileJson, "last_name"));
            miniProfile.setTitle(optString(miniProfileJson, "title"));
            miniProfile.setCompany(optString(miniProfileJson, "company"));
            profile.setRoleId(jsonObject.optInt("role_id"));
        } catch (Exception e) {
            profile = null;
            AppLog.e(TAG, Log.getStackTraceString(e));
        }
        return profile;
    }

    /**
     * Both the "ws" and "mems" arrays are required; if either is missing, getJSONArray throws and
     * the result is null. The two list parsers catch their own errors and never return null,
     * though their elements can be null.
     */
    public static WorkStreamMemberData parseWorkStreamMemberData(JSONObject jsonObject) {
        WorkStreamMemberData wsmData = null;
        try {
            JSONArray wsJson = jsonObject.getJSONArray("ws");
            JSONArray memJson = jsonObject.getJSONArray("mems");
            wsmData = new WorkStreamMemberData();
            wsmData.setWorkStreams(parseWorkStreams(wsJson));
            wsmData.setMembers(parseMembers(memJson));
        } catch (Exception e) {
            wsmData = null;
            AppLog.e(TAG, Log.getStackTraceString(e));
        }
        return wsmData;
    }

    /**
     * Walks the array in order and appends one parsed workstream per element. If an element is not
     * an object, getJSONObject throws, the loop stops, and the workstreams already parsed are
     * returned. A null array gives an empty list. An element is null wherever parseWorkStream
     * failed.
     */
    private static List<WorkStream> parseWorkStreams(JSONArray jsonObject) {
        List<WorkStream> list = new ArrayList<WorkStream>();
        try {
            JSONObject jobj;
            for (int i = 0; i < jsonObject.length(); i++) {
                jobj = jsonObject.getJSONObject(i);
                list.add(parseWorkStream(jobj));
            }
        } catch (Exception e) {
            AppLog.e(TAG, Log.getStackTraceString(e));
        }
        return list;
    }

    /**
     * Builds a full WorkStream, including its column list. The team id has two sources: "team_id"
     * when that key exists, and "tid" otherwise. Any exception, such as a non-numeric "team_id",
     * makes the whole workstream null.
     */
    private static WorkStream parseWorkStream(JSONObject jsonObject) {
        WorkStream ws = null;
        try {
            ws = new WorkStream();
            ws.setId(jsonObject.optInt("id"));
            ws.setName(optString(jsonObject, "name"));
            ws.setGoal(optString(jsonObject, "goal"));
            ws.setType(jsonObject.optInt("type"));
            if (jsonObject.has("team_id")) {
                // "team_id" is read as text, so both 42 and "42" yield 42. An empty value, or a
                // JSON null that reaches here as the text "null", leaves the team id unset. A
                // value such as "4a" makes parseInt throw.
                if (!TextUtils.isEmpty(jsonObject.optString("team_id")) && !jsonObject.optString("team_id").equals("null")) {
                    ws.setTeamId(Integer.parseInt(jsonObject.optString("team_id")));
                }
            } else {
                // Only read when "team_id" is absent; a missing "tid" gives 0.
                ws.setTeamId(jsonObject.optInt("tid"));
            }
            ws.setTeamName(optString(jsonObject, "tname"));
            ws.setStatus(jsonObject.optInt("status"));
            ws.setColumnId(jsonObject.optInt("column_id"));
            // Calls JSONObject.optString directly instead of the helper, so a missing
            // "column_name" becomes an empty string instead of null.
            ws.setColumnName(jsonObject.optString("column_name"));

            // Columns are optional: a missing or empty array leaves the column list unset rather
            // than empty. Entries that are not objects are skipped, because optJSONObject returns
            // null for them.
            JSONArray columnArray = jsonObject.optJSONArray("columns");
            if (columnArray != null && columnArray.length() > 0) {
                ArrayList<Column> list = new ArrayList<>();
                for(int i=0; i<columnArray.length(); i++) {
                    JSONObject jobj = columnArray.optJSONObject(i);
                    if(jobj != null) {
                        Column col = new Column();
                        // Every column field is kept as text, so a numeric id 7 is stored as "7"
                        // and a missing key as "".
                        String id = jobj.optString("id");
                        String wsid = jobj.optString("ws_id");
                        String cname = jobj.optString("c_name");
                        String status = jobj.optString("status");
                        String createAt = jobj.optString("create_at");
                        String title = jobj.optString("title");
                        col.setObjectId(id);
                        col.setWSId(wsid);
                        col.setCName(cname);
                        col.setStatus(status);
                        col.setCreateAt(createAt);
                        col.setTitle(title);
                        list.add(col);
                    }
                }
                ws.setColumnList(list);
            }
        } catch (Exception e) {
            ws = null;
            AppLog.e(TAG, Log.getStackTraceString(e));
        }
        return ws;
    }

    /**
     * Follows the same pattern as parseWorkStreams. It stops at the first non-object element,
     * keeps what was already parsed, and may hold null members.
     */
    private static List<Member> parseMembers(JSONArray jsonObject) {
        List<Member> list = new ArrayList<Member>();
        try {
            JSONObject jobj;
            for (int i = 0; i < jsonObject.length(); i++) {
                jobj = jsonObject.getJSONObject(i);
                list.add(parseMember(jobj));
            }
        } catch (Exception e) {
            AppLog.e(TAG, Log.getStackTraceString(e));
        }
        return list;
    }

    /**
     * Stores the id twice, as an int and as its decimal text: "id": 15 gives 15 and "15", and a
     * missing id gives 0 and "0". Here the last-name key is "lastName", unlike the lower-case keys
     * in parseProfile.
     */
    private static Member parseMember(JSONObject jsonObject) {
        Member mem = null;
        try {
            mem = new Member();
            mem.setId(jsonObject.optInt("id"));
            mem.setObjectId(String.valueOf(jsonObject.optInt("id")));
            mem.setName(optString(jsonObject, "name"));
            mem.setLastName(optString(jsonObject, "lastName"));
            mem.setSelf(jsonObject.optInt("self"));
            mem.setTeamId(jsonObject.optInt("tid"));
            mem.setTeamName(optString(jsonObject, "tname"));
            mem.setImageUrl(optString(jsonObject, "imageurl"));
        } catch (Exception e) {
            mem = null;
            AppLog.e(TAG, Log.getStackTraceString(e));
        }
        return mem;
    }

    /**
     * A null response returns null, while a response without a "data" array returns an empty list.
     * parseMyWorkActionItem has no try block, so an error inside one item ends the loop here, and
     * the items parsed before it are returned.
     */
    public static List<MyActionItem> parseNewMyWorkActionItems(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        List<MyActionItem> actionItems = new ArrayList<MyActionItem>();
        try {
            JSONArray dataArray = jsonObject.getJSONArray("data");
            JSONObject aiJson;
            for (int i = 0; i < dataArray.length(); i++) {
                aiJson = dataArray.getJSONObject(i);
                actionItems.add(parseMyWorkActionItem(aiJson));
            }
        } catch (Exception e) {
            AppLog.e(TAG, Log.getStackTraceString(e));
        }
        return actionItems;
    }

    /**
     * Builds a MyActionItem from flat fields plus a nested owner and workstream. Owner and
     * workstream are optional and become null when absent. Other missing fields fall back to 0,
     * null or empty text.
     */
    private static MyActionItem parseMyWorkActionItem(JSONObject jsonObject) {
        MyActionItem myActionItem = new MyActionItem();
        myActionItem.setId(jsonObject.optInt("id"));
        myActionItem.setDescription(optString(jsonObject, "description"));
        myActionItem.setCreatedAt(jsonObject.optLong("create_at"));
        myActionItem.setDueDate(jsonObject.optLong("due_date"));
        myActionItem.setState(jsonObject.optInt("state"));
        myActionItem.setRag(jsonObject.optInt("rag"));
        myActionItem.setPriority(jsonObject.optInt("priority"));
        myActionItem.setTotalAttachments(jsonObject.optInt("totalAttachments"));
        myActionItem.setTotalComments(jsonObject.optInt("totalComments"));
        // Read with JSONObject.optString directly, so a missing "parent" gives an empty string
        // rather than null.
        myActionItem.setParent(jsonObject.optString("parent"));

        // This method has no try block. parseMyWorkWorkStream dereferences its argument, so it is
        // called only when "ws" is present. Otherwise the workstream is left null.
        myActionItem.setOwner(parseOwner(jsonObject.optJSONObject("owner")));
        JSONObject wsJson = jsonObject.optJSONObject("ws");
        myActionItem.setWorkStream((wsJson == null) ? null : parseMyWorkWorkStream(wsJson));
        return myActionItem;
    }

    /**
     * Keeps only the id and name of the workstream; its only caller passes a non-null object.
     */
    private static MyWorkStream parseMyWorkWorkStream(JSONObject jsonObject) {
        MyWorkStream workStream = new MyWorkStream();
        workStream.setId(jsonObject.optInt("id"));
        workStream.setName(optString(jsonObject, "name"));
        return workStream;
    }

    /**
     * Returns null for a missing owner. The nested "profile" is optional and becomes a null
     * OwnerProfile when absent.
     */
    private static Owner parseOwner(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        Owner owner = new Owner();
        owner.setId(jsonObject.optInt("id"));
        owner.setEmail(optString(jsonObject, "email"));
        owner.setOwnerProfile(parseOwnerProfile(jsonObject.optJSONObject("profile")));
        return owner;
    }

    /**
     * Maps only "first_name" and "last_name"; a null argument returns null.
     */
    private static OwnerProfile parseOwnerProfile(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        OwnerProfile profile = new OwnerProfile();
        profile.setFirstName(optString(jsonObject, "first_name"));
        profile.setLastName(optString(jsonObject, "last_name"));
        return profile;
    }

    /**
     * Builds the full action item: scalar fields, the owner profile, keyed comments, state and rag
     * histories, attachments and the optional workstream. The "owner" object is required, because
     * getJSONObject throws without it and the whole item becomes null. The histories and
     * attachments become null lists when their arrays are absent, while absent comments become an
     * empty list.
     */
    public static ActionItem parseActionItem(JSONObject jsonObject) {
        ActionItem actionItem = null;
        try {
            actionItem = new ActionItem();
            actionItem.setId(jsonObject.optInt("id"));
            actionItem.setDescription(optString(jsonObject, "description"));
            actionItem.setCreatedAt(jsonObject.optLong("create_at"));
            actionItem.setLastModified(jsonObject.optLong("last_mod"));
            actionItem.setState(jsonObject.optInt("state"));
            actionItem.setRag(jsonObject.optInt("rag"));
            actionItem.setPriority(jsonObject.optInt("priority"));
            actionItem.setNote(optString(jsonObject, "note"));
            actionItem.setDueDate(jsonObject.optLong("due_date"));
            actionItem.setType(jsonObject.optInt("type"));
            // parseProfile returns null for a malformed owner, and that null is stored without
            // failing the item.
            actionItem.setOwner(parseProfile(jsonObject.getJSONObject("owner")));
            // "comments" is an object whose values are the comments, not an array; parseComments
            // walks its keys.
            actionItem.setComments(parseComments(jsonObject.optJSONObject("comments")));
            actionItem.setStates(paraseStates(jsonObject.optJSONArray("states")));
            actionItem.setRags(paraseRags(jsonObject.optJSONArray("rags")));
            actionItem.setAttachments(parseAttachments(jsonObject.optJSONArray("attachments")));
            JSONObject wsObject = jsonObject.optJSONObject("ws");
            // The workstream goes through parseWorkStream, so it can carry columns. A malformed
            // workstream is stored as null.
            actionItem.setWorkStream((wsObject == null) ? null : parseWorkStream(wsObject));

            // setOwner(true) is the boolean overload, a flag separate from the Profile stored
            // earlier through setOwner(Profile). Both flags are only set to true here, so any
            // value other than 1 leaves the model's default in place.
            if (jsonObject.optInt("isowner") == 1) {
                actionItem.setOwner(true);
            }
            if (jsonObject.optInt("ismanager") == 1) {
                actionItem.setManager(true);
            }
            // A missing "isPreviousOwner" gives false.
            actionItem.setPreviousOwner(jsonObject.optBoolean("isPreviousOwner"));

        } catch (Exception e) {
            actionItem = null;
            AppLog.e(TAG, Log.getStackTraceString(e));
        }
        return actionItem;
    }

    /**
     * Null input returns null. Unlike parseWorkStreams, any exception discards the partial list
     * and returns null, so callers get either one entry per array element or null.
     */
    private static List<Attachment> parseAttachments(JSONArray jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        List<Attachment> list = null;
        try {
            list = new ArrayList<Attachment>();
            JSONObject jobj;
            for (int i = 0; i < jsonObject.length(); i++) {
                jobj = jsonObject.getJSONObject(i);
                list.add(parseAttachment(jobj));
            }
        } catch (Exception e) {
            list = null;
            AppLog.e(TAG, Log.getStackTraceString(e));
        }

        return list;
    }

    /**
     * Fills one attachment. Its "owner" is optional, because a null argument makes parseProfile
     * return null: optString throws on the null object, parseProfile catches and logs the
     * exception, and the owner stays null.
     */
    private static Attachment parseAttachment(JSONObject jsonObject) {
        Attachment attachment = null;
        try {
            attachment = new Attachment();
            attachment.setId(jsonObject.optInt("id"));
            attachment.setOwner(parseProfile(jsonObject.optJSONObject("owner")));
            attachment.setPath(optString(jsonObject, "path"));
            // Follows the same rule as profile pictures: a relative path gets
            // AppConstants.URL_IMAGE in front, a path starting with "http" in any case is kept,
            // and null stays null.
            if (attachment.getPath() != null && !attachment.getPath().toLowerCase().startsWith("http")) {
                attachment.setPath(AppConstants.URL_IMAGE + attachment.getPath());
            }
            attachment.setStatus(jsonObject.optInt("status"));
            attachment.setFileId(jsonObject.optInt("file_id"));
            attachment.setCreatedAt(jsonObject.optLong("create_at"));
            attachment.setOwnerName(optString(jsonObject, "owner_name"));
            attachment.setCanDelete(jsonObject.optBoolean("can_delete"));
            attachment.setFileSize(jsonObject.optInt("file_size"));
            attachment.setFileName(optString(jsonObject, "filename"));
        } catch (Exception e) {
            attachment = null;
            Log.getStackTraceString(e);
        }
        return attachment;
    }

    /**
     * Null input returns null. An element that is not an object stops the loop, but unlike
     * paraseRags, the entries parsed so far are kept.
     */
    private static List<State> paraseStates(JSONArray jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        List<State> list = new ArrayList<State>();
        try {
            JSONObject jobj;
            for (int i = 0; i < jsonObject.length(); i++) {
                jobj = jsonObject.getJSONObject(i);
                list.add(parseState(jobj));
            }
        } catch (Exception e) {
            AppLog.e(TAG, Log.getStackTraceString(e));
        }
        return list;
    }

    /**
     * Uses strict getters, so a state entry with a missing or non-numeric "date" or "state"
     * becomes null instead of defaulting to 0.
     */
    private static State parseState(JSONObject jsonObject) {
        State state = null;
        try {
            state = new State();
            state.setDate(jsonObject.getLong("date"));
            state.setState(jsonObject.getInt("state"));
        } catch (Exception e) {
            state = null;
            AppLog.e(TAG, Log.getStackTraceString(e));
        }
        return state;
    }

    /**
     * Null input returns null, and any exception while walking the array discards the partial list
     * and returns null.
     */
    private static List<Rag> paraseRags(JSONArray jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        List<Rag> list = null;
        try {
            list = new ArrayList<Rag>();
            JSONObject jobj;
            for (int i = 0; i < jsonObject.length(); i++) {
                jobj = jsonObject.getJSONObject(i);
                list.add(parseRag(jobj));
            }
        } catch (Exception e) {
            list = null;
            AppLog.e(TAG, Log.getStackTraceString(e));
        }
        return list;
    }

    /**
     * Uses strict getters as parseState does, so a missing "date" or "rag" makes the entry null.
     */
    private static Rag parseRag(JSONObject jsonObject) {
        Rag rag = null;
        try {
            rag = new Rag();
            rag.setDate(jsonObject.getLong("date"));
            rag.setRag(jsonObject.getInt("rag"));
        } catch (Exception e) {
            rag = null;
            AppLog.e(TAG, Log.getStackTraceString(e));
        }
        return rag;
    }

    /**
     * The comments arrive as an object whose keys are ignored, and each value is parsed as one
     * comment. An absent object gives an empty list. An empty object also gives an empty list,
     * because names() returns null when there are no keys and the resulting exception is caught. A
     * value that is not an object ends the loop and keeps the earlier comments.
     */
    private static List<Comment> parseComments(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new ArrayList<Comment>();
        }
        List<Comment> list = new ArrayList<Comment>();
        try {
            JSONArray names = jsonObject.names();
            for (int i = 0; i < names.length(); i++) {
                list.add(parseComment(jsonObject.getJSONObject(names.getString(i))));
            }
        } catch (Exception e) {
            AppLog.e(TAG, Log.getStackTraceString(e));
        }

        return list;
    }

    /**
     * The comment's "owner" object is required: without it getJSONObject throws, and the comment
     * is null in the returned list. "dateString" is read raw, so it is an empty string when
     * missing, while "oid" carries the owner id separately as an int.
     */
    private static Comment parseComment(JSONObject jsonObject) {
        Comment comment = null;

        try {
            comment = new Comment();
            comment.setId(jsonObject.optInt("id"));
            comment.setComment(optString(jsonObject, "comment"));
            comment.setOwnerId(jsonObject.optInt("oid"));
            comment.setOwner(parseProfile(jsonObject.getJSONObject("owner")));
            comment.setCommenter(optString(jsonObject, "commenter"));
            comment.setDate(jsonObject.optLong("date"));
            comment.setDateString(jsonObject.optString("dateString"));
            comment.setModified(jsonObject.optLong("modified"));
            comment.setStatus(jsonObject.optInt("status"));
            comment.setCanEdit(jsonObject.optInt("canedit"));
            comment.setCanDelete(jsonObject.optInt("candelete"));
        } catch (Exception e) {
            comment = null;
            AppLog.e(TAG, Log.getStackTraceString(e));
        }

        return comment;
    }

    /**
     * Concatenates two required arrays under "data": first "activites", tagged ACTIVITY, then
     * "personalActivity", tagged PERSONAL_ACTIVITY. The whole result is null if either array is
     * missing, or if parseWorkStreamForAllWS returns null and setWorkStreamType then throws. A
     * non-null result therefore contains no null elements.
     */
    public static List<WorkStream> parseWorkStreamAllData(JSONObject jsonObject) {
        List<WorkStream> allWorkStreams = null;
        try {
            allWorkStreams = new ArrayList<WorkStream>();
            JSONObject dataObject = jsonObject.getJSONObject("data");
            JSONArray activityArray = dataObject.getJSONArray("activites");
            for (int i = 0; i < activityArray.length(); i++) {
                WorkStream workStream = parseWorkStreamForAllWS(activityArray.getJSONObject(i));
                workStream.setWorkStreamType(WorkStreamType.ACTIVITY);
                allWorkStreams.add(workStream);
            }

            JSONArray personalActivityArray = dataObject.getJSONArray("personalActivity");
            for (int i = 0; i < personalActivityArray.length(); i++) {
                WorkStream workStream = parseWorkStreamForAllWS(personalActivityArray.getJSONObject(i));
                workStream.setWorkStreamType(WorkStreamType.PERSONAL_ACTIVITY);
                allWorkStreams.add(workStream);
            }
        } catch (Exception e) {
            allWorkStreams = null;
            Log.getStackTraceString(e);
        }
        return allWorkStreams;
    }

    /**
     * Reads the "ws"-prefixed keys used by the all-workstreams and list-info responses. When
     * "wsTeamName" is missing or JSON null, the team name falls back to "tname": {"wsTeamName":
     * null, "tname": "Ops"} gives "Ops". Errors return null without logging.
     */
    private static WorkStream parseWorkStreamForAllWS(JSONObject jsonObject) {
        WorkStream workStream = null;
        try {
            workStream = new WorkStream();
            workStream.setId(jsonObject.optInt("wsId"));
            workStream.setName(optString(jsonObject, "wsName"));
            workStream.setGoal(optString(jsonObject, "wsGoal"));
            workStream.setTeamId(jsonObject.optInt("wsTeamId"));
            workStream.setTeamName(optString(jsonObject, "wsTeamName"));
            workStream.setTotalActionItemCount(jsonObject.optInt("totalAiCount"));
            workStream.setTotalRedRegCount(jsonObject.optInt("totalRedRagCount"));
            workStream.settName(optString(jsonObject, "tname"));
            if (workStream.getTeamName() == null) {
                workStream.setTeamName(workStream.gettName());
            }
        } catch (Exception e) {
            workStream = null;
        }
        return workStream;
    }

    /**
     * The "data" object is used twice: as the source of the workstream fields and as the holder of
     * the "allAiList" array. Both "data" and "allAiList" are required; without either one,
     * getJSONObject or getJSONArray throws and the result is null.
     */
    public static final ActionItemWSListInfoData parseActionItemWSListInfoData(JSONObject jsonObject) {
        ActionItemWSListInfoData infoData = null;
        try {
            infoData = new ActionItemWSListInfoData();
            JSONObject dataObject = jsonObject.getJSONObject("data");
            infoData.setWorkStream(parseWorkStreamForAllWS(dataObject));

            JSONArray allAiListArray = dataObject.getJSONArray("allAiList");
            if (allAiListArray != null) {
                infoData.setActionItemWSListInfos(parseActionItemWSListInfos(allAiListArray));
            }
        } catch (Exception e) {
            infoData = null;
            Log.getStackTraceString(e);
        }
        return infoData;
    }

    /**
     * Parses the array in order; any exception drops the partial list and returns null.
     */
    private static List<ActionItemWSListInfo> parseActionItemWSListInfos(JSONArray array) {
        List<ActionItemWSListInfo> infos = null;
        try {
            infos = new ArrayList<ActionItemWSListInfo>();
            JSONObject jsonObject;
            for (int i = 0; i < array.length(); i++) {
                jsonObject = array.getJSONObject(i);
                infos.add(parseActionItemWSListInfo(jsonObject));
            }
        } catch (Exception e) {
            infos = null;
            Log.getStackTraceString(e);
        }
        return infos;
    }

    /**
     * The types are mixed: "actDueDate" is read as a long, while "activityDueDate",
     * "activityCreatedAt" and "overDue" are kept as text. "owner" here is an int id.
     */
    private static ActionItemWSListInfo parseActionItemWSListInfo(JSONObject jsonObject) {
        ActionItemWSListInfo info = null;
        try {
            info = new ActionItemWSListInfo();
            info.setTotalAttachments(jsonObject.optInt("totalAttachments"));
            info.setTeamName(optString(jsonObject, "teamName"));
            info.setBoardId(jsonObject.optInt("boardId"));
            info.setTotalComments(jsonObject.optInt("totalComments"));
            info.setCanDelete(jsonObject.optInt("canDelete"));
            info.setActualDueDate(jsonObject.optLong("actDueDate"));
            info.setState(jsonObject.optInt("state"));
            info.setLastName(optString(jsonObject, "lastname"));
            info.setActivityDueDate(optString(jsonObject, "activityDueDate"));
            info.setFirstName(optString(jsonObject, "firstname"));
            info.setCanPush(jsonObject.optInt("canPush"));
            info.setBoard(optString(jsonObject, "board"));
            info.setTeamId(jsonObject.optInt("teamId"));
            info.setActivityId(jsonObject.optInt("activityId"));
            info.setRag(jsonObject.optInt("rag"));
            info.setActivityCreatedAt(optString(jsonObject, "activityCreatedAt"));
            info.setPriority(jsonObject.optInt("priority"));
            info.setDescription(optString(jsonObject, "description"));
            info.setUserId(jsonObject.optInt("userId"));
            info.setOwner(jsonObject.optInt("owner"));
            info.setOverDue(optString(jsonObject, "overDue"));
            info.setUserName(optString(jsonObject, "userName"));
        } catch (Exception e) {
            info = null;
            AppLog.e(TAG, Log.getStackTraceString(e));
        }
        return info;
    }

    /**
     * Returns 0 when "count" is missing or non-numeric, or when the object is null.
     */
    public static int parseUnseenNotificationsCount(JSONObject jsonObject) {
        int count = 0;
        try {
            count = jsonObject.optInt("count");
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return count;
    }

    /**
     * parseNotification has no try block, but the loop here is wrapped in one. A non-object entry
     * or a null array therefore makes the whole result null.
     */
    public static List<Notification> parseUserNotifications(JSONArray array) {
        List<Notification> list = null;
        try {
            list = new ArrayList<Notification>();
            for (int i = 0; i < array.length(); i++) {
                list.add(parseNotification(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            list = null;
            Log.getStackTraceString(e);
        }
        return list;
    }

    /**
     * Copies the notification fields. The meeting, goal and metric ids and the type strings are
     * read with raw optString, so they are empty strings rather than null when missing. It has no
     * try block, and its only caller passes a non-null object.
     */
    private static Notification parseNotification(JSONObject jsonObject) {
        Notification notification = new Notification();
        notification.setUserPic(optString(jsonObject, "userPic"));
        // Uses the same relative-path rule as profile pictures.
        if (notification.getUserPic() != null && !notification.getUserPic().toLowerCase().startsWith("http")) {
            notification.setUserPic(AppConstants.URL_IMAGE + notification.getUserPic());
        }
        notification.setId(optString(jsonObject, "id"));
        notification.setIcon(optString(jsonObject, "icon"));
        notification.setIconName(optString(jsonObject, "iconName"));
        // Both parts go through optString, which may return null. A missing part is left out
        // rather than written as the text "null".
        String userFirst = optString(jsonObject, "userName");
        String userLast = optString(jsonObject, "userLast");
        // For example, {"userName": "Ann"} gives "Ann " with a trailing space, and when both keys
        // are absent the name is a single space.
        notification.setUserName((userFirst == null ? "" : userFirst) + " " + (userLast == null ? "" : userLast));
        notification.setUserId(jsonObject.optInt("userId"));
        notification.setText(optString(jsonObject, "text"));
        notification.setActivityId(jsonObject.optInt("activityId"));
        notification.setActivityTitle(optString(jsonObject, "activityTitle"));
        notification.setEndText(optString(jsonObject, "endText"));
        notification.setSubText(optString(jsonObject, "subText"));
        // "created_at" is kept as text, while "time" is a separate long that is 0 when missing.
        notification.setCreatedAt(optString(jsonObject, "created_at"));
        notification.setTime(jsonObject.optLong("time"));
        notification.setOwnerId(jsonObject.optInt("ownerId"));
        notification.setTeamId(jsonObject.optInt("teamId"));
        notification.setType(jsonObject.optString("type"));
        notification.setActionType(jsonObject.optString("actionType"));
        notification.setMeetingId(jsonObject.optString("meetingId"));
        notification.setGoalId(jsonObject.optString("goalId"));
        notification.setMeetingType(jsonObject.optString("meetingType"));
        notification.setMetricId(jsonObject.optString("metricId"));
        notification.setCoManager(jsonObject.optBoolean("isCoManager"));
        notification.setAdmin(jsonObject.optBoolean("isAdmin"));
        return notification;
    }

    /**
     * Returns the "id" of the created record, or 0 when it is missing or non-numeric. A null
     * argument throws, because there is no try block.
     */
    public static int parseCreateAPI(JSONObject jsonObject) {
        return jsonObject.optInt("id");
    }

    // parse add comment api response return ID
    public static int parseAddCommentId(JSONObject jsonObject) {
        // Same rule as parseCreateAPI: a missing or non-numeric "id" gives 0.
        return jsonObject.optInt("id");
    }

    /**
     * Has no try block, but every read uses an opt getter, so only a null argument throws. Here
     * "owner" and "created_by" are int ids, not nested objects.
     */
    public static ActionItemUpdateResponse parseActionItemUpdateResponse(JSONObject jsonObject) {
        ActionItemUpdateResponse response = new ActionItemUpdateResponse();
        response.setId(jsonObject.optInt("id"));
        response.setCreatedAt(jsonObject.optLong("create_at"));
        response.setLastModified(jsonObject.optLong("last_mod"));
        response.setDueDate(jsonObject.optLong("due_date"));
        response.setRag(jsonObject.optInt("rag"));
        response.setPriority(jsonObject.optInt("priority"));
        response.setState(jsonObject.optInt("state"));
        response.setOwner(jsonObject.optInt("owner"));
        response.setType(jsonObject.optInt("type"));
        response.setCreatedBy(jsonObject.optInt("created_by"));
        response.setNote(optString(jsonObject, "note"));
        response.setDescription(optString(jsonObject, "description"));
        return response;
    }

    // Team API....
    public static TeamData parseTeamData(JSONObject jsonObject) {
        // A missing "data" object yields an empty TeamData with neither list set. Inside "data",
        // "myTeams" and "belongTeams" are each an object of teams, and an absent one becomes an
        // empty list. Errors return null without logging.
        TeamData data = null;
        try {
            data = new TeamData();
            JSONObject dataJsonObject = jsonObject.optJSONObject("data");
            if (dataJsonObject != null) {
                data.setMyTeams(parseTeams(dataJsonObject.optJSONObject("myTeams")));
                data.setBelongTeams(parseTeams(dataJsonObject.optJSONObject("belongTeams")));
            }
        } catch (Exception e) {
            data = null;
        }
        return data;
    }

    /**
     * Teams arrive as an object whose values are teams; the keys are ignored. An absent object
     * gives an empty list. An empty object does too, because names() returns null and the
     * exception is caught.
     */
    private static List<Team> parseTeams(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new ArrayList<Team>();
        }
        List<Team> list = new ArrayList<Team>();
        try {
            JSONArray names = jsonObject.names();
            for (int i = 0; i < names.length(); i++) {
                list.add(parseTeam(jsonObject.getJSONObject(names.getString(i))));
            }
        } catch (Exception e) {
            AppLog.e(TAG, Log.getStackTraceString(e));
        }

        return list;

    }

    /**
     * Maps one team. "owner" is the owner's int id, while "picSrc" and "ownerFullName" hold the
     * owner's picture and name. A null argument throws at the first read and the method returns
     * null, which gives parseTeamInfo a null team when "team" is absent.
     */
    private static Team parseTeam(JSONObject jsonObject) {
        Team team = null;

        try {
            team = new Team();
            team.setId(jsonObject.optInt("id"));
            team.setName(optString(jsonObject, "name"));
            team.setOwnerId(jsonObject.optInt("owner"));
            team.setAdmin(optString(jsonObject, "admin"));
            team.setParent(optString(jsonObject, "parent"));
            team.setOrgId(jsonObject.optInt("org_id"));
            team.setCompId(jsonObject.optInt("comp_id"));
            team.setDescription(optString(jsonObject, "desc"));
            team.setState(optString(jsonObject, "state"));
            team.setTheme(optString(jsonObject, "theme"));
            team.setLogo(optString(jsonObject, "logo"));
            team.setRepInterval(jsonObject.optInt("rep_interval"));
            team.setRepDay(jsonObject.optInt("rep_day"));
            team.setRepLast(jsonObject.optInt("rep_last"));
            team.setRepNext(jsonObject.optInt("rep_next"));
            team.setRepJobId(jsonObject.optInt("rep_job_id"));
            team.setRepMonth(jsonObject.optInt("rep_month"));
            team.setRepType(jsonObject.optInt("rep_type"));
            team.setRepSummaryJobId(jsonObject.optInt("rep_summary_job_id"));
            team.setMemberCount(jsonObject.optInt("member_count"));
            team.setOwnerPic(optString(jsonObject, "picSrc"));
            team.setOwnerName(optString(jsonObject, "ownerFullName"));
        } catch (Exception e) {
            team = null;
            AppLog.e(TAG, Log.getStackTraceString(e));
        }

        return team;
    }

    /**
     * Assembles a team view from the "data" object: workstreams, members plus pending invitees,
     * reporting text, the team itself and action item counts. Each list has its own try block, so
     * a bad element only cuts that list short. "data" and its "aiCounList" object are required:
     * without either one, a NullPointerException discards the whole TeamInfo.
     */
    public static TeamInfo parseTeamInfo(JSONObject jsonObject) {
        TeamInfo teamInfo = null;
        try {
            teamInfo = new TeamInfo();
            JSONObject dataJsonObject = jsonObject.optJSONObject("data");
            teamInfo.setTeamId(dataJsonObject.optInt("team_id"));

            JSONArray array = dataJsonObject.optJSONArray("ws");
            List<TeamWorkStream> list = new ArrayList<>();
            // A missing "ws" array leaves an empty, non-null list.
            if (array != null) {
                try {
                    for (int i = 0; i < array.length(); i++) {
                        list.add(parseTeamWorkStream(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    AppLog.e(TAG, Log.getStackTraceString(e));
                }
            }
            teamInfo.setWorkStreams(list);

            array = dataJsonObject.optJSONArray("users");
            List<TeamMember> teamMembers = new ArrayList<>();
            if (array != null) {
                try {
                    for (int i = 0; i < array.length(); i++) {
                        teamMembers.add(parseTeamMember(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    AppLog.e(TAG, Log.getStackTraceString(e));
                }
            }
            // canDelete is read before the invitees because it decides whether they are included.
            // Invitees are appended after the regular members, so with two users and one invitee,
            // the users sit at positions 0 and 1 and the invitee at 2.
            teamInfo.setCanDelete(dataJsonObject.optBoolean("canDelete"));
            if (teamInfo.isCanDelete()) {
                array = dataJsonObject.optJSONArray("invitee_list");
                if (array != null) {
                    try {
                        for (int i = 0; i < array.length(); i++) {
                            teamMembers.add(parseInviteeTeamMember(array.getJSONObject(i)));
                        }
                    } catch (Exception e) {
                        AppLog.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }
            teamInfo.setTeamMembers(teamMembers);
            teamInfo.setReportingInterval(optString(dataJsonObject, "reporting_interval"));
            teamInfo.setReportingText(optString(dataJsonObject, "reporting_text"));

            // optJSONObject returns null for a missing "team", and parseTeam then returns null.
            Team team = parseTeam(dataJsonObject.optJSONObject("team"));
            teamInfo.setTeam(team);

            // When "aiCounList" is absent, optJSONObject returns null and the next line throws, so
            // the counts are mandatory for the whole result.
            JSONObject aiCountJson = dataJsonObject.optJSONObject("aiCounList");
            teamInfo.setPriority(aiCountJson.optInt("priority"));
            teamInfo.setRed(aiCountJson.optInt("red"));
            teamInfo.setDoing(aiCountJson.optInt("doing"));
            teamInfo.setPending(aiCountJson.optInt("pending"));
            teamInfo.setNext(aiCountJson.optInt("next"));
            teamInfo.setDone(aiCountJson.optInt("done"));
            teamInfo.setLate(aiCountJson.optInt("late"));
            teamInfo.setPeople(aiCountJson.optInt("people"));
        } catch (Exception e) {
            teamInfo = null;
            AppLog.e(TAG, Log.getStackTraceString(e));
        }
        return teamInfo;
    }

    /**
     * Maps one team workstream; failures are logged at debug level and yield null.
     */
    private static TeamWorkStream parseTeamWorkStream(JSONObject jsonObject) {
        TeamWorkStream workStream = null;
        try {
            workStream = new TeamWorkStream();
            workStream.setId(jsonObject.optInt("id"));
            workStream.setName(optString(jsonObject, "name"));
            workStream.setDescription(optString(jsonObject, "description"));
            workStream.setStatus(jsonObject.optInt("status"));
        } catch (Exception e) {
            workStream = null;
            AppLog.d(TAG, Log.getStackTraceString(e));
        }
        return workStream;
    }

    /**
     * Maps one team member together with its own action item counts. Each member needs an
     * "aiCounList" object: without it the count reads throw, and that member is null in the list.
     * setPending here is the int overload that takes the "pending" count.
     */
    private static TeamMember parseTeamMember(JSONObject jsonObject) {
        TeamMember teamMember = null;
        try {
            teamMember = new TeamMember();
            teamMember.setId(jsonObject.optInt("id"));
            teamMember.setUserId(jsonObject.optInt("user_id"));
            teamMember.setTeamId(jsonObject.optInt("team_id"));
            teamMember.setRole(jsonObject.optInt("role"));
            teamMember.setUserName(optString(jsonObject, "user_name"));
            teamMember.setTitle(optString(jsonObject, "title"));
            teamMember.setUserPic(optString(jsonObject, "picSrc"));
            // A missing "picSrc" leaves the picture null. The letter-image paths are replaced with
            // an empty string.
            if (teamMember.getUserPic() != null && teamMember.getUserPic().contains("LetterImages/Letters_")) {
                teamMember.setUserPic("");
            }
            teamMember.setEmail(optString(jsonObject, "email"));
            teamMember.setManager(jsonObject.optBoolean("isManager"));
            teamMember.setCoManager(jsonObject.optBoolean("isCoManager"));
            teamMember.setRoleName(optString(jsonObject, "roleName"));

            JSONObject aiCountJson = jsonObject.optJSONObject("aiCounList");
            teamMember.setPriority(aiCountJson.optInt("priority"));
            teamMember.setRed(aiCountJson.optInt("red"));
            teamMember.setDoing(aiCountJson.optInt("doing"));
            teamMember.setPending(aiCountJson.optInt("pending"));
            teamMember.setNext(aiCountJson.optInt("next"));
            teamMember.setDone(aiCountJson.optInt("done"));
            teamMember.setLate(aiCountJson.optInt("late"));
            teamMember.setPeople(aiCountJson.optInt("people"));
            teamMember.setBadgeCount(jsonObject.optInt("badgeCount"));
        } catch (Exception e) {
            teamMember = null;
            AppLog.d(TAG, Log.getStackTraceString(e));
        }
        return teamMember;
    }

    /**
     * Builds a placeholder member for an invitation. The "receiver" value becomes the user name,
     * and the role name is the fixed text "Pending". setPending(true) is the boolean overload
     * marking the entry as pending, separate from the int pending count set in parseTeamMember.
     */
    private static TeamMember parseInviteeTeamMember(JSONObject jsonObject) {
        TeamMember teamMember = null;
        try {
            teamMember = new TeamMember();
            teamMember.setId(jsonObject.optInt("id"));
            teamMember.setPending(true);
            teamMember.setRoleName("Pending");
            teamMember.setUserName(optString(jsonObject, "receiver"));
        } catch (Exception e) {
            teamMember = null;
            AppLog.d(TAG, Log.getStackTraceString(e));
        }
        return teamMember;
    }

    /**
     * A null array gives an empty list. A non-object element ends the loop and keeps the functions
     * parsed before it.
     */
    public static List<TeamFunction> parseTeamFunctions(JSONArray jsonArray) {
        List<TeamFunction> teamFunctions = new ArrayList<>();
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    teamFunctions.add(parseTeamFunction(jsonArray.getJSONObject(i)));
                }
            } catch (Exception e) {
                AppLog.e(TAG, Log.getStackTraceString(e));
            }
        }
        return teamFunctions;
    }

    /**
     * Each function carries its own "workstreams" array, parsed in a separate try block, so a bad
     * workstream only truncates that function's list. A missing array leaves an empty list.
     */
    private static TeamFunction parseTeamFunction(JSONObject jsonObject) {
        TeamFunction teamFunction = null;
        try {
            teamFunction = new TeamFunction();
            teamFunction.setId(jsonObject.optInt("id"));
            teamFunction.setName(optString(jsonObject, "name"));
            JSONArray array = jsonObject.optJSONArray("workstreams");
            List<FunctionWorkStream> functionWorkStreams = new ArrayList<>();
            if (array != null) {
                try {
                    for (int i = 0; i < array.length(); i++) {
                        functionWorkStreams.add(parseFunctionWorkStream(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    AppLog.e(TAG, Log.getStackTraceString(e));
                }
            }
            teamFunction.setWorkStreams(functionWorkStreams);
        } catch (Exception e) {
            teamFunction = null;
            AppLog.d(TAG, Log.getStackTraceString(e));
        }
        return teamFunction;
    }

    /**
     * The workstream keys are "ws_id" and "ws_name", but the goal key is plain "goal".
     */
    private static FunctionWorkStream parseFunctionWorkStream(JSONObject jsonObject) {
        FunctionWorkStream functionWorkStream = null;
        try {
            functionWorkStream = new FunctionWorkStream();
            functionWorkStream.setId(jsonObject.optInt("ws_id"));
            functionWorkStream.setName(optString(jsonObject, "ws_name"));
            functionWorkStream.setGoal(optString(jsonObject, "goal"));
        } catch (Exception e) {
            functionWorkStream = null;
            AppLog.d(TAG, Log.getStackTraceString(e));
        }
        return functionWorkStream;
    }

    /**
     * Follows data, then aiList, then dataList. A missing level at any point gives an empty list,
     * and so does a null argument, whose exception is caught.
     */
    public static List<MemberActionItem> parseMemberActionItems(JSONObject jsonObject) {
        List<MemberActionItem> actionItems = new ArrayList<MemberActionItem>();
        try {
            JSONArray dataArray = null;
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null) {
                JSONObject aiListObject = dataObject.optJSONObject("aiList");
                if (aiListObject != null) {
                    dataArray = aiListObject.optJSONArray("dataList");
                }
            }
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    actionItems.add(parseMemberActionItem(dataArray.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            AppLog.e(TAG, Log.getStackTraceString(e));
        }
        return actionItems;
    }

    /**
     * Here "comments" is an int count, not the comments object that parseActionItem reads, and the
     * attachment count key is the capitalised "AttachCount". "owner" is the owner's int id, with
     * the owner's names in separate fields.
     */
    private static MemberActionItem parseMemberActionItem(JSONObject jsonObject) {
        MemberActionItem actionItem = null;
        try {
            actionItem = new MemberActionItem();
            actionItem.setId(jsonObject.optInt("id"));
            actionItem.setOwnerId(jsonObject.optInt("owner"));
            actionItem.setDescription(optString(jsonObject, "description"));
            actionItem.setCreatedAt(jsonObject.optLong("create_at"));
            actionItem.setState(jsonObject.optInt("state"));
            actionItem.setDueDate(jsonObject.optLong("due_date"));
            actionItem.setType(jsonObject.optInt("type"));
            actionItem.setRag(jsonObject.optInt("rag"));
            actionItem.setNote(optString(jsonObject, "note"));
            actionItem.setPriority(jsonObject.optInt("priority"));
            actionItem.setLastModified(jsonObject.optLong("last_mod"));
            actionItem.setCreatedBy(jsonObject.optInt("created_by"));
            actionItem.setRepeat(jsonObject.optInt("repeat"));
            actionItem.setRepeatId(jsonObject.optInt("repeat_id"));
            actionItem.setRepeatOccurrence(optString(jsonObject, "repeat_occurrence"));
            actionItem.setAttachmentCount(jsonObject.optInt("AttachCount"));
            actionItem.setTagCount(jsonObject.optInt("tagCount"));
            actionItem.setCommentsCount(jsonObject.optInt("comments"));
            actionItem.setBoardId(jsonObject.optInt("boardId"));
            actionItem.setBoard(optString(jsonObject, "board"));
            actionItem.setOwnerFirstName(optString(jsonObject, "owner_firstname"));
            actionItem.setOwnerLastName(optString(jsonObject, "owner_lastname"));
            actionItem.setTeamName(optString(jsonObject, "teamName"));
        } catch (Exception e) {
            actionItem = null;
            AppLog.d(TAG, Log.getStackTraceString(e));
        }
        return actionItem;
    }

    /**
     * "wsId" is read as text and then parsed, so 17 and "17" both give 17. A missing "data", a
     * missing key or non-numeric text all end in the empty catch and return 0.
     */
    public static int parseAddWorkStreamId(JSONObject jsonObject) {
        int id = 0;
        try {
            id = Integer.parseInt(jsonObject.optJSONObject("data").optString("wsId"));
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * Returns false when "success" is missing.
     */
    public static boolean parseUpdateWorkStreamStatus(JSONObject jsonObject) {
        return jsonObject.optBoolean("success");
    }

    /**
     * A missing "data" array gives an empty list. A non-object element ends the loop and keeps the
     * badges parsed before it.
     */
    public static List<Badge> parseBadges(JSONObject jsonObject) {
        List<Badge> badges = new ArrayList<Badge>();
        try {
            JSONArray array = jsonObject.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    badges.add(parseBadge(array.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            AppLog.e(TAG, Log.getStackTraceString(e));
        }
        return badges;
    }

    /**
     * Maps "badgeId", "badgeImage" and "badgeName". The image is kept as given, without the URL
     * prefixing used for profile pictures.
     */
    private static Badge parseBadge(JSONObject jsonObject) {
        Badge badge = null;
        try {
            badge = new Badge();
            badge.setId(jsonObject.optInt("badgeId"));
            badge.setImageName(optString(jsonObject, "badgeImage"));
            badge.setName(optString(jsonObject, "badgeName"));
        } catch (Exception e) {
            badge = null;
            AppLog.d(TAG, Log.getStackTraceString(e));
        }
        return badge;
    }

    /**
     * Has the same shape as parseBadges: an optional "data" array, in order, truncated at the
     * first non-object element.
     */
    public static List<BadgeMember> parseBadgeMembers(JSONObject jsonObject) {
        List<BadgeMember> badgeMembers = new ArrayList<BadgeMember>();
        try {
            JSONArray array = jsonObject.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    badgeMembers.add(parseBadgeMember(array.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            AppLog.e(TAG, Log.getStackTraceString(e));
        }
        return badgeMembers;
    }

    /**
     * "userId" becomes the id. "userPic" is stored as given, without URL prefixing.
     */
    private static BadgeMember parseBadgeMember(JSONObject jsonObject) {
        BadgeMember member = null;
        try {
            member = new BadgeMember();
            member.setId(jsonObject.optInt("userId"));
            member.setFirstName(optString(jsonObject, "firstName"));
            member.setLastName(optString(jsonObject, "lastName"));
            member.setRole(optString(jsonObject, "role"));
            member.setUserPic(optString(jsonObject, "userPic"));
        } catch (Exception e) {
            member = null;
            AppLog.d(TAG, Log.getStackTraceString(e));
        }
        return member;
    }

    /**
     * isNull is true both for a missing key and for JSON null, so both give Java null instead of
     * the text "null". Other values are converted to text, so 5 gives "5" and true gives "true". A
     * null object throws NullPointerException, which the callers that have a try block catch.
     */
    private static String optString(JSONObject jsonObject, String key) {
        if (jsonObject.isNull(key)) {
            return null;
        } else {
            return jsonObject.optString(key, null);
        }
    }

    /**
     * Flattens an object of message arrays into one list, in the order names() returns the keys.
     * For example, {"email": ["taken"], "name": ["required", "too short"]} gives ["taken",
     * "required", "too short"]. Null input or an empty object returns null.
     */
    public static List<String> parseErrorMessages(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        
        JSONArray names = jsonObject.names();
        if (names == null) {
            return null;
        }
        
        List<String> errorMessages = new ArrayList<>();
        try {
            for (int i = 0; i < names.length(); i++) {
                String name = names.optString(i);
                if (name != null) {
                    // A key whose value is not an array makes getJSONArray throw. The catch then
                    // returns the messages gathered so far.
                    JSONArray jsonArray = jsonObject.getJSONArray(name);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        String message = jsonArray.optString(j);
                        if (message != null) {
                            errorMessages.add(message);
                        }
                    }
                }   
            }
        } catch (Exception e) {
            //ignore
        }
        return errorMessages;
    }
}
