/*
 * Keeps a local SQLite cache of the signed-in user's data: one profile row, work streams with
 * their members, two lists of action items (my work and today), and two single-row tables that
 * hold serialized work stream and team orderings. The constructor opens the database and runs each
 * table's create statement from string resources. It then moves older schema versions forward, all
 * before any other method touches the tables. Most create methods clear their table and insert
 * fresh rows, and the get methods map cursor columns back to model objects, returning null for an
 * empty table. Nested objects and maps are stored as blobs through WBUtils serialization, and
 * onLogout empties every table.
 */
package com.brilalor.android.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brilalor.android.app.model.Member;
import com.brilalor.android.app.model.MiniProfile;
import com.brilalor.android.app.model.MyActionItem;
import com.brilalor.android.app.model.MyWorkStream;
import com.brilalor.android.app.model.Owner;
import com.brilalor.android.app.model.Profile;
import com.brilalor.android.app.model.Team;
import com.brilalor.android.app.model.WorkStream;
import com.brilalor.android.app.model.WorkStreamMemberData;
import com.brilalor.android.app.model.WorkStreamType;
import com.brilalor.android.app.util.AppLog;
import com.brilalor.android.app.util.WBUtils;
import com.zenry.android.app.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BrilaLorDB {

    /* database and table names */
    private static final String DATABASE_NAME = "brilalor";
    /**
     * Each name is formatted into its create statement and is also concatenated into the raw
     * queries, deletes and updates below, so a change here applies to both places.
     */
    public static final String TABLE_PROFILE = "profile";
    public static final String TABLE_WORK_STREAM = "workstream";
    public static final String TABLE_MEMBER = "member";
    public static final String TABLE_MY_WORK = "mywork";
    public static final String TABLE_TODAY = "today";
    public static final String TABLE_WORK_STREAM_ORDER = "workstream_order";
    public static final String TABLE_TEAM_ORDER = "team_order";

    /**
     * These are filled in by the constructor from string resources, with the table name formatted
     * in. They stay empty until a BrilaLorDB has been built, and each new instance overwrites
     * them.
     */
    private static String CREATE_TABLE_PROFILE = "";
    private static String CREATE_TABLE_WORKSTREAM = "";
    private static String CREATE_TABLE_MEMBER = "";
    private static String CREATE_TABLE_MY_WORK = "";
    private static String CREATE_TABLE_TODAY = "";
    private static String CREATE_TABLE_WORK_STREAM_ORDER = "";
    private static String CREATE_TABLE_TEAM_ORDER = "";

    /**
     * setVersion stores this in the database header at the end of the constructor, and the switch
     * there reads the previous value, so raising this number needs a matching case that moves
     * older schemas forward.
     */
    private static final int DATABASE_VERSION = 4;

    private static final String TAG = "BrilaLorDB";

    /**
     * Opened once per instance in the constructor; every query, insert, update and delete below
     * goes through this handle.
     */
    private SQLiteDatabase db;
    private Context context;

    public BrilaLorDB(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file in the app's private database directory; the file is created
        // on the first call and reused afterwards.
        db = context.openOrCreateDatabase(DATABASE_NAME,
                Context.MODE_PRIVATE, null);
        // Each statement is a resource string with the table name formatted in, so the column
        // layout lives in resources while the names stay in the constants above; the column names
        // used by the insert and select code below have to match those resources.
        CREATE_TABLE_PROFILE = String.format(
                context.getString(R.string.create_table_profile), TABLE_PROFILE);
        CREATE_TABLE_WORKSTREAM = String.format(
                context.getString(R.string.create_workstream),
                TABLE_WORK_STREAM);
        CREATE_TABLE_MEMBER = String.format(
                context.getString(R.string.create_member), TABLE_MEMBER);
        CREATE_TABLE_MY_WORK = String.format(
                context.getString(R.string.create_my_work), TABLE_MY_WORK);
        CREATE_TABLE_TODAY = String.format(
                context.getString(R.string.create_today), TABLE_TODAY);
        CREATE_TABLE_WORK_STREAM_ORDER = String.format(
                context.getString(R.string.create_workstream_order),
                TABLE_WORK_STREAM_ORDER);
        CREATE_TABLE_TEAM_ORDER = String.format(
                context.getString(R.string.create_team_order),
                TABLE_TEAM_ORDER);

        // These run on every construction, not only on a new install, so each resource statement
        // has to succeed when its table already exists, or the constructor throws.
        db.execSQL(CREATE_TABLE_PROFILE);
        db.execSQL(CREATE_TABLE_WORKSTREAM);
        db.execSQL(CREATE_TABLE_MEMBER);
        db.execSQL(CREATE_TABLE_MY_WORK);
        db.execSQL(CREATE_TABLE_TODAY);
        db.execSQL(CREATE_TABLE_WORK_STREAM_ORDER);
        db.execSQL(CREATE_TABLE_TEAM_ORDER);

        // getVersion is 0 for a newly created file and otherwise the value saved by an earlier
        // setVersion. The cases fall through so an old database takes every later step. Version 1
        // clears the orders, work streams, members, today and my work rows, then drops and
        // recreates the two action item tables. Version 3 only drops and recreates. Version 4
        // reaches default and changes nothing.
        switch (db.getVersion()) {

            case 0:
            case 1:
                // clear cached data from older schema versions
                deleteWorkStreamOrder();
                deleteWorkStreamMemberData();
                deleteTodayData();
                deleteMyWorkData();

            case 2:
            case 3:
                // recreate the action item tables
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_WORK + ";");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_TODAY + ";");
                db.execSQL(CREATE_TABLE_MY_WORK);
                db.execSQL(CREATE_TABLE_TODAY);
                break;

            default:
                break;
        }

        // Saving the version last means that if a statement above throws, the old version stays
        // and the whole migration runs again on the next construction.
        db.setVersion(DATABASE_VERSION);
    }

    // delete the database
    public static void deleteDatabase(Context context) {
        // Removes the whole database file, unlike onLogout, which only empties tables; a later
        // constructor call creates a fresh file and takes the full path from version 0.
        context.deleteDatabase(DATABASE_NAME);
    }

    // clear all stored user data
    public void onLogout() {
        // Empties all seven tables but keeps the schema and version, so the same instance can
        // serve the next user without any rebuild.
        deleteProfile();
        deleteWorkStreamMemberData();
        deleteTodayData();
        deleteMyWorkData();
        deleteWorkStreamOrder();
        deleteTeamOrder();
    }

    public boolean createProfile(Profile profile) {
        // if profile is already exists delete it
        if (isProfileExists()) {
            deleteProfile();
        }
        ContentValues initialValues = new ContentValues();
        initialValues.put("id", profile.getId());
        initialValues.put("userName", profile.getUserName());
        initialValues.put("email", profile.getEmail());
        initialValues.put("firstName", profile.getFirstName());
        initialValues.put("lastName", profile.getLastName());
        initialValues.put("wbEmail", profile.getWbEmail());
        initialValues.put("createdAt", profile.getCreatedAt());
        initialValues.put("lastVisitedAt", profile.getLastVisitedAt());

        initialValues.put("picture", profile.getPicture());
        initialValues.put("timezone", profile.getTimezone());
        initialValues.put("data", profile.getData());
        initialValues.put("theme", profile.getTheme());
        initialValues.put("unseenNotificationCount",
                profile.getUnseenNotificationCount());
        initialValues.put("roleId", profile.getRoleId());
        // The mini profile goes in as a serialized blob; getProfile turns it back with
        // deSerializeObject and a cast to MiniProfile, so both sides have to agree on that class.
        initialValues.put("miniProfile",
                WBUtils.serializeObject(profile.getMiniProfile()));

        // insert returns the new row id, or -1 when it fails, so true means a row was written.
        return db.insert(TABLE_PROFILE, null, initialValues) > -1;
    }

    // to check if profile is already exists or not
    public boolean isProfileExists() {
        boolean exists = true;
        // The query only checks whether a first row exists; no column is ever read.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PROFILE, null);
        if (cursor.moveToFirst()) {
            exists = true;
        } else {
            exists = false;
        }
        cursor.close();
        return exists;
    }

    // to delete profile
    public int deleteProfile() {
        // A where clause of "1" matches every row and makes delete return the number removed, for
        // example 1 after a profile was stored and 0 on an empty table.
        String where = "1";
        int count = db.delete(TABLE_PROFILE, where, null);
        return count;
    }

    public Profile getProfile() {
        // The order of columns in this select fixes the cursor indexes read below, so adding a
        // column means updating both the list and every index after it.
        String query = "SELECT id, userName, email, firstName, lastName, wbEmail, "
                + "createdAt, lastVisitedAt,picture, timezone, data, theme, "
                + "unseenNotificationCount, roleId, miniProfile FROM " + TABLE_PROFILE;

        Cursor cursor = db.rawQuery(query, null);
        // Only the first row is read; null tells the caller that no profile is stored.
        if (cursor.moveToFirst()) {
            Profile profile = new Profile();
            profile.setId(cursor.getInt(0));
            profile.setUserName(cursor.getString(1));
            profile.setEmail(cursor.getString(2));
            profile.setFirstName(cursor.getString(3));
            profile.setLastName(cursor.getString(4));
            profile.setWbEmail(cursor.getString(5));
            // createdAt and lastVisitedAt are read with getInt, so a stored value outside the int
            // range does not come back as written.
            profile.setCreatedAt(cursor.getInt(6));
            profile.setLastVisitedAt(cursor.getInt(7));
            profile.setPicture(cursor.getString(8));
            profile.setTimezone(cursor.getString(9));
            profile.setData(cursor.getString(10));
            profile.setTheme(cursor.getString(11));
            profile.setUnseenNotificationCount(cursor.getInt(12));
            profile.setRoleId(cursor.getInt(13));
            profile.setMiniProfile((MiniProfile) WBUtils
                    .deSerializeObject(cursor.getBlob(14)));
            cursor.close();
            return profile;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Replaces both tables with the given data in one transaction. Any exception is logged and the
     * transaction is rolled back, so a failure part way keeps the old rows. A null list
     * also ends up here.
     */
    public void createWorkStreamMemberData(WorkStreamMemberData data) {
        // Only setTransactionSuccessful marks the work for commit; endTransaction in the finally
        // block rolls back when that line was not reached.
        db.beginTransaction();
        try {
            deleteWorkStreamMemberData();
            for (WorkStream workStream : data.getWorkStreams()) {
                // createWorkStream and createMember return false rather than throw when an insert
                // fails, and their results are not checked here, so such a row is skipped while
                // the rest still commits.
                createWorkStream(workStream);
            }
            for (Member member : data.getMembers()) {
                createMember(member);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppLog.e(TAG, "failed to store work streams and members", e);
        } finally {
            db.endTransaction();
        }
    }

    // get work streams and members
    public WorkStreamMemberData getWorkStreamMemberData() {
        List<WorkStream> workStreams = getWorkStreams();
        List<Member> members = getMembers();
        // getWorkStreams and getMembers return null, not an empty list, for an empty table, so the
        // result is null only when both tables are empty; when just one is empty, the matching
        // list inside the data is null.
        if (workStreams == null && members == null) {
            return null;
        } else {
            WorkStreamMemberData data = new WorkStreamMemberData();
            data.setWorkStreams(workStreams);
            data.setMembers(members);
            return data;
        }
    }

    // to delete work streams
    public void deleteWorkStreamMemberData() {
        // Clears both tables together; it runs inside the transaction of
        // createWorkStreamMemberData and also on its own from onLogout and from the migration in
        // the constructor.
        String where = "1";
        db.delete(TABLE_WORK_STREAM, where, null);
        db.delete(TABLE_MEMBER, where, null);
    }

    private boolean createWorkStream(WorkStream workStream) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("id", workStream.getId());
        initialValues.put("name", workStream.getName());
        initialValues.put("goal", workStream.getGoal());
        initialValues.put("type", workStream.getType());
        initialValues.put("teamName", workStream.getTeamName());
        initialValues.put("teamId", workStream.getTeamId());
        initialValues.put("status", workStream.getStatus());
        initialValues.put("totalActionItemCount",
                workStream.getTotalActionItemCount());
        initialValues.put("totalRedRegCount",
                workStream.getTotalRedRegCount());
        // The enum is stored by its ordinal, and -1 is written when there is no type; reordering
        // the constants of WorkStreamType changes what numbers already stored mean, because
        // getWorkStreams maps them back through WorkStreamType.valueOf.
        if (workStream.getWorkStreamType() == null) {
            initialValues.put("workStreamType", -1);
        } else {
            initialValues.put("workStreamType", workStream
                    .getWorkStreamType().ordinal());
        }
        return db.insert(TABLE_WORK_STREAM, null, initialValues) > -1;
    }

    // get work streams
    private List<WorkStream> getWorkStreams() {
        // The list is built before the query but returned only when at least one row exists; an
        // empty table gives null.
        List<WorkStream> workStreams = new ArrayList<WorkStream>();
        String query = "SELECT id, name, goal, type, teamName, teamId, status,"
                + "totalActionItemCount, totalRedRegCount, workStreamType FROM "
                + TABLE_WORK_STREAM;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                WorkStream workStream = new WorkStream();
                workStream.setId(cursor.getInt(0));
                workStream.setName(cursor.getString(1));
                workStream.setGoal(cursor.getString(2));
                workStream.setType(cursor.getInt(3));
                workStream.setTeamName(cursor.getString(4));
                workStream.setTeamId(cursor.getInt(5));
                workStream.setStatus(cursor.getInt(6));
                workStream.setTotalActionItemCount(cursor.getInt(7));
                workStream.setTotalRedRegCount(cursor.getInt(8));
                // Reads back the ordinal or the -1 written by createWorkStream; what -1 turns into
                // is decided by WorkStreamType.valueOf.
                workStream.setWorkStreamType(WorkStreamType.valueOf(cursor
                        .getInt(9)));
                workStreams.add(workStream);
            } while (cursor.moveToNext());
            cursor.close();
            return workStreams;
        } else {
            cursor.close();
            return null;
        }
    }

    private boolean createMember(Member member) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("id", member.getId());
        initialValues.put("name", member.getName());
        initialValues.put("lastName", member.getLastName());
        initialValues.put("self", member.getSelf());
        initialValues.put("teamName", member.getTeamName());
        initialValues.put("teamId", member.getTeamId());
        return db.insert(TABLE_MEMBER, null, initialValues) > -1;
    }

    // get Members
    private List<Member> getMembers() {
        // Cursor indexes below follow the select order; as in getWorkStreams, an empty table gives
        // null instead of this list.
        List<Member> members = new ArrayList<Member>();
        String query = "SELECT id, name, lastName, self, teamName, teamId FROM "
                + TABLE_MEMBER;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                Member member = new Member();
                member.setId(cursor.getInt(0));
                member.setName(cursor.getString(1));
                member.setLastName(cursor.getString(2));
                member.setSelf(cursor.getInt(3));
                member.setTeamName(cursor.getString(4));
                member.setTeamId(cursor.getInt(5));
                members.add(member);
            } while (cursor.moveToNext());
            cursor.close();
            return members;
        } else {
            cursor.close();
            return null;
        }
    }

    // replace all my work action items
    public void createMyWorkActionItems(List<MyActionItem> actionItems) {
        // No transaction wraps this: the old rows are gone before the inserts begin, so an
        // exception part way, including a null list, leaves the table empty or partly filled.
        deleteMyWorkData();
        for (MyActionItem myActionItem : actionItems) {
            createMyWorkActionItem(myActionItem);
        }
    }

    // to delete complete myworkData
    public void deleteMyWorkData() {
        String where = "1";
        db.delete(TABLE_MY_WORK, where, null);
    }

    // to insert item into my work table
    public boolean createMyWorkActionItem(MyActionItem actionItem) {
        // owner and ws are serialized to blobs; getMyWorkActionItems casts them back to Owner and
        // MyWorkStream, so the stored objects have to be of those types.
        ContentValues initialValues = new ContentValues();

        initialValues.put("id", actionItem.getId());
        initialValues.put("description", actionItem.getDescription());
        initialValues.put("state", actionItem.getState());
        initialValues.put("rag", actionItem.getRag());
        initialValues.put("priority", actionItem.getPriority());
        initialValues.put("owner",
                WBUtils.serializeObject(actionItem.getOwner()));
        initialValues.put("ws",
                WBUtils.serializeObject(actionItem.getWorkStream()));
        initialValues.put("dueDate", actionItem.getDueDate());
        initialValues.put("createdAt", actionItem.getCreatedAt());
        initialValues.put("totalAttachments",
                actionItem.getTotalAttachments());
        initialValues
                .put("totalComments", actionItem.getTotalComments());
        // parent is kept only in this table; the today table's insert, update and query all leave
        // it out.
        initialValues.put("parent", actionItem.getParent());

        return db.insert(TABLE_MY_WORK, null, initialValues) > -1;
    }

    // to update item in my work table
    public boolean updateMyWorkActionItem(MyActionItem actionItem) {
        // Every column except id is rewritten, and the row is found by id in the where clause.
        ContentValues newValues = new ContentValues();
        newValues.put("description", actionItem.getDescription());
        newValues.put("state", actionItem.getState());
        newValues.put("rag", actionItem.getRag());
        newValues.put("priority", actionItem.getPriority());
        newValues.put("owner",
                WBUtils.serializeObject(actionItem.getOwner()));
        newValues.put("ws",
                WBUtils.serializeObject(actionItem.getWorkStream()));
        newValues.put("dueDate", actionItem.getDueDate());
        newValues.put("createdAt", actionItem.getCreatedAt());
        newValues.put("totalAttachments",
                actionItem.getTotalAttachments());
        newValues.put("totalComments", actionItem.getTotalComments());
        newValues.put("parent", actionItem.getParent());

        String where = "id=" + actionItem.getId();
        // update returns the number of rows changed, so any count gives true, including 0 when no
        // row has this id; only an exception keeps it from returning.
        return db.update(TABLE_MY_WORK, newValues, where, null) >= 0;
    }

    // get my work actionItems
    public List<MyActionItem> getMyWorkActionItems() {
        // Declared outside the try so the catch block can close it when reading or deserializing a
        // row throws.
        Cursor cursor = null;

        try {
            List<MyActionItem> myWorkActionItem = new ArrayList<MyActionItem>();
            String query = "SELECT id, description, state, rag, priority, "
                    + "totalAttachments, totalComments,owner, ws, dueDate, "
                    + "createdAt, parent FROM " + TABLE_MY_WORK;

            cursor = db.rawQuery(query, null);

            // An empty table gives null, and so does any exception caught below, such as a blob
            // that fails to deserialize or cast; callers cannot tell these two cases apart from
            // the result alone.
            if (cursor.moveToFirst()) {
                do {
                    MyActionItem actionItem = new MyActionItem();
                    actionItem.setId(cursor.getInt(0));
                    actionItem.setDescription(cursor.getString(1));
                    actionItem.setState(cursor.getInt(2));
                    actionItem.setRag(cursor.getInt(3));
                    actionItem.setPriority(cursor.getInt(4));
                    actionItem.setTotalAttachments(cursor.getInt(5));
                    actionItem.setTotalComments(cursor.getInt(6));
                    actionItem.setOwner((Owner) WBUtils
                            .deSerializeObject(cursor.getBlob(7)));
                    actionItem
                            .setWorkStream((MyWorkStream) WBUtils.deSerializeObject(cursor
                                    .getBlob(8)));
                    actionItem.setDueDate(cursor.getInt(9));
                    actionItem.setCreatedAt(cursor.getInt(10));
                    actionItem.setParent(cursor.getString(11));
                    myWorkActionItem.add(actionItem);

                } while (cursor.moveToNext());
                cursor.close();
                return myWorkActionItem;
            } else {
                cursor.close();
                return null;
            }
        } catch (Exception e) {
            if (cursor != null)
                cursor.close();
            return null;
        }
    }

    // today Data
    public void createTodayData(List<MyActionItem> actionItems) {
        // Like createMyWorkActionItems, this clears first and inserts each item on its own, with
        // no transaction around the inserts.
        deleteTodayData();
        for (MyActionItem myActionItem : actionItems) {
            createTodayActionItem(myActionItem);
        }
    }

    // delete all rows
    public void deleteTodayData() {
        String where = "1";
        db.delete(TABLE_TODAY, where, null);
    }

    // to delete item from todayData and my work list
    public void deleteTodayOrMyWorkAI(int id) {
        // The same id names an item in both tables, so it is removed from each; a table without
        // that id is left unchanged.
        String where = "id=" + id;
        db.delete(TABLE_TODAY, where, null);
        db.delete(TABLE_MY_WORK, where, null);
    }

    public void deleteTodayAI(int id) {
        String where = "id=" + id;
        db.delete(TABLE_TODAY, where, null);
    }

    /**
     * Only the state column changes, in both tables, so an item shown in both lists keeps the same
     * state in each.
     */
    public void updateStatusTodayOrMyWorkAI(int id, int status) {
        ContentValues newValues = new ContentValues();
        newValues.put("state", status);
        String where = "id=" + id;
        db.update(TABLE_TODAY, newValues, where, null);
        db.update(TABLE_MY_WORK, newValues, where, null);
    }

    /**
     * Writes the same columns as createMyWorkActionItem except parent.
     */
    public boolean createTodayActionItem(MyActionItem actionItem) {
        ContentValues initialValues = new ContentValues();

        initialValues.put("id", actionItem.getId());
        initialValues.put("description", actionItem.getDescription());
        initialValues.put("state", actionItem.getState());

        initialValues.put("rag", actionItem.getRag());
        initialValues.put("priority", actionItem.getPriority());
        initialValues.put("owner",
                WBUtils.serializeObject(actionItem.getOwner()));
        initialValues.put("ws",
                WBUtils.serializeObject(actionItem.getWorkStream()));
        initialValues.put("dueDate", actionItem.getDueDate());
        initialValues.put("createdAt", actionItem.getCreatedAt());
        initialValues.put("totalAttachments",
                actionItem.getTotalAttachments());
        initialValues.put("totalComments", actionItem.getTotalComments());
        return db.insert(TABLE_TODAY, null, initialValues) > -1;
    }

    public boolean updateTodayActionItem(MyActionItem actionItem) {
        ContentValues newValues = new ContentValues();
        newValues.put("description", actionItem.getDescription());
        newValues.put("state", actionItem.getState());
        newValues.put("rag", actionItem.getRag());
        newValues.put("priority", actionItem.getPriority());
        newValues.put("owner",
                WBUtils.serializeObject(actionItem.getOwner()));
        newValues.put("ws",
                WBUtils.serializeObject(actionItem.getWorkStream()));
        newValues.put("dueDate", actionItem.getDueDate());
        newValues.put("createdAt", actionItem.getCreatedAt());
        newValues.put("totalAttachments",
                actionItem.getTotalAttachments());
        newValues.put("totalComments", actionItem.getTotalComments());
        String where = "id=" + actionItem.getId();
        // As in updateMyWorkActionItem, a count of 0 still gives true.
        return db.update(TABLE_TODAY, newValues, where, null) >= 0;
    }

    // get today actionItems
    public List<MyActionItem> getTodayActionItems() {
        Cursor cursor = null;

        try {
            List<MyActionItem> myWorkActionItem = new ArrayList<MyActionItem>();
            String query = "SELECT id, description, state, rag, priority, "
                    + "totalAttachments, totalComments,owner, ws, dueDate, "
                    + "createdAt FROM " + TABLE_TODAY;

            cursor = db.rawQuery(query, null);

            // Eleven columns are read and parent is not among them, so setParent is never called
            // on the items returned here.
            if (cursor.moveToFirst()) {
                do {
                    MyActionItem actionItem = new MyActionItem();
                    actionItem.setId(cursor.getInt(0));
                    actionItem.setDescription(cursor.getString(1));
                    actionItem.setState(cursor.getInt(2));
                    actionItem.setRag(cursor.getInt(3));
                    actionItem.setPriority(cursor.getInt(4));
                    actionItem.setTotalAttachments(cursor.getInt(5));
                    actionItem.setTotalComments(cursor.getInt(6));

                    actionItem.setOwner((Owner) WBUtils
                            .deSerializeObject(cursor.getBlob(7)));
                    actionItem
                            .setWorkStream((MyWorkStream) WBUtils.deSerializeObject(cursor
                                    .getBlob(8)));
                    actionItem.setDueDate(cursor.getInt(9));
                    actionItem.setCreatedAt(cursor.getInt(10));
                    myWorkActionItem.add(actionItem);

                } while (cursor.moveToNext());
                cursor.close();
                return myWorkActionItem;
            } else {
                cursor.close();
                return null;
            }
        } catch (Exception e) {
            if (cursor != null)
                cursor.close();
            return null;
        }
    }

    /**
     * The whole map is serialized into one blob in a single row, and any existing row is deleted
     * first, so the table holds at most one order at a time.
     */
    public boolean createWorkStreamOrder(Map<String, List<WorkStream>> orgWSMap) {
        if (isWorkStreamOrderExists())
            deleteWorkStreamOrder();

        ContentValues initialValues = new ContentValues();
        initialValues
                .put("workstreamorder", WBUtils.serializeObject(orgWSMap));
        return db.insert(TABLE_WORK_STREAM_ORDER, null, initialValues) > -1;
    }

    public boolean createTeamOrder(Map<String, List<Team>> teamOrder) {

        // The same single-row replace as createWorkStreamOrder, applied to team lists.
        if (isTeamOrderExists())
            deleteTeamOrder();

        ContentValues initialValues = new ContentValues();
        initialValues.put("teamorder",
                WBUtils.serializeObject(teamOrder));
        return db.insert(TABLE_TEAM_ORDER, null, initialValues) > -1;
    }

    // to check if workstream order is already exists or not
    public boolean isWorkStreamOrderExists() {
        boolean exists = true;
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_WORK_STREAM_ORDER,
                null);
        if (cursor.moveToFirst()) {
            exists = true;
        } else {
            exists = false;
        }
        cursor.close();
        return exists;
    }

    // to delete workstreamOrder
    public int deleteWorkStreamOrder() {
        // Returns the number of rows removed, which is 0 or 1 given the single-row replace in
        // createWorkStreamOrder.
        String where = "1";
        int count = db.delete(TABLE_WORK_STREAM_ORDER, where, null);
        return count;
    }

    // to check if team order is already exists or not
    public boolean isTeamOrderExists() {
        boolean exists = true;
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_TEAM_ORDER, null);
        if (cursor.moveToFirst()) {
            exists = true;
        } else {
            exists = false;
        }
        cursor.close();
        return exists;
    }

    // to delete TeamOrder
    public int deleteTeamOrder() {
        String where = "1";
        int count = db.delete(TABLE_TEAM_ORDER, where, null);
        return count;
    }

    /**
     * Reads only the first row's blob; null means no order has been stored.
     */
    public Map<String, List<WorkStream>> getWorkStreamOrder() {
        String query = "SELECT workstreamorder FROM "
                + TABLE_WORK_STREAM_ORDER;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            // Only the Map part of this cast is checked at run time; the generic key and list
            // types are not, so a wrong element type would surface later, where an element is
            // used.
            Map<String, List<WorkStream>> workStreamsOrder = (Map<String, List<WorkStream>>) WBUtils
                    .deSerializeObject(cursor.getBlob(0));
            cursor.close();
            return workStreamsOrder;
        } else {
            cursor.close();
            return null;
        }
    }

    public Map<String, List<Team>> getTeamOrder() {
        String query = "SELECT teamorder FROM "
                + TABLE_TEAM_ORDER;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            // The same single-row read and unchecked generic cast as getWorkStreamOrder, for team
            // lists.
            Map<String, List<Team>> teamOrder = (Map<String, List<Team>>) WBUtils
                    .deSerializeObject(cursor.getBlob(0));
            cursor.close();
            return teamOrder;
        } else {
            cursor.close();
            return null;
        }
    }

    // to copy the brilalor database
    protected void copyDatabase() {
        String databaseFilePath = db.getPath();
        // The copy goes to brilalor.db in the app's external files directory, which is looked up
        // through the application context rather than the context kept in this instance.
        String externalFilePath = BrilaLorApplication.getContext()
                .getExternalFilesDir(null).getAbsolutePath() + "/brilalor.db";
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(databaseFilePath);
            os = new FileOutputStream(externalFilePath);
            // read returns -1 at end of file, which ends the loop; each pass writes only the
            // number of bytes actually read, so the last partial buffer adds nothing extra.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            // These closes run on success; the finally block closes the streams again, which
            // covers an exception that skipped this point and has no effect on streams that are
            // already closed.
            os.flush();
            os.close();
            is.close();
        } catch (IOException e) {
            AppLog.e(TAG, "failed to copy database", e);
        } finally {
            try {
                if (os != null)
                    os.close();
            } catch (IOException e) {
                AppLog.e(TAG, "failed to close output", e);
            }
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                AppLog.e(TAG, "failed to close input", e);
            }
        }

    }
}
