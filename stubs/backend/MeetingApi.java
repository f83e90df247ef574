// Stand-in for the app's back end (its REST server, which can't be had here): the meeting calls; used by the start command and the tests.
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.Store.ActionItem;
import backend.Store.Team;
import backend.Store.User;

import static backend.AccountApi.API;
import static backend.Response.obj;

/**
 * A meeting belongs to its organiser (the owner), who alone may change, close or delete
 * it; its invitees and, for a 1-on-1, the other person see it too. Agenda topics, notes and
 * takeaways (also takeaways noted under a topic) are {@link Entry} rows; an entry linked to an
 * action item (added from a list, or converted) shows that item. Closing a meeting scheduled for
 * later is refused until the caller confirms (futureClose=1); closing sends the summary to every
 * attendee and, for a recurring meeting, schedules the next one of the series. Each user has a
 * meetings subscription flag (off until set).
 */
public final class MeetingApi {

    static final String L = API + "meeting";
    static final String V2 = "/wb/api/v2/meeting/";

    /** Interval codes: "0" once, "1" daily, "2" weekly, "3" every two weeks, "4" monthly. */
    public static final class Meeting {
        public int id;
        /** The first meeting of its series, 0 for a meeting that starts one. */
        public int seriesId;
        public int ownerId;
        /** The other person of a 1-on-1, 0 for a team meeting. */
        public int userId;
        /** "0" team meeting, "1" 1-on-1. */
        public String type = "0";
        /** 1 open, 0 closed. */
        public int status = 1;
        public String interval = "0";
        public String name = "";
        public String location = "";
        public String objective = "";
        public long createdAt;
        public long modifiedAt;
        /** Epoch seconds, 0 when not scheduled. */
        public long schedAt;
        /** Last day of the series (epoch seconds), 0 for forever. */
        public long repeatEnd;
        public long closedAt;
        public final List<Invitee> invitees = new ArrayList<>();
        /** Addresses the summary went to when the meeting was closed. */
        public final List<String> summarySentTo = new ArrayList<>();

        public boolean isOneOnOne() {
            return "1".equals(type);
        }

        public boolean isOpen() {
            return status == 1;
        }
    }

    public static final class Invitee {
        public int id;
        public int userId;
        public int teamId;
        public long createdAt;
    }

    /** An agenda topic, a note or takeaway of the meeting, or a takeaway noted under a topic. */
    public static final class Entry {
        public int id;
        public int meetingId;
        /** "topic" or "take". */
        public String kind;
        /** The topic a takeaway was noted under, 0 otherwise. */
        public int topicId;
        public String description = "";
        public String tag = "0";
        public int addedBy;
        public long createdAt;
        public long modifiedAt;
        public int pos;
        /** The linked action item, 0 for none. */
        public int aiId;
        /** The linked objective, 0 for none. */
        public int goalId;
    }

    /** A PACE rating (engagement, performance, alignment, competence, each 1 to 5) of a 1-on-1. */
    public static final class Rating {
        public int id;
        public int meetingId;
        public int ownerId;
        public int engage;
        public int perform;
        public int align;
        public int comp;
        public long updatedAt;
    }

    /** What the store keeps for meetings. */
    static final class Tables {
        final Map<Integer, Meeting> meetings = new LinkedHashMap<>();
        final Map<Integer, Entry> entries = new LinkedHashMap<>();
        final Map<Integer, Rating> ratings = new LinkedHashMap<>();
        final Set<Integer> subscribed = new HashSet<>();
    }

    private MeetingApi() {
    }

    // ----------------------------------------------------------------- seeding and reading (tests)

    /** Turns the user's meetings subscription on or off. */
    public static void setSubscribed(Store s, int userId, boolean subscribed) {
        synchronized (s) {
            if (subscribed) {
                s.meetingTables.subscribed.add(userId);
            } else {
                s.meetingTables.subscribed.remove(userId);
            }
        }
    }

    /** A team meeting organised by the owner with the invitees; returns its id. */
    public static int addMeeting(Store s, int ownerId, String name, long schedAt, int... inviteeIds) {
        synchronized (s) {
            Meeting m = newMeeting(s, ownerId, "0");
            m.name = name;
            m.schedAt = schedAt;
            for (int userId : inviteeIds) {
                addInvitee(s, m, userId, 0);
            }
            return m.id;
        }
    }

    /** A 1-on-1 of the owner with the user; returns its id. */
    public static int add1On1(Store s, int ownerId, int userId, long schedAt) {
        synchronized (s) {
            Meeting m = newMeeting(s, ownerId, "1");
            m.userId = userId;
            m.schedAt = schedAt;
            addInvitee(s, m, userId, 0);
            return m.id;
        }
    }

    /** An agenda topic added by the user; returns its id. */
    public static int addTopic(Store s, int meetingId, int userId, String description) {
        synchronized (s) {
            return newEntry(s, meetingId, "topic", 0, userId, description, "0").id;
        }
    }

    /** The user's PACE rating of a 1-on-1 (each value 1 to 5). */
    public static void addRating(Store s, int meetingId, int userId, int engage, int perform, int align, int comp) {
        synchronized (s) {
            Rating rating = new Rating();
            rating.id = s.nextId("meeting_epa");
            rating.meetingId = meetingId;
            rating.ownerId = userId;
            rating.engage = engage;
            rating.perform = perform;
            rating.align = align;
            rating.comp = comp;
            rating.updatedAt = Store.now();
            s.meetingTables.ratings.put(rating.id, rating);
        }
    }

    /** The meetings, deleted ones excepted, in creation order (copies of the list). */
    public static List<Meeting> meetings(Store s) {
        synchronized (s) {
            return new ArrayList<>(s.meetingTables.meetings.values());
        }
    }

    public static Meeting meeting(Store s, int id) {
        synchronized (s) {
            return s.meetingTables.meetings.get(id);
        }
    }

    /** The meeting's topics, notes and takeaways in the order they were added. */
    public static List<Entry> entries(Store s, int meetingId) {
        synchronized (s) {
            List<Entry> out = new ArrayList<>();
            for (Entry e : s.meetingTables.entries.values()) {
                if (e.meetingId == meetingId) {
                    out.add(e);
                }
            }
            return out;
        }
    }

    /** The PACE ratings given in the meeting. */
    public static List<Rating> ratings(Store s, int meetingId) {
        synchronized (s) {
            List<Rating> out = new ArrayList<>();
            for (Rating r : s.meetingTables.ratings.values()) {
                if (r.meetingId == meetingId) {
                    out.add(r);
                }
            }
            return out;
        }
    }

    // ----------------------------------------------------------------- routes

    static void register(Router r, final Store s) {
        // One path, the call named by "action".
        Router.Handler legacy = req -> {
            String action = req.query.containsKey("action") ? req.query.get("action").get(0) : "";
            switch (action) {
                case "allmeetings":
                    return allMeetings(s, req);
                case "1on1userlists":
                    return oneOnOneUsers(s, req);
                case "teamuserlists":
                    return teamUsers(s, req);
                case "deletemeeting":
                    return deleteMeeting(s, req);
                case "closemeeting":
                    return closeMeeting(s, req);
                case "savetopic":
                    return saveEntry(s, req, "topic", 0);
                case "savetakeaway":
                    return saveEntry(s, req, "take", 0);
                case "viewmeeting": {
                    Meeting m = visibleMeeting(s, req, queryValue(req, "id"));
                    return m == null ? Response.notFound() : Response.data(view(s, m, req.userId()));
                }
                case "savemeeting":
                    return saveMeeting(s, req);
                case "save1on1":
                    return save1On1(s, req);
                case "updateMeetnigEpa":
                    return rate(s, req);
                case "savemeetingagenda":
                    return addToAgenda(s, req);
                case "deletetopic":
                case "deletetake":
                    return deleteEntry(s, req);
                default:
                    return Response.error(400, "unknown action");
            }
        };
        r.add("GET", L, legacy);
        r.add("POST", L, legacy);

        r.add("GET", V2 + "viewmeeting/{id}", req -> {
            Meeting m = visibleMeeting(s, req, req.str("id"));
            if (m == null) {
                return Response.notFound();
            }
            return Response.data(obj("error", "", "popup", "", "data", view(s, m, req.userId())));
        });

        r.add("POST", V2 + "convertai", req -> convertToActionItem(s, req));

        r.add("GET", V2 + "topic/{topicId}", req -> {
            Entry topic = s.meetingTables.entries.get(Request.toInt(req.str("topicId")));
            Meeting m = topic == null ? null : visibleMeeting(s, req, String.valueOf(topic.meetingId));
            if (m == null || !"topic".equals(topic.kind)) {
                return Response.notFound();
            }
            return Response.data2(entryView(s, m, topic, req.userId(), true));
        });

        r.add("POST", V2 + "savetopictakeaway", req -> {
            Entry topic = s.meetingTables.entries.get(req.integer("topic_id"));
            if (topic == null || !"topic".equals(topic.kind)) {
                return Response.notFound();
            }
            return saveEntry(s, req, "take", topic.id);
        });
    }

    /** A value of the query string only (a JSON body may carry another "id"). */
    private static String queryValue(Request req, String key) {
        List<String> values = req.query.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    // ----------------------------------------------------------------- handlers

    private static Response allMeetings(Store s, Request req) {
        int userId = req.userId();
        List<Meeting> mine = new ArrayList<>();
        for (Meeting m : s.meetingTables.meetings.values()) {
            if (m.isOpen() && attends(m, userId)) {
                mine.add(m);
            }
        }
        // By day and time; meetings without a date come last.
        Collections.sort(mine, (a, b) -> {
            long ka = a.schedAt == 0 ? Long.MAX_VALUE : a.schedAt;
            long kb = b.schedAt == 0 ? Long.MAX_VALUE : b.schedAt;
            return ka != kb ? Long.compare(ka, kb) : Integer.compare(a.id, b.id);
        });
        JSONArray meetings = new JSONArray();
        for (Meeting m : mine) {
            meetings.put(view(s, m, userId));
        }
        User user = s.users.get(userId);
        boolean coManagerOrAdmin = false;
        for (Team team : s.teamsOf(userId)) {
            coManagerOrAdmin |= team.ownerId == userId || team.coManagerIds.contains(userId);
        }
        return Response.data(obj("currentUserSubscription", s.meetingTables.subscribed.contains(userId),
                "isMyManagerSubscriped", user.leaderId != 0 && s.meetingTables.subscribed.contains(user.leaderId),
                "isCoMangerOrTeamAdmin", coManagerOrAdmin, "meetings", meetings));
    }

    /**
     * With directOnly=1 the people the user has a 1-on-1 relation with: the members of the
     * teams the user manages, the managers of the user's other teams, the user's leader and the
     * users led by the user; otherwise everyone sharing a team.
     */
    private static Response oneOnOneUsers(Store s, Request req) {
        int userId = req.userId();
        boolean directOnly = "1".equals(queryValue(req, "directOnly")) && !"1".equals(queryValue(req, "allUsers"));
        Map<Integer, Team> people = new LinkedHashMap<>();
        for (Team team : s.teamsOf(userId)) {
            boolean manages = team.ownerId == userId || team.coManagerIds.contains(userId);
            for (int memberId : team.memberIds) {
                boolean manager = memberId == team.ownerId || team.coManagerIds.contains(memberId);
                if (memberId != userId && (!directOnly || manages || manager) && !people.containsKey(memberId)) {
                    people.put(memberId, team);
                }
            }
        }
        User me = s.users.get(userId);
        if (me.leaderId != 0 && s.users.containsKey(me.leaderId) && !people.containsKey(me.leaderId)) {
            people.put(me.leaderId, null);
        }
        for (User u : s.users.values()) {
            if (u.leaderId == userId && u.id != userId && !people.containsKey(u.id)) {
                people.put(u.id, null);
            }
        }
        JSONArray users = new JSONArray();
        for (Map.Entry<Integer, Team> person : people.entrySet()) {
            users.put(userView(s, s.users.get(person.getKey()), person.getValue()));
        }
        return Response.data(obj("currentUser", userId, "userLists", users, "showGoogle", false,
                "showOutlook", false, "showOffice365", false, "userPic", Views.pictureOrEmpty(s, me)));
    }

    /** Everyone sharing a team with the user, and each team with its members. */
    private static Response teamUsers(Store s, Request req) {
        int userId = req.userId();
        JSONArray users = new JSONArray();
        JSONArray teams = new JSONArray();
        Set<Integer> listed = new HashSet<>();
        for (Team team : s.teamsOf(userId)) {
            JSONArray members = new JSONArray();
            for (int memberId : team.memberIds) {
                if (memberId == userId) {
                    continue;
                }
                members.put(userView(s, s.users.get(memberId), team));
                if (listed.add(memberId)) {
                    users.put(userView(s, s.users.get(memberId), team));
                }
            }
            teams.put(obj("teamId", String.valueOf(team.id), "teamName", team.name, "userLists", members));
        }
        return Response.data(obj("userLists", users, "teamLists", teams));
    }

    private static Response deleteMeeting(Store s, Request req) {
        Meeting m = visibleMeeting(s, req, queryValue(req, "id"));
        if (m == null) {
            return Response.notFound();
        }
        if (m.ownerId != req.userId()) {
            return Response.error(403, "only the organiser may delete the meeting");
        }
        s.meetingTables.meetings.remove(m.id);
        s.meetingTables.entries.values().removeIf(e -> e.meetingId == m.id);
        s.meetingTables.ratings.values().removeIf(r -> r.meetingId == m.id);
        return Response.data(obj("success", "ok"));
    }

    private static Response closeMeeting(Store s, Request req) {
        Meeting m = visibleMeeting(s, req, queryValue(req, "id"));
        if (m == null) {
            return Response.notFound();
        }
        if (m.ownerId != req.userId() || !m.isOpen()) {
            return Response.error(403, "the meeting cannot be closed");
        }
        if (m.schedAt > Store.now() && !"1".equals(queryValue(req, "futureClose"))) {
            return Response.ok(obj("Error", "This meeting is scheduled for " + Store.formatDate(m.schedAt, "MMM dd, yyyy")
                    + ". Close it now and send the summary?", "popup", "1"));
        }
        m.status = 0;
        m.closedAt = Store.now();
        m.modifiedAt = m.closedAt;
        for (int attendee : attendees(m)) {
            User u = s.users.get(attendee);
            if (u != null) {
                m.summarySentTo.add(u.email);
            }
        }
        scheduleNext(s, m);
        return Response.data(obj("success", "ok"));
    }

    /** Id "0" or empty adds an entry, another id changes that entry. */
    private static Response saveEntry(Store s, Request req, String kind, int topicId) {
        Meeting m = visibleMeeting(s, req, req.str("meeting_id"));
        if (m == null) {
            return Response.notFound();
        }
        String description = req.str("description") == null ? "" : req.str("description").trim();
        if (description.isEmpty()) {
            return Response.invalid("description", "Description cannot be blank.");
        }
        String tag = req.str("tag") == null || req.str("tag").isEmpty() ? "0" : req.str("tag");
        int id = req.integer("id");
        Entry entry;
        if (id == 0) {
            entry = newEntry(s, m.id, kind, topicId, req.userId(), description, tag);
        } else {
            entry = s.meetingTables.entries.get(id);
            if (entry == null || entry.meetingId != m.id) {
                return Response.notFound();
            }
            if (!canEdit(m, entry, req.userId())) {
                return Response.error(403, "not allowed");
            }
            entry.description = description;
            entry.tag = tag;
            entry.modifiedAt = Store.now();
        }
        return Response.data(entryView(s, m, entry, req.userId(), "topic".equals(entry.kind)));
    }

    private static Response saveMeeting(Store s, Request req) {
        int userId = req.userId();
        String name = req.str("name") == null ? "" : req.str("name").trim();
        if (name.isEmpty()) {
            return Response.invalid("name", "Name cannot be blank.");
        }
        Meeting m;
        int id = req.integer("id");
        if (id == 0) {
            m = newMeeting(s, userId, "0");
        } else {
            m = visibleMeeting(s, req, String.valueOf(id));
            if (m == null) {
                return Response.notFound();
            }
            if (m.ownerId != userId) {
                return Response.error(403, "only the organiser may change the meeting");
            }
        }
        m.name = name;
        m.location = orEmpty(req.str("location"));
        m.objective = orEmpty(req.str("objective"));
        m.interval = interval(req.str("meeting_end"));
        m.schedAt = parseDateTime(req.str("meetingSetupDateTime"));
        m.repeatEnd = endOfDay(parseDateTime(req.str("meetingEndDate")));
        m.modifiedAt = Store.now();
        m.invitees.clear();
        for (JSONObject selected : objects(req, "meetingSelectedUser")) {
            int inviteeId = Request.toInt(selected.optString("userId"));
            if (s.users.containsKey(inviteeId) && inviteeId != m.ownerId) {
                addInvitee(s, m, inviteeId, Request.toInt(selected.optString("teamId")));
            }
        }
        return Response.data(view(s, m, userId));
    }

    private static Response save1On1(Store s, Request req) {
        int userId = req.userId();
        int otherId = req.integer("user_id");
        if (!s.users.containsKey(otherId) || otherId == userId) {
            return Response.invalid("user_id", "Select the person to meet with.");
        }
        Meeting m;
        int id = req.integer("id");
        if (id == 0) {
            m = newMeeting(s, userId, "1");
        } else {
            m = visibleMeeting(s, req, String.valueOf(id));
            if (m == null || !m.isOneOnOne()) {
                return Response.notFound();
            }
            if (m.ownerId != userId) {
                return Response.error(403, "only the organiser may change the meeting");
            }
        }
        m.userId = otherId;
        m.invitees.clear();
        addInvitee(s, m, otherId, 0);
        m.interval = interval(req.str("interval"));
        m.location = orEmpty(req.str("location"));
        m.schedAt = req.number("sched_at");
        m.repeatEnd = req.number("repeat_end") == 0 ? 0 : endOfDay(req.number("repeat_end"));
        m.modifiedAt = Store.now();
        return Response.data(view(s, m, userId));
    }

    /** The user's own rating of a 1-on-1 the user takes part in. */
    private static Response rate(Store s, Request req) {
        Meeting m = visibleMeeting(s, req, req.str("meeting_id"));
        if (m == null || !m.isOneOnOne()) {
            return Response.notFound();
        }
        int[] values = new int[4];
        String[] keys = {"engage", "perform", "align", "comp"};
        for (int i = 0; i < keys.length; i++) {
            values[i] = req.integer(keys[i]);
            if (values[i] < 1 || values[i] > 5) {
                return Response.invalid(keys[i], "A rating is from 1 to 5.");
            }
        }
        Rating rating = null;
        for (Rating r : s.meetingTables.ratings.values()) {
            if (r.meetingId == m.id && r.ownerId == req.userId()) {
                rating = r;
            }
        }
        if (rating == null) {
            rating = new Rating();
            rating.id = s.nextId("meeting_epa");
            rating.meetingId = m.id;
            rating.ownerId = req.userId();
            s.meetingTables.ratings.put(rating.id, rating);
        }
        rating.engage = values[0];
        rating.perform = values[1];
        rating.align = values[2];
        rating.comp = values[3];
        rating.updatedAt = Store.now();
        return Response.data(obj("success", "ok"));
    }

    /** Puts an action item or an objective on the meeting's agenda. */
    private static Response addToAgenda(Store s, Request req) {
        Meeting m = visibleMeeting(s, req, req.str("meeting_id"));
        if (m == null) {
            return Response.notFound();
        }
        if (req.has("act_id")) {
            ActionItem item = s.actionItems.get(req.integer("act_id"));
            if (item == null || !s.canSee(req.userId(), item)) {
                return Response.notFound();
            }
            Entry entry = newEntry(s, m.id, "topic", 0, req.userId(), item.description, "1");
            entry.aiId = item.id;
            return Response.data(entryView(s, m, entry, req.userId(), true));
        }
        if (req.has("goal_id")) {
            ObjectiveApi.Objective goal = s.objectiveTables.objectives.get(req.integer("goal_id"));
            if (goal == null || !ObjectiveApi.canSee(s, req.userId(), goal)) {
                return Response.notFound();
            }
            Entry entry = newEntry(s, m.id, "topic", 0, req.userId(), goal.goal, "0");
            entry.goalId = goal.id;
            return Response.data(entryView(s, m, entry, req.userId(), true));
        }
        return Response.invalid("act_id", "Nothing to add.");
    }

    /** A topic goes with the takeaways noted under it. */
    private static Response deleteEntry(Store s, Request req) {
        Entry entry = s.meetingTables.entries.get(Request.toInt(queryValue(req, "id")));
        Meeting m = entry == null ? null : visibleMeeting(s, req, String.valueOf(entry.meetingId));
        if (m == null) {
            return Response.notFound();
        }
        if (!canEdit(m, entry, req.userId())) {
            return Response.error(403, "not allowed");
        }
        s.meetingTables.entries.remove(entry.id);
        s.meetingTables.entries.values().removeIf(e -> e.topicId == entry.id);
        return Response.data(obj("success", "ok"));
    }

    /**
     * A new action item in the converting user's Personal Stream, described as the entry
     * and marked as coming from the meeting; the entry then shows that item.
     */
    private static Response convertToActionItem(Store s, Request req) {
        Meeting m = visibleMeeting(s, req, req.str("meeting_id"));
        Entry entry = s.meetingTables.entries.get(req.integer("id"));
        if (m == null || entry == null || entry.meetingId != m.id) {
            return Response.notFound();
        }
        String type = "topic".equals(req.str("type")) ? "topic" : "take";
        if (!type.equals(entry.kind)) {
            return Response.notFound();
        }
        if (!canEdit(m, entry, req.userId()) || entry.aiId != 0) {
            return Response.error(403, "not allowed");
        }
        User user = s.users.get(req.userId());
        ActionItem item = s.newActionItem(user.id, user.id, user.personalWsId, entry.description);
        item.meetingId = String.valueOf(m.id);
        item.meetingType = m.type;
        entry.aiId = item.id;
        entry.modifiedAt = Store.now();
        return Response.data(obj("success", "ok", "id", item.id));
    }

    // ----------------------------------------------------------------- rules

    private static Meeting newMeeting(Store s, int ownerId, String type) {
        Meeting m = new Meeting();
        m.id = s.nextId("meeting");
        m.ownerId = ownerId;
        m.type = type;
        m.createdAt = Store.now();
        m.modifiedAt = m.createdAt;
        s.meetingTables.meetings.put(m.id, m);
        return m;
    }

    private static void addInvitee(Store s, Meeting m, int userId, int teamId) {
        for (Invitee invitee : m.invitees) {
            if (invitee.userId == userId) {
                return;
            }
        }
        Invitee invitee = new Invitee();
        invitee.id = s.nextId("meeting_invitee");
        invitee.userId = userId;
        invitee.teamId = teamId;
        invitee.createdAt = Store.now();
        m.invitees.add(invitee);
    }

    private static Entry newEntry(Store s, int meetingId, String kind, int topicId, int userId, String description, String tag) {
        Entry e = new Entry();
        e.id = s.nextId("meeting_entry");
        e.meetingId = meetingId;
        e.kind = kind;
        e.topicId = topicId;
        e.addedBy = userId;
        e.description = description;
        e.tag = tag;
        e.createdAt = Store.now();
        e.modifiedAt = e.createdAt;
        e.pos = e.id;
        s.meetingTables.entries.put(e.id, e);
        return e;
    }

    /** The owner and the invitees (the other person of a 1-on-1 is an invitee). */
    static List<Integer> attendees(Meeting m) {
        Set<Integer> out = new LinkedHashSet<>();
        out.add(m.ownerId);
        if (m.userId != 0) {
            out.add(m.userId);
        }
        for (Invitee invitee : m.invitees) {
            out.add(invitee.userId);
        }
        return new ArrayList<>(out);
    }

    static boolean attends(Meeting m, int userId) {
        return attendees(m).contains(userId);
    }

    private static Meeting visibleMeeting(Store s, Request req, String id) {
        Meeting m = s.meetingTables.meetings.get(Request.toInt(id));
        return m != null && attends(m, req.userId()) ? m : null;
    }

    /** Whoever added an entry, and the organiser, may change or delete it while the meeting is open. */
    private static boolean canEdit(Meeting m, Entry e, int userId) {
        return m.isOpen() && (e.addedBy == userId || m.ownerId == userId);
    }

    private static String interval(String value) {
        int code = Request.toInt(value);
        return code >= 1 && code <= 4 ? String.valueOf(code) : "0";
    }

    /** The next meeting of a closed recurring meeting's series, unless the series has ended. */
    private static void scheduleNext(Store s, Meeting m) {
        if ("0".equals(m.interval) || m.schedAt == 0) {
            return;
        }
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(m.schedAt * 1000L);
        switch (m.interval) {
            case "1":
                next.add(Calendar.DATE, 1);
                break;
            case "2":
                next.add(Calendar.DATE, 7);
                break;
            case "3":
                next.add(Calendar.DATE, 14);
                break;
            default:
                next.add(Calendar.MONTH, 1);
                break;
        }
        long schedAt = next.getTimeInMillis() / 1000L;
        if (m.repeatEnd != 0 && schedAt > m.repeatEnd) {
            return;
        }
        Meeting n = newMeeting(s, m.ownerId, m.type);
        n.seriesId = m.seriesId == 0 ? m.id : m.seriesId;
        n.userId = m.userId;
        n.name = m.name;
        n.location = m.location;
        n.objective = m.objective;
        n.interval = m.interval;
        n.repeatEnd = m.repeatEnd;
        n.schedAt = schedAt;
        for (Invitee invitee : m.invitees) {
            addInvitee(s, n, invitee.userId, invitee.teamId);
        }
    }

    /** The meetings of a series, the latest first. */
    private static List<Meeting> series(Store s, Meeting m) {
        int seriesId = m.seriesId == 0 ? m.id : m.seriesId;
        List<Meeting> out = new ArrayList<>();
        for (Meeting other : s.meetingTables.meetings.values()) {
            if (other.id == seriesId || other.seriesId == seriesId) {
                out.add(other);
            }
        }
        Collections.sort(out, (a, b) -> Long.compare(b.schedAt, a.schedAt));
        return out;
    }

    /**
     * "MMM dd, yyyy hh:mma" (the app's label, e.g. "Mar 04, 2024 03:05pm") or "MMM dd, yyyy";
     * 0 for anything else ("", "0").
     */
    static long parseDateTime(String text) {
        if (text == null) {
            return 0;
        }
        for (String pattern : new String[]{"MMM dd, yyyy hh:mma", "MMM dd, yyyy"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(text.trim()).getTime() / 1000L;
            } catch (ParseException e) {
                // the next pattern
            }
        }
        return 0;
    }

    private static long endOfDay(long epochSeconds) {
        return epochSeconds == 0 ? 0 : Store.dayStart(epochSeconds) + 24 * 3600 - 1;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /** The JSON objects of a list field sent as a JSON array or as the text of one. */
    private static List<JSONObject> objects(Request req, String key) {
        List<JSONObject> out = new ArrayList<>();
        Object value = req.json() == null ? req.str(key) : req.json().opt(key);
        try {
            JSONArray array = value instanceof JSONArray ? (JSONArray) value
                    : value instanceof String && ((String) value).trim().startsWith("[") ? new JSONArray((String) value) : null;
            for (int i = 0; array != null && i < array.length(); i++) {
                Object item = array.opt(i);
                if (item instanceof JSONObject) {
                    out.add((JSONObject) item);
                } else if (item instanceof String && ((String) item).trim().startsWith("{")) {
                    out.add(new JSONObject((String) item));
                }
            }
        } catch (JSONException e) {
            // not a list
        }
        return out;
    }

    // ----------------------------------------------------------------- views

    /** USER of the attendee and 1-on-1 pickers. */
    private static JSONObject userView(Store s, User u, Team team) {
        boolean manager = team != null && (team.ownerId == u.id || team.coManagerIds.contains(u.id));
        return obj("label", u.fullName(), "value", u.email, "teamId", team == null ? "" : String.valueOf(team.id),
                "teamName", team == null ? "" : team.name, "userPic", Views.pictureOrEmpty(s, u),
                "userId", String.valueOf(u.id), "firstName", u.firstName, "lastName", u.lastName,
                "role", manager ? "Manager" : "Member");
    }

    /** The person a 1-on-1 is with, seen by the viewer; the organiser for a team meeting. */
    private static User counterpart(Store s, Meeting m, int viewerId) {
        if (m.isOneOnOne()) {
            return s.users.get(viewerId == m.ownerId ? m.userId : m.ownerId);
        }
        return s.users.get(m.ownerId);
    }

    /** A team meeting's name; a 1-on-1 is named after the other person. */
    private static String displayName(Store s, Meeting m, int viewerId) {
        if (m.isOneOnOne()) {
            User other = counterpart(s, m, viewerId);
            return other == null ? "" : other.fullName();
        }
        return m.name;
    }

    /** MEETING */
    static JSONObject view(Store s, Meeting m, int viewerId) {
        User owner = s.users.get(m.ownerId);
        User person = counterpart(s, m, viewerId);
        boolean scheduled = m.schedAt != 0;
        List<Entry> topics = new ArrayList<>();
        List<Entry> takeaways = new ArrayList<>();
        int aiCount = 0, goalCount = 0, agendaCount = 0;
        for (Entry e : s.meetingTables.entries.values()) {
            if (e.meetingId != m.id) {
                continue;
            }
            if ("topic".equals(e.kind)) {
                topics.add(e);
                agendaCount++;
            } else if (e.topicId == 0) {
                takeaways.add(e);
            }
            aiCount += e.aiId != 0 ? 1 : 0;
            goalCount += e.goalId != 0 ? 1 : 0;
        }
        JSONArray topicArray = new JSONArray();
        for (Entry e : topics) {
            topicArray.put(entryView(s, m, e, viewerId, true));
        }
        JSONArray takeawayArray = new JSONArray();
        for (Entry e : takeaways) {
            takeawayArray.put(entryView(s, m, e, viewerId, false));
        }
        JSONArray prior = new JSONArray();
        if (!"0".equals(m.interval)) {
            for (Meeting other : series(s, m)) {
                prior.put(obj("id", String.valueOf(other.id), "sched_at", String.valueOf(other.schedAt)));
            }
        }
        JSONArray epa = new JSONArray();
        for (Rating r : s.meetingTables.ratings.values()) {
            if (r.meetingId == m.id) {
                epa.put(obj("id", String.valueOf(r.id), "meeting_id", String.valueOf(m.id),
                        "owner", String.valueOf(r.ownerId), "engage", String.valueOf(r.engage),
                        "perform", String.valueOf(r.perform), "align", String.valueOf(r.align),
                        "comp", String.valueOf(r.comp)));
            }
        }
        JSONArray invitees = new JSONArray();
        for (Invitee invitee : m.invitees) {
            User u = s.users.get(invitee.userId);
            if (u == null) {
                continue;
            }
            invitees.put(obj("id", String.valueOf(invitee.id), "meeting_id", String.valueOf(m.id),
                    "user_id", String.valueOf(u.id), "user_name", u.fullName(),
                    "team_id", invitee.teamId == 0 ? "" : String.valueOf(invitee.teamId), "access", "1",
                    "create_at", String.valueOf(invitee.createdAt), "is_admin", "0",
                    "picture", Views.pictureOrEmpty(s, u)));
        }
        String time = scheduled ? Store.formatDate(m.schedAt, "hh:mm")
                + (Integer.parseInt(Store.formatDate(m.schedAt, "H")) > 11 ? "pm" : "am") : "";
        JSONObject out = obj("id", String.valueOf(m.id), "parent", m.seriesId == 0 ? "" : String.valueOf(m.seriesId),
                "owner", String.valueOf(m.ownerId), "user_id", m.userId == 0 ? "" : String.valueOf(m.userId),
                "team_id", m.invitees.isEmpty() || m.invitees.get(0).teamId == 0 ? "" : String.valueOf(m.invitees.get(0).teamId),
                "type", m.type, "status", String.valueOf(m.status), "interval", m.interval,
                "name", displayName(s, m, viewerId), "create_at", String.valueOf(m.createdAt),
                "sched_at", String.valueOf(m.schedAt), "repeat_end", String.valueOf(m.repeatEnd),
                "modified_at", String.valueOf(m.modifiedAt), "closed_at", String.valueOf(m.closedAt),
                "zapier_calendar", "", "team_contribution", "", "location", m.location, "objective", m.objective,
                "duration", "", "time_spent", "", "meeting_start_time", "", "timer_status", "", "preferences", "",
                "meeting_from_time", time, "meeting_to_time", "", "timezone", owner == null ? "" : owner.timezone,
                "timer_counter", "",
                "firstname", person == null ? "" : person.firstName, "lastname", person == null ? "" : person.lastName,
                "fullName", person == null ? "" : person.fullName(),
                "organiserName", owner == null ? "" : owner.fullName(), "user_picture", Views.pictureOrEmpty(s, person),
                "topic_count", String.valueOf(topics.size()),
                "meetingday", scheduled ? Store.formatDate(m.schedAt, "yyyy-MM-dd") : "",
                "meeting_day", scheduled ? Store.formatDate(m.schedAt, "EEE, MMM dd, yyyy") : "",
                "mdatetime", String.valueOf(m.schedAt),
                "meeting_date", scheduled ? Store.formatDate(m.schedAt, "MMM dd, yyyy") : "",
                "meeting_datetime", time, "ai_count", aiCount, "goals_count", goalCount,
                "agendaitems_count", agendaCount, "prior_meetings", prior,
                "canEdit", m.ownerId == viewerId && m.isOpen(), "canDelete", m.ownerId == viewerId,
                "canClose", m.ownerId == viewerId && m.isOpen(),
                "meeting_topics", topicArray, "meeting_takeaways", takeawayArray, "meeting_epa", epa,
                "meeting_invitees", invitees);
        if (m.isOneOnOne()) {
            JSONObject trends = trends(s, m);
            Views.put(out, "meeting_trends", trends);
            Views.put(out, "show_meeting_trends", trends.optJSONArray("x").length() > 0);
        } else {
            Views.put(out, "show_meeting_trends", false);
        }
        return out;
    }

    /** The ratings the two people gave over their 1-on-1s: x = days, series = per person, per dimension. */
    private static JSONObject trends(Store s, Meeting m) {
        List<Meeting> pair = new ArrayList<>();
        for (Meeting other : s.meetingTables.meetings.values()) {
            if (other.isOneOnOne() && attends(other, m.ownerId) && attends(other, m.userId)) {
                pair.add(other);
            }
        }
        Collections.sort(pair, (a, b) -> Long.compare(a.schedAt, b.schedAt));
        JSONArray x = new JSONArray();
        JSONObject series = new JSONObject();
        for (Meeting other : pair) {
            boolean rated = false;
            for (Rating r : s.meetingTables.ratings.values()) {
                if (r.meetingId != other.id) {
                    continue;
                }
                rated = true;
                JSONObject person = series.optJSONObject(String.valueOf(r.ownerId));
                if (person == null) {
                    person = obj("engage", new JSONArray(), "perform", new JSONArray(), "align", new JSONArray(),
                            "comp", new JSONArray());
                    Views.put(series, String.valueOf(r.ownerId), person);
                }
                person.optJSONArray("engage").put(r.engage);
                person.optJSONArray("perform").put(r.perform);
                person.optJSONArray("align").put(r.align);
                person.optJSONArray("comp").put(r.comp);
            }
            if (rated) {
                x.put(other.schedAt == 0 ? "" : Store.formatDate(other.schedAt, "MMM dd"));
            }
        }
        return obj("series", series, "x", x, "owner", String.valueOf(m.ownerId), "user_id", String.valueOf(m.userId));
    }

    /** TOPIC; with takes, the takeaways noted under a topic go in "topic_take". */
    private static JSONObject entryView(Store s, Meeting m, Entry e, int viewerId, boolean takes) {
        User adder = s.users.get(e.addedBy);
        ActionItem item = e.aiId == 0 ? null : s.actionItems.get(e.aiId);
        boolean editable = canEdit(m, e, viewerId);
        JSONObject out = obj("id", String.valueOf(e.id), "meeting_id", String.valueOf(m.id), "description", e.description,
                "added_by", String.valueOf(e.addedBy), "access", "1", "create_at", String.valueOf(e.createdAt),
                "modified_at", String.valueOf(e.modifiedAt), "pos", String.valueOf(e.pos),
                "ai_id", e.aiId == 0 ? "" : String.valueOf(e.aiId), "next_meeting_add", "0", "tag", e.tag,
                "mpos", String.valueOf(e.pos), "firstname", adder == null ? "" : adder.firstName,
                "lastname", adder == null ? "" : adder.lastName, "meetingOwner", String.valueOf(m.ownerId),
                "meetingType", m.type, "meetingStatus", String.valueOf(m.status), "teamId", "", "attachCount", "0",
                "user_picture", Views.pictureOrEmpty(s, adder), "state", item == null ? "" : String.valueOf(item.state),
                "canEdit", editable, "canDelete", editable, "files", new JSONArray());
        if (item != null) {
            User itemOwner = s.users.get(item.ownerId);
            Views.put(out, "wobo_type", "ai");
            Views.put(out, "wobo_data", obj("ownerName", itemOwner == null ? "" : itemOwner.fullName(),
                    "description", item.description, "state", String.valueOf(item.state),
                    "due_date", String.valueOf(item.dueDate), "id", String.valueOf(item.id),
                    "rag", String.valueOf(item.rag)));
        } else if (e.goalId != 0 && s.objectiveTables.objectives.containsKey(e.goalId)) {
            ObjectiveApi.Objective goal = s.objectiveTables.objectives.get(e.goalId);
            User goalOwner = s.users.get(goal.ownerId);
            int percentage = ObjectiveApi.percentage(s, goal);
            Views.put(out, "wobo_type", "objective");
            Views.put(out, "wobo_data", obj("id", String.valueOf(goal.id), "goal", goal.goal,
                    "ownerName", goalOwner == null ? "" : goalOwner.fullName(),
                    "format_acheive_by", "Achieve by " + Store.formatDate(goal.targetDate, "MMM dd, yyyy"),
                    "goal_percentage", obj("percentage", String.valueOf(percentage),
                            "color", ObjectiveApi.color(percentage))));
        } else if ("topic".equals(e.kind)) {
            Views.put(out, "wobo_type", "topic");
        }
        if (takes) {
            JSONArray topicTake = new JSONArray();
            for (Entry take : s.meetingTables.entries.values()) {
                if (take.topicId == e.id && "take".equals(take.kind)) {
                    topicTake.put(entryView(s, m, take, viewerId, false));
                }
            }
            Views.put(out, "topic_take", topicTake);
        }
        return out;
    }
}
