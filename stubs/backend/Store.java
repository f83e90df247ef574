// Stand-in for the app's back end (its REST server, which can't be had here): the in-memory data it keeps; used by the start command and the tests.
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Everything the server holds: users and their tokens, teams with members and invitees,
 * workstreams with board columns (each user has a "Personal Stream" outside any team), action
 * items (a sub-action item, shown by the app as a checklist entry, is an action item whose parent
 * is set), comments, attachments with their bytes, and notifications. The server answers every
 * call while holding this object's lock, and the public methods lock it too, so tests may read
 * and seed it while the server runs. Dates are epoch seconds.
 */
public final class Store {

    // ----------------------------------------------------------------- entities

    public static final class User {
        public int id;
        public String email;
        public String password;
        public String firstName;
        public String lastName;
        public String title = "";
        public String company = "";
        public String timezone = java.util.TimeZone.getDefault().getID();
        public long createdAt;
        public long lastVisitAt;
        public int leaderId;
        /** Id of the uploaded picture in the file table, 0 for none. */
        public int pictureFileId;
        /** Set for a user whose company signs in through single sign-on. */
        public String ssoUrl;
        /** The region whose host knows the user: "US" or "EU". */
        public String region = "US";
        public int personalWsId;
        public String resetKey;
        /** The link of the last password-reset mail sent to the user, opened by the app. */
        public String resetLink;
        public final List<String> deviceTokens = new ArrayList<>();
        // My Work board settings
        public String subaction = "0";
        public int doneItems = 0;
        public final Map<Integer, String> myWorkColumnTitles = new LinkedHashMap<>();
        public final Map<Integer, List<Integer>> myWorkColumnOrder = new HashMap<>();
        public final List<Integer> teamOrder = new ArrayList<>();
        public final Map<Integer, List<Integer>> wsOrder = new HashMap<>();

        public String fullName() {
            return (firstName + " " + lastName).trim();
        }
    }

    public static final class Team {
        public int id;
        public String name;
        public int ownerId;
        public int orgId;
        public String description = "";
        public long createdAt;
        /** Member user ids in joining order, the owner first. */
        public final List<Integer> memberIds = new ArrayList<>();
        public final Set<Integer> coManagerIds = new LinkedHashSet<>();
        /** Members who may invite people to the team without managing it (the app's team admins). */
        public final Set<Integer> adminIds = new LinkedHashSet<>();
        public final List<Invitee> invitees = new ArrayList<>();
        public final List<Integer> wsIds = new ArrayList<>();
    }

    public static final class Invitee {
        public int id;
        public String email;
        public int inviterId;
        public long createdAt;
    }

    public static final class Column {
        public int id;
        public int wsId;
        public String name;
        public long createdAt;
    }

    public static final class WorkStream {
        public int id;
        public String name;
        public String goal = "";
        /** 0 for a personal stream. */
        public int teamId;
        public int ownerId;
        /** "1": columns are the states; "2": the workstream's own columns. */
        public String boardType = "1";
        public int status = 1;
        public long createdAt;
        public final List<Column> columns = new ArrayList<>();

        public boolean isPersonal() {
            return teamId == 0;
        }
    }

    public static final class ActionItem {
        public int id;
        public String description;
        public String note = "";
        /** 0 done, 1 doing, 2 next, 4 pause. */
        public int state = 1;
        /** 1 top, 2 priority, 3 none. */
        public int priority = 3;
        /** 0 green, 1 amber, 2 red. */
        public int rag = 0;
        public long dueDate;
        public long createdAt;
        public long lastModified;
        public int ownerId;
        public int createdBy;
        public int wsId;
        /** Board column on a workstream with its own columns, 0 otherwise. */
        public int columnId;
        public int parentId;
        public String effort = "";
        public int type = 0;
        public String reminder;
        public String meetingType;
        public String meetingId;
        public final Set<Integer> loopMemberIds = new LinkedHashSet<>();
        public final List<Integer> previousOwnerIds = new ArrayList<>();
        /** [date, state] pairs, oldest first. */
        public final List<long[]> stateHistory = new ArrayList<>();
        /** [date, rag] pairs, oldest first. */
        public final List<long[]> ragHistory = new ArrayList<>();
    }

    public static final class Comment {
        public int id;
        public int actionItemId;
        public int ownerId;
        public int parentId;
        public String text;
        public long createdAt;
        public long modifiedAt;
    }

    public static final class StoredFile {
        public int id;
        public int actionItemId;
        public int ownerId;
        public String fileName;
        public String contentType;
        public byte[] bytes;
        public long createdAt;
    }

    public static final class Notification {
        public int id;
        public int userId;
        public int actorId;
        public String type;
        public String actionType;
        public String text;
        public String activityTitle = "";
        public String subText = "";
        public String endText = "";
        public int activityId;
        public int teamId;
        public long createdAt;
        public boolean seen;
    }

    /** A team function offered when creating a team, with the workstreams it suggests. */
    public static final class TeamFunction {
        public int id;
        public String name;
        public final List<String[]> workStreams = new ArrayList<>();
    }

    // ----------------------------------------------------------------- tables

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<Integer, Team> teams = new LinkedHashMap<>();
    final Map<Integer, WorkStream> workStreams = new LinkedHashMap<>();
    final Map<Integer, ActionItem> actionItems = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final Map<Integer, StoredFile> files = new LinkedHashMap<>();
    final Map<Integer, Notification> notifications = new LinkedHashMap<>();
    final List<TeamFunction> teamFunctions = new ArrayList<>();
    /** Addresses invited to the product (not to a team), with who invited them. */
    final Map<String, Integer> productInvites = new LinkedHashMap<>();
    /** Minutes the app may keep each kind of data before fetching it again. */
    final Map<String, Long> cacheMinutes = new LinkedHashMap<>();
    /** Visual boards, board filters, column titles and orders, favourites (BoardApi). */
    final BoardApi.Boards boards = new BoardApi.Boards();
    /** Meetings, their agenda entries and ratings, and the meetings subscriptions (MeetingApi). */
    final MeetingApi.Tables meetingTables = new MeetingApi.Tables();
    /** Objectives, key results with their periods, objective comments and subscriptions (ObjectiveApi). */
    final ObjectiveApi.Tables objectiveTables = new ObjectiveApi.Tables();
    /** The badge catalogue and the badges given (BadgeApi). */
    final BadgeApi.Tables badgeTables = new BadgeApi.Tables();
    private final Map<String, Integer> counters = new HashMap<>();

    Store() {
        for (String key : new String[]{"actionitem", "teams", "objectives", "meetings", "badge", "notification"}) {
            cacheMinutes.put(key, 0L);
        }
        addTeamFunction("Product", "Roadmap", "Plan what ships next", "Releases", "Ship on time");
        addTeamFunction("Engineering", "Development", "Build the product", "Quality", "Keep defects down");
        addTeamFunction("Marketing", "Campaigns", "Reach new customers", "Content", "Publish regularly");
        addTeamFunction("Sales", "Pipeline", "Grow the pipeline", "Accounts", "Keep customers happy");
    }

    private void addTeamFunction(String name, String... wsNameGoalPairs) {
        TeamFunction function = new TeamFunction();
        function.id = teamFunctions.size() + 1;
        function.name = name;
        for (int i = 0; i + 1 < wsNameGoalPairs.length; i += 2) {
            function.workStreams.add(new String[]{String.valueOf(function.id * 100 + i / 2 + 1),
                    wsNameGoalPairs[i], wsNameGoalPairs[i + 1]});
        }
        teamFunctions.add(function);
    }

    int nextId(String table) {
        Integer last = counters.get(table);
        int next = last == null ? 1 : last + 1;
        counters.put(table, next);
        return next;
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    // ----------------------------------------------------------------- seeding (tests, start command)

    /** A user with a Personal Stream; returns the user id. */
    public synchronized int addUser(String email, String password, String firstName, String lastName) {
        User user = new User();
        user.id = nextId("user");
        user.email = email;
        user.password = password;
        user.firstName = firstName;
        user.lastName = lastName;
        user.createdAt = now();
        user.myWorkColumnTitles.put(2, "Next");
        user.myWorkColumnTitles.put(1, "Doing");
        user.myWorkColumnTitles.put(4, "Pause");
        user.myWorkColumnTitles.put(0, "Done");
        users.put(user.id, user);
        WorkStream personal = newWorkStream(0, "Personal Stream", "", user.id, "1");
        user.personalWsId = personal.id;
        return user.id;
    }

    /** A team owned (and managed) by the user; returns the team id. */
    public synchronized int addTeam(int ownerUserId, String name) {
        Team team = new Team();
        team.id = nextId("team");
        team.name = name;
        team.ownerId = ownerUserId;
        team.createdAt = now();
        team.memberIds.add(ownerUserId);
        teams.put(team.id, team);
        return team.id;
    }

    /** Adds a user to a team's members. */
    public synchronized void addMember(int teamId, int userId) {
        Team team = teams.get(teamId);
        if (!team.memberIds.contains(userId)) {
            team.memberIds.add(userId);
        }
    }

    /** A workstream of the team whose board columns are the states; returns its id. */
    public synchronized int addWorkStream(int teamId, String name) {
        Team team = teams.get(teamId);
        return newWorkStream(teamId, name, "", team.ownerId, "1").id;
    }

    /** An action item owned and created by the user; returns its id. */
    public synchronized int addActionItem(int ownerUserId, int workStreamId, String description,
                                          long dueDateEpochSeconds, int state, int priority) {
        ActionItem item = newActionItem(ownerUserId, ownerUserId, workStreamId, description);
        item.dueDate = dueDateEpochSeconds;
        item.priority = priority;
        item.state = state;
        item.stateHistory.clear();
        item.stateHistory.add(new long[]{item.createdAt, state});
        return item.id;
    }

    /** Sets the region whose host knows the user: "US" or "EU". */
    public synchronized void setRegion(int userId, String region) {
        users.get(userId).region = region;
    }

    /** Sets how the app opens the user's My Work and workstreams: "board" or "list". */
    public synchronized void setView(int userId, String view) {
        boards.settings(userId).view = view;
    }

    /** Sets how many minutes the app may cache a kind of data (actionitem, teams, ...). */
    public synchronized void setCacheMinutes(String kind, long minutes) {
        cacheMinutes.put(kind, minutes);
    }

    /** A file the user attached to the action item; returns the file's id. */
    public synchronized int addAttachment(int actionItemId, int ownerUserId, String fileName, byte[] bytes) {
        return addFile(actionItemId, ownerUserId, fileName, "application/octet-stream", bytes).id;
    }

    /** A workstream of the team on board type "1" (state columns) or "2" (own columns); returns its id. */
    public synchronized int addWorkStream(int teamId, String name, String boardType) {
        return newWorkStream(teamId, name, "", teams.get(teamId).ownerId, boardType).id;
    }

    /** A visual board owned by the user with the named columns; returns its id. */
    public synchronized int addVisualBoard(int ownerUserId, String name, String... columnNames) {
        return BoardApi.addVisualBoard(this, ownerUserId, name, columnNames).id;
    }

    /** A text card at the end of a visual board's column; returns its id. */
    public synchronized int addCard(int boardId, int columnIndex, int ownerUserId, String text) {
        return BoardApi.addCard(this, boards.visualBoard(boardId).columns.get(columnIndex), ownerUserId, text).id;
    }

    /** Adds "workstream_&lt;id&gt;" or "board_&lt;id&gt;" to the end of the user's favourite boards. */
    public synchronized void addFavouriteBoard(int userId, String key) {
        boards.favourites(userId).add(key);
    }

    /** Board data: visual boards, filters, state columns, item orders, favourites. */
    public synchronized BoardApi.Boards boards() {
        return boards;
    }

    // ----------------------------------------------------------------- reading (tests)

    public synchronized User user(int id) {
        return users.get(id);
    }

    public synchronized User userByEmail(String email) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    public synchronized Team team(int id) {
        return teams.get(id);
    }

    /** Who invited the address to the product, or null. */
    public synchronized Integer productInvite(String email) {
        return productInvites.get(email.toLowerCase());
    }

    public synchronized List<Team> teams() {
        return new ArrayList<>(teams.values());
    }

    public synchronized WorkStream workStream(int id) {
        return workStreams.get(id);
    }

    public synchronized ActionItem actionItem(int id) {
        return actionItems.get(id);
    }

    public synchronized List<ActionItem> actionItems() {
        return new ArrayList<>(actionItems.values());
    }

    /** The comments of an action item, oldest first. */
    public synchronized List<Comment> comments(int actionItemId) {
        List<Comment> out = new ArrayList<>();
        for (Comment comment : comments.values()) {
            if (comment.actionItemId == actionItemId) {
                out.add(comment);
            }
        }
        return out;
    }

    /** The files attached to an action item. */
    public synchronized List<StoredFile> attachments(int actionItemId) {
        List<StoredFile> out = new ArrayList<>();
        for (StoredFile file : files.values()) {
            if (file.actionItemId == actionItemId && actionItemId != 0) {
                out.add(file);
            }
        }
        return out;
    }

    /** The user's notifications, newest first. */
    public synchronized List<Notification> notifications(int userId) {
        List<Notification> out = new ArrayList<>();
        for (Notification notification : notifications.values()) {
            if (notification.userId == userId) {
                out.add(notification);
            }
        }
        Collections.reverse(out);
        return out;
    }

    /** True while the token is signed in. */
    public synchronized boolean isSignedIn(String token) {
        return tokens.containsKey(token);
    }

    /** Ends every session of the user (as an expiry or an administrator would): each token then gets 401. */
    public synchronized void endSessions(int userId) {
        tokens.values().removeIf(id -> id == userId);
    }

    // ----------------------------------------------------------------- changes used by the API

    synchronized String signIn(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        users.get(userId).lastVisitAt = now();
        return token;
    }

    synchronized Integer userForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    synchronized void signOut(String token) {
        tokens.remove(token);
    }

    WorkStream newWorkStream(int teamId, String name, String goal, int ownerId, String boardType) {
        WorkStream ws = new WorkStream();
        ws.id = nextId("ws");
        ws.name = name;
        ws.goal = goal == null ? "" : goal;
        ws.teamId = teamId;
        ws.ownerId = ownerId;
        ws.boardType = "2".equals(boardType) ? "2" : "1";
        ws.createdAt = now();
        if ("2".equals(ws.boardType)) {
            for (String columnName : new String[]{"To Do", "In Progress", "Done"}) {
                addColumn(ws, columnName);
            }
        }
        workStreams.put(ws.id, ws);
        if (teamId != 0) {
            teams.get(teamId).wsIds.add(ws.id);
        }
        return ws;
    }

    Column addColumn(WorkStream ws, String name) {
        Column column = new Column();
        column.id = nextId("column");
        column.wsId = ws.id;
        column.name = name;
        column.createdAt = now();
        ws.columns.add(column);
        return column;
    }

    ActionItem newActionItem(int ownerId, int createdBy, int wsId, String description) {
        ActionItem item = new ActionItem();
        item.id = nextId("ai");
        item.description = description;
        item.ownerId = ownerId;
        item.createdBy = createdBy;
        item.wsId = wsId;
        item.createdAt = now();
        item.lastModified = item.createdAt;
        item.stateHistory.add(new long[]{item.createdAt, item.state});
        item.ragHistory.add(new long[]{item.createdAt, item.rag});
        WorkStream ws = workStreams.get(wsId);
        if (ws != null && "2".equals(ws.boardType) && !ws.columns.isEmpty()) {
            item.columnId = ws.columns.get(0).id;
        }
        actionItems.put(item.id, item);
        return item;
    }

    void setState(ActionItem item, int state) {
        if (item.state != state) {
            item.state = state;
            item.stateHistory.add(new long[]{now(), state});
        }
        item.lastModified = now();
    }

    void setRag(ActionItem item, int rag) {
        if (item.rag != rag) {
            item.rag = rag;
            item.ragHistory.add(new long[]{now(), rag});
        }
        item.lastModified = now();
    }

    void setOwner(ActionItem item, int ownerId) {
        if (item.ownerId != ownerId) {
            item.previousOwnerIds.add(item.ownerId);
            item.ownerId = ownerId;
        }
        item.lastModified = now();
    }

    /** Removes the item with its sub-items, comments and files. */
    void deleteActionItem(int id) {
        for (ActionItem child : children(id)) {
            deleteActionItem(child.id);
        }
        actionItems.remove(id);
        comments.values().removeIf(c -> c.actionItemId == id);
        files.values().removeIf(f -> f.actionItemId == id);
    }

    List<ActionItem> children(int parentId) {
        List<ActionItem> out = new ArrayList<>();
        for (ActionItem item : actionItems.values()) {
            if (item.parentId == parentId && parentId != 0) {
                out.add(item);
            }
        }
        return out;
    }

    Notification notify(int userId, int actorId, String type, String actionType, String text,
                        String activityTitle, int activityId, int teamId) {
        Notification n = new Notification();
        n.id = nextId("notification");
        n.userId = userId;
        n.actorId = actorId;
        n.type = type;
        n.actionType = actionType;
        n.text = text;
        n.activityTitle = activityTitle == null ? "" : activityTitle;
        n.activityId = activityId;
        n.teamId = teamId;
        n.createdAt = now();
        notifications.put(n.id, n);
        return n;
    }

    StoredFile addFile(int actionItemId, int ownerId, String fileName, String contentType, byte[] bytes) {
        StoredFile file = new StoredFile();
        file.id = nextId("file");
        file.actionItemId = actionItemId;
        file.ownerId = ownerId;
        file.fileName = fileName == null || fileName.isEmpty() ? "file" : fileName;
        file.contentType = contentType;
        file.bytes = bytes;
        file.createdAt = now();
        files.put(file.id, file);
        return file;
    }

    /**
     * Adds existing users to the team (with a notification) and records the other addresses as
     * invitees; returns nothing, since every address is accepted.
     */
    void invite(Team team, int inviterId, List<String> emails) {
        for (String raw : emails) {
            String email = raw == null ? "" : raw.trim();
            if (email.isEmpty()) {
                continue;
            }
            User user = userByEmail(email);
            if (user != null) {
                if (!team.memberIds.contains(user.id)) {
                    team.memberIds.add(user.id);
                    Notification n = notify(user.id, inviterId, "team_invite", "team_invite",
                            users.get(inviterId).fullName(), "added you to the team", 0, team.id);
                    n.subText = team.name;
                }
            } else {
                boolean known = false;
                for (Invitee invitee : team.invitees) {
                    known |= invitee.email.equalsIgnoreCase(email);
                }
                if (!known) {
                    Invitee invitee = new Invitee();
                    invitee.id = nextId("invitee");
                    invitee.email = email;
                    invitee.inviterId = inviterId;
                    invitee.createdAt = now();
                    team.invitees.add(invitee);
                }
            }
        }
    }

    // ----------------------------------------------------------------- queries

    /** Teams the user owns or belongs to, in the user's saved order. */
    List<Team> teamsOf(int userId) {
        List<Team> out = new ArrayList<>();
        for (Team team : teams.values()) {
            if (team.memberIds.contains(userId)) {
                out.add(team);
            }
        }
        final List<Integer> order = users.get(userId).teamOrder;
        sortByOrder(out, order, t -> t.id);
        return out;
    }

    /** The team's workstreams in the user's saved order. */
    List<WorkStream> workStreamsOf(Team team, int userId) {
        List<WorkStream> out = new ArrayList<>();
        for (int wsId : team.wsIds) {
            WorkStream ws = workStreams.get(wsId);
            if (ws != null) {
                out.add(ws);
            }
        }
        List<Integer> order = users.get(userId).wsOrder.get(team.id);
        if (order != null) {
            sortByOrder(out, order, w -> w.id);
        }
        return out;
    }

    /** The personal stream first, then the workstreams of the user's teams. */
    List<WorkStream> visibleWorkStreams(int userId) {
        List<WorkStream> out = new ArrayList<>();
        WorkStream personal = workStreams.get(users.get(userId).personalWsId);
        if (personal != null) {
            out.add(personal);
        }
        for (Team team : teamsOf(userId)) {
            out.addAll(workStreamsOf(team, userId));
        }
        return out;
    }

    boolean canSee(int userId, WorkStream ws) {
        if (ws == null) {
            return false;
        }
        if (ws.isPersonal()) {
            return ws.ownerId == userId;
        }
        Team team = teams.get(ws.teamId);
        return team != null && team.memberIds.contains(userId);
    }

    /** The item is visible to its owner, its creator, looped members and the workstream's team. */
    boolean canSee(int userId, ActionItem item) {
        return item != null && (item.ownerId == userId || item.createdBy == userId
                || item.loopMemberIds.contains(userId) || canSee(userId, workStreams.get(item.wsId)));
    }

    boolean isManager(int userId, WorkStream ws) {
        if (ws == null) {
            return false;
        }
        if (ws.isPersonal()) {
            return ws.ownerId == userId;
        }
        Team team = teams.get(ws.teamId);
        return team != null && (team.ownerId == userId || team.coManagerIds.contains(userId));
    }

    boolean canEdit(int userId, ActionItem item) {
        return item.ownerId == userId || item.createdBy == userId || isManager(userId, workStreams.get(item.wsId));
    }

    /** Users sharing a team with the user, the user included, by id. */
    List<User> colleagues(int userId) {
        Map<Integer, User> out = new TreeMap<>();
        out.put(userId, users.get(userId));
        for (Team team : teamsOf(userId)) {
            for (int memberId : team.memberIds) {
                out.put(memberId, users.get(memberId));
            }
        }
        return new ArrayList<>(out.values());
    }

    List<ActionItem> itemsOwnedBy(int userId) {
        List<ActionItem> out = new ArrayList<>();
        for (ActionItem item : actionItems.values()) {
            if (item.ownerId == userId) {
                out.add(item);
            }
        }
        return out;
    }

    List<ActionItem> itemsIn(int wsId) {
        List<ActionItem> out = new ArrayList<>();
        for (ActionItem item : actionItems.values()) {
            if (item.wsId == wsId) {
                out.add(item);
            }
        }
        return out;
    }

    int unseenCount(int userId) {
        int count = 0;
        for (Notification n : notifications.values()) {
            if (n.userId == userId && !n.seen) {
                count++;
            }
        }
        return count;
    }

    // ----------------------------------------------------------------- helpers

    interface IdOf<T> {
        int id(T value);
    }

    /** Puts the values whose id is in order first, in that order; the rest keep their order. */
    static <T> void sortByOrder(List<T> values, final List<Integer> order, final IdOf<T> idOf) {
        if (order == null || order.isEmpty()) {
            return;
        }
        List<T> copy = new ArrayList<>(values);
        Collections.sort(values, (a, b) -> {
            int ia = order.indexOf(idOf.id(a));
            int ib = order.indexOf(idOf.id(b));
            ia = ia < 0 ? Integer.MAX_VALUE : ia;
            ib = ib < 0 ? Integer.MAX_VALUE : ib;
            if (ia != ib) {
                return ia < ib ? -1 : 1;
            }
            return Integer.compare(copy.indexOf(a), copy.indexOf(b));
        });
    }

    /** Start of the local day holding the epoch second. */
    static long dayStart(long epochSeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(epochSeconds * 1000L);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000L;
    }

    /** Start of the local day "yyyy-MM-dd", or -1 when the text is no such date. */
    static long parseDay(String text) {
        if (text == null) {
            return -1;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            return format.parse(text.trim()).getTime() / 1000L;
        } catch (ParseException e) {
            return -1;
        }
    }

    static String formatDate(long epochSeconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new java.util.Date(epochSeconds * 1000L));
    }
}
