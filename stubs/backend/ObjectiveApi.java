// Stand-in for the app's back end (its REST server, which can't be had here): the objectives and key results calls; used by the start command and the tests.
package backend;

import java.net.URLDecoder;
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
import org.json.JSONObject;

import backend.Store.ActionItem;
import backend.Store.Team;
import backend.Store.User;
import backend.Store.WorkStream;

import static backend.Response.obj;

/**
 * An objective (a "goal") belongs to its owner, and to a team when it is a team
 * objective (team 0: an individual objective); people may take part in it, and workstreams may be
 * linked to it. Its progress is the mean progress of its key results (-1 without any). A key
 * result counts a number (from its initial value towards its target), yes/no answers (the
 * number of yes answers towards the target) or a value within a range (lower to upper bound); it
 * is updated once per period of its interval by its owner, or is rolled up from other key results
 * (their sum) or from objectives (their mean progress). The colleagues of a user (who share a
 * team with them) are the user's organisation. Every user is subscribed to objectives unless
 * turned off with {@link #setSubscribed}.
 */
public final class ObjectiveApi {

    static final String GOAL = "/wb/api/v2/goal/";

    /** How a key result counts. */
    public static final int COUNTING_NUMBER = 1, COUNTING_YES_NO = 5, COUNTING_RANGE = 6;
    /** Where a key result's value comes from. */
    public static final int SOURCE_KEY_RESULTS = 3, SOURCE_MANUAL = 5, SOURCE_OBJECTIVES = 7;
    /** Update intervals (the positions of the app's duration list, from 1). */
    public static final int WEEKLY = 1, BI_WEEKLY = 2, MONTHLY = 3, QUARTERLY = 4;

    public static final class Objective {
        public int id;
        public String goal;
        public int ownerId;
        /** 0 for an individual objective. */
        public int teamId;
        /** Epoch seconds. */
        public long startDate;
        public long targetDate;
        public int status = 1;
        public long createdAt;
        public final Set<Integer> participantIds = new LinkedHashSet<>();
        public final List<Integer> wsIds = new ArrayList<>();
    }

    public static final class KeyResult {
        public int id;
        public int goalId;
        public String name;
        public int ownerId;
        public int counting = COUNTING_NUMBER;
        public int interval = WEEKLY;
        public int source = SOURCE_MANUAL;
        public double initial;
        public double target;
        public double lower;
        public double upper;
        public long createdAt;
        /** One per period, oldest first; the last is the current period once asked for. */
        public final List<Period> periods = new ArrayList<>();
        public final List<Integer> sourceKeyResultIds = new ArrayList<>();
        public final List<Integer> sourceObjectiveIds = new ArrayList<>();
    }

    /** The update of a key result for one period; value null until updated. */
    public static final class Period {
        public int id;
        public int keyResultId;
        public long start;
        public Double value;
        public String comment = "";
        public int authorId;
        public long updatedAt;
    }

    public static final class Comment {
        public int id;
        public int goalId;
        public int ownerId;
        public String text;
        public long createdAt;
        public long modifiedAt;
    }

    /** What the store keeps for objectives. */
    static final class Tables {
        final Map<Integer, Objective> objectives = new LinkedHashMap<>();
        final Map<Integer, KeyResult> keyResults = new LinkedHashMap<>();
        final Map<Integer, Comment> comments = new LinkedHashMap<>();
        final Set<Integer> unsubscribed = new HashSet<>();
    }

    private ObjectiveApi() {
    }

    // ----------------------------------------------------------------- seeding and reading (tests)

    /** An objective of the owner (of the team, or individual with team 0); returns its id. */
    public static int addObjective(Store s, int ownerId, int teamId, String goal, long startDate, long targetDate) {
        synchronized (s) {
            Objective o = new Objective();
            o.id = s.nextId("goal");
            o.goal = goal;
            o.ownerId = ownerId;
            o.teamId = teamId;
            o.startDate = startDate;
            o.targetDate = targetDate;
            o.createdAt = Store.now();
            s.objectiveTables.objectives.put(o.id, o);
            return o.id;
        }
    }

    public static void addParticipant(Store s, int goalId, int userId) {
        synchronized (s) {
            s.objectiveTables.objectives.get(goalId).participantIds.add(userId);
        }
    }

    public static void linkWorkStream(Store s, int goalId, int wsId) {
        synchronized (s) {
            s.objectiveTables.objectives.get(goalId).wsIds.add(wsId);
        }
    }

    /** A key result updated by hand each week; returns its id. */
    public static int addKeyResult(Store s, int goalId, int ownerId, String name, int counting,
                                   double initial, double target) {
        synchronized (s) {
            KeyResult k = new KeyResult();
            k.id = s.nextId("metric");
            k.goalId = goalId;
            k.ownerId = ownerId;
            k.name = name;
            k.counting = counting;
            k.initial = initial;
            k.target = target;
            k.createdAt = Store.now();
            s.objectiveTables.keyResults.put(k.id, k);
            return k.id;
        }
    }

    /** Sets the bounds of a range key result. */
    public static void setRange(Store s, int keyResultId, double lower, double upper) {
        synchronized (s) {
            KeyResult k = s.objectiveTables.keyResults.get(keyResultId);
            k.lower = lower;
            k.upper = upper;
        }
    }

    /** Rolls the key result up from another key result (their sum). */
    public static void addSourceKeyResult(Store s, int keyResultId, int sourceKeyResultId) {
        synchronized (s) {
            KeyResult k = s.objectiveTables.keyResults.get(keyResultId);
            k.source = SOURCE_KEY_RESULTS;
            k.sourceKeyResultIds.add(sourceKeyResultId);
        }
    }

    /** Rolls the key result up from an objective (their mean progress). */
    public static void addSourceObjective(Store s, int keyResultId, int goalId) {
        synchronized (s) {
            KeyResult k = s.objectiveTables.keyResults.get(keyResultId);
            k.source = SOURCE_OBJECTIVES;
            k.sourceObjectiveIds.add(goalId);
        }
    }

    /**
     * Records an update of an earlier period (periodsAgo 1 = the one before the current period),
     * or of the current one (0), as the key result's owner would.
     */
    public static void recordUpdate(Store s, int keyResultId, int periodsAgo, double value, String comment) {
        synchronized (s) {
            KeyResult k = s.objectiveTables.keyResults.get(keyResultId);
            Objective o = s.objectiveTables.objectives.get(k.goalId);
            long start = periodStart(o, k, Store.now());
            for (int i = 0; i < periodsAgo; i++) {
                start = periodStart(o, k, start - 1);
            }
            Period p = period(s, k, start);
            p.value = value;
            p.comment = comment == null ? "" : comment;
            p.authorId = k.ownerId;
            p.updatedAt = Store.now();
        }
    }

    public static void addComment(Store s, int goalId, int userId, String text) {
        synchronized (s) {
            newComment(s, goalId, userId, text);
        }
    }

    /** Turns the user's objectives subscription on (the default) or off. */
    public static void setSubscribed(Store s, int userId, boolean subscribed) {
        synchronized (s) {
            if (subscribed) {
                s.objectiveTables.unsubscribed.remove(userId);
            } else {
                s.objectiveTables.unsubscribed.add(userId);
            }
        }
    }

    public static KeyResult keyResult(Store s, int id) {
        synchronized (s) {
            return s.objectiveTables.keyResults.get(id);
        }
    }

    /** The value the key result shows now. */
    public static double currentValue(Store s, int keyResultId) {
        synchronized (s) {
            return current(s, s.objectiveTables.keyResults.get(keyResultId));
        }
    }

    /** The objective's comments, oldest first. */
    public static List<Comment> comments(Store s, int goalId) {
        synchronized (s) {
            List<Comment> out = new ArrayList<>();
            for (Comment c : s.objectiveTables.comments.values()) {
                if (c.goalId == goalId) {
                    out.add(c);
                }
            }
            return out;
        }
    }

    // ----------------------------------------------------------------- routes

    static void register(Router r, final Store s) {
        r.add("GET", GOAL + "user", req -> objectivesOf(s, req.userId(), req.userId()));
        r.add("GET", GOAL + "user/{userId}", req -> {
            User user = s.users.get(req.integer("userId"));
            if (user == null) {
                return Response.notFound();
            }
            return objectivesOf(s, req.userId(), user.id);
        });

        r.add("GET", GOAL + "orgList", req -> {
            JSONArray list = new JSONArray();
            for (User u : s.colleagues(req.userId())) {
                int sum = 0;
                int measured = 0;
                int count = 0;
                for (Objective o : s.objectiveTables.objectives.values()) {
                    if (o.ownerId == u.id) {
                        count++;
                        int percentage = percentage(s, o);
                        if (percentage >= 0) {
                            sum += percentage;
                            measured++;
                        }
                    }
                }
                int percentage = measured == 0 ? 0 : Math.round((float) sum / measured);
                list.put(obj("userId", u.id, "userPic", Views.pictureOrEmpty(s, u), "firstname", u.firstName,
                        "lastname", u.lastName, "my_goal_progress", obj("color", color(percentage),
                                "percentage", percentage, "count", count)));
            }
            return Response.data(obj("goalsList", list));
        });

        r.add("GET", GOAL + "{goalId}", req -> {
            Objective o = s.objectiveTables.objectives.get(req.integer("goalId"));
            if (o == null || !canSee(s, req.userId(), o)) {
                return Response.notFound();
            }
            JSONObject data = goal(s, o);
            boolean manager = o.ownerId == req.userId() || isManager(s, req.userId(), o.teamId);
            JSONArray metrics = new JSONArray();
            for (KeyResult k : keyResultsOf(s, o)) {
                JSONObject m = obj("id", k.id, "name", k.name, "goal_id", k.goalId, "graph_type", 1,
                        "target", (int) target(s, k), "metric", k.counting, "counting", k.counting, "owner", k.ownerId,
                        "interval", k.interval, "progress", progress(s, k), "status", 1,
                        "metric_format", format(k), "metric_progress_color", color(progress(s, k)),
                        "goalStartDate", o.startDate, "goalTargetDate", o.targetDate, "source", k.source,
                        "metric_update_permission", canUpdate(k, req.userId()));
                putTargets(s, k, m);
                metrics.put(m);
            }
            Views.put(data, "editGoal", manager);
            Views.put(data, "deleteGoal", manager);
            Views.put(data, "goal_comment_count", comments(s, o.id).size());
            Views.put(data, "goal_ws_count", o.wsIds.size());
            Views.put(data, "goal_metrics", metrics);
            return Response.data(data);
        });

        r.add("GET", GOAL + "team/{teamId}", req -> {
            Team team = s.teams.get(req.integer("teamId"));
            if (team == null) {
                return Response.notFound();
            }
            JSONArray goals = new JSONArray();
            for (Objective o : s.objectiveTables.objectives.values()) {
                if (o.teamId == team.id && canSee(s, req.userId(), o)) {
                    goals.put(goal(s, o));
                }
            }
            return Response.data(new JSONArray().put(obj("team_id", team.id, "team_name", team.name, "goals", goals)));
        });

        // Users, teams and objectives whose name holds the text, ignoring case.
        r.add("GET", GOAL + "search", req -> {
            String text = req.str("t") == null ? "" : req.str("t");
            String needle = text.trim().toLowerCase(Locale.ROOT);
            JSONArray users = new JSONArray();
            JSONArray teams = new JSONArray();
            JSONArray goals = new JSONArray();
            if (!needle.isEmpty()) {
                for (User u : s.colleagues(req.userId())) {
                    if (u.fullName().toLowerCase(Locale.ROOT).contains(needle)) {
                        users.put(item(u.fullName(), u.id, Views.pictureOrEmpty(s, u), "user", "", "", "", ""));
                    }
                }
                for (Team t : s.teamsOf(req.userId())) {
                    if (t.name.toLowerCase(Locale.ROOT).contains(needle)) {
                        teams.put(item(t.name, t.id, "", "team", "", "", "", ""));
                    }
                }
                for (Objective o : s.objectiveTables.objectives.values()) {
                    if (o.goal.toLowerCase(Locale.ROOT).contains(needle) && canSee(s, req.userId(), o)) {
                        int percentage = percentage(s, o);
                        User owner = s.users.get(o.ownerId);
                        goals.put(item(o.goal, o.id, Views.pictureOrEmpty(s, owner), "goal", owner.fullName(),
                                teamName(s, o.teamId), color(percentage), percentage < 0 ? "--" : percentage + "%"));
                    }
                }
            }
            return Response.data(obj("search_text", text, "user", users, "team", teams, "goal", goals));
        });

        r.add("GET", GOAL + "ws/{goalId}", req -> {
            Objective o = s.objectiveTables.objectives.get(req.integer("goalId"));
            if (o == null || !canSee(s, req.userId(), o)) {
                return Response.notFound();
            }
            JSONArray list = new JSONArray();
            for (int wsId : o.wsIds) {
                WorkStream ws = s.workStreams.get(wsId);
                if (ws == null) {
                    continue;
                }
                List<ActionItem> items = s.itemsIn(ws.id);
                int done = 0;
                int red = 0;
                for (ActionItem item : items) {
                    done += item.state == 0 ? 1 : 0;
                    red += item.state != 0 && item.rag == 2 ? 1 : 0;
                }
                int health = red == 0 ? 0 : red * 3 < items.size() ? 1 : 2;
                list.put(obj("tag_name", ws.name, "teamName", Views.teamName(s, ws),
                        "health_text", health == 0 ? "On track" : health == 1 ? "At risk" : "Off track",
                        "health_img", "", "goal_id", o.id, "ws_id", ws.id, "tag_id", ws.id, "tagOwner", ws.ownerId,
                        "tagTeamId", ws.teamId, "health", health,
                        "progress", items.isEmpty() ? 0 : done * 100 / items.size(), "tagType", ws.isPersonal() ? 1 : 0,
                        "g_id", o.id, "done", done, "redRag", red, "is_view", s.canSee(req.userId(), ws)));
            }
            return Response.data(list);
        });

        // Newest first.
        r.add("GET", GOAL + "comment/{goalId}", req -> {
            Objective o = s.objectiveTables.objectives.get(req.integer("goalId"));
            if (o == null || !canSee(s, req.userId(), o)) {
                return Response.notFound();
            }
            List<Comment> list = comments(s, o.id);
            Collections.reverse(list);
            JSONArray comments = new JSONArray();
            for (Comment c : list) {
                comments.put(comment(s, o, c, req.userId()));
            }
            return Response.data(obj("goalId", o.id, "comments", comments,
                    "currentUser", obj("picture", Views.pictureOrEmpty(s, s.users.get(req.userId())))));
        });

        // Adds a comment, or with an id changes the caller's own comment (whose text the app
        // sends URL-encoded).
        r.add("POST", GOAL + "comment", req -> {
            Objective o = s.objectiveTables.objectives.get(req.integer("goal_id"));
            String text = req.str("comment");
            if (o == null || !canSee(s, req.userId(), o)) {
                return Response.notFound();
            }
            if (req.has("id")) {
                Comment c = s.objectiveTables.comments.get(req.integer("id"));
                if (c == null || c.goalId != o.id) {
                    return Response.notFound();
                }
                if (c.ownerId != req.userId()) {
                    return Response.error(403, "Only the author may change a comment.");
                }
                text = text == null ? "" : URLDecoder.decode(text, "UTF-8");
                if (text.trim().isEmpty()) {
                    return Response.invalid("comment", "Comment cannot be blank.");
                }
                c.text = text;
                c.modifiedAt = Store.now();
                return Response.ok(obj("success", true, "data", comment(s, o, c, req.userId())));
            }
            if (text == null || text.trim().isEmpty()) {
                return Response.invalid("comment", "Comment cannot be blank.");
            }
            Comment c = newComment(s, o.id, req.userId(), text);
            return Response.ok(obj("success", true, "data", comment(s, o, c, req.userId())));
        });

        // The author or the objective's owner.
        r.add("DELETE", GOAL + "comment", req -> {
            Comment c = s.objectiveTables.comments.get(req.integer("gc_id"));
            if (c == null) {
                return Response.notFound();
            }
            if (!canDelete(s, c, req.userId())) {
                return Response.error(403, "Not allowed to delete this comment.");
            }
            s.objectiveTables.comments.remove(c.id);
            return Response.success();
        });

        r.add("GET", GOAL + "metric/{metricId}", req -> {
            KeyResult k = s.objectiveTables.keyResults.get(req.integer("metricId"));
            Objective o = k == null ? null : s.objectiveTables.objectives.get(k.goalId);
            if (o == null || !canSee(s, req.userId(), o)) {
                return Response.notFound();
            }
            period(s, k, periodStart(o, k, Store.now()));
            JSONArray dataComments = new JSONArray();
            JSONArray labels = new JSONArray();
            JSONArray values = new JSONArray();
            Period last = null;
            for (Period p : k.periods) {
                if (p.value == null) {
                    continue;
                }
                last = p;
                labels.put(periodText(k, p));
                values.put(p.value);
            }
            for (int i = k.periods.size() - 1; i >= 0; i--) {
                Period p = k.periods.get(i);
                if (p.value != null && !p.comment.isEmpty()) {
                    User author = s.users.get(p.authorId);
                    dataComments.put(obj("metric_data_id", p.id, "metric_data_value", answerText(k, p.value),
                            "metric_data_text", periodText(k, p), "metric_data_comment", p.comment,
                            "metric_comment_author", author == null ? "" : author.fullName()));
                }
            }
            int progress = progress(s, k);
            JSONObject data = obj("id", k.id, "name", k.name, "target_text", valueText(k, target(s, k)),
                    "achieve_target_text", valueText(k, current(s, k)), "metric_progress_color", color(progress),
                    "source", k.source, "counting", k.counting, "interval", k.interval,
                    "source_from_metric_count", k.sourceKeyResultIds.size(),
                    "as_of_now_text", last == null ? "" : Store.formatDate(last.updatedAt, "MMM dd, yyyy"),
                    "metric_update_permission", canUpdate(k, req.userId()),
                    "metric_ping_permission", canPing(k, req.userId()),
                    "show_target", k.counting != COUNTING_YES_NO, "survey_yes_no_legend", k.counting == COUNTING_YES_NO,
                    "source_from", "", "goalStartDate", o.startDate, "goalTargetDate", o.targetDate,
                    "metricDataComments", dataComments,
                    "chart_data", obj("x", labels, "y", values, "target", target(s, k), "progress", progress));
            return Response.data(data);
        });

        // Asks the key result's owner for an update.
        r.add("GET", GOAL + "pingmetric/{metricId}", req -> {
            KeyResult k = s.objectiveTables.keyResults.get(req.integer("metricId"));
            Objective o = k == null ? null : s.objectiveTables.objectives.get(k.goalId);
            if (o == null || !canSee(s, req.userId(), o)) {
                return Response.notFound();
            }
            if (!canPing(k, req.userId())) {
                return Response.ok(obj("success", false, "data", obj("success", 0)));
            }
            User actor = s.users.get(req.userId());
            s.notify(k.ownerId, actor.id, "goal", "metric_update", actor.fullName(),
                    "asked you to update " + k.name, k.id, o.teamId);
            return Response.ok(obj("success", true, "data", obj("success", 1)));
        });

        // The current period first, then the earlier ones, newest first.
        r.add("GET", GOAL + "metrickeyresults/{metricId}", req -> {
            KeyResult k = s.objectiveTables.keyResults.get(req.integer("metricId"));
            Objective o = k == null ? null : s.objectiveTables.objectives.get(k.goalId);
            if (o == null || !canSee(s, req.userId(), o)) {
                return Response.notFound();
            }
            Period now = period(s, k, periodStart(o, k, Store.now()));
            int progress = progress(s, k);
            JSONObject metric = obj("id", k.id, "name", k.name, "metric", k.counting, "target", (int) target(s, k),
                    "initial_data", (int) k.initial, "graph_type", 1, "counting", k.counting, "owner", k.ownerId,
                    "interval", k.interval, "goal_id", k.goalId, "permission", canUpdate(k, req.userId()) ? 1 : 0,
                    "progress", progress, "progress_color", color(progress), "repeat_id", 0, "source", k.source,
                    "status", 1, "weekly_update_day", 1, "progress_type", 1, "measure_metric_data", 0,
                    "multiply_data", 0, "lower_limit", number(k.lower), "upper_limit", number(k.upper),
                    "create_at", k.createdAt, "last_mod", k.createdAt, "last_run", 0, "next_run", 0,
                    "metric_format", format(k), "progress_type_text", progressTypeText(s, k),
                    "achieve_target", valueText(k, current(s, k)), "target_text", valueText(k, target(s, k)),
                    "achieve_target_text", valueText(k, current(s, k)));
            JSONArray data = new JSONArray();
            data.put(periodData(s, k, now));
            for (int i = k.periods.size() - 1; i >= 0; i--) {
                Period p = k.periods.get(i);
                if (p != now && p.value != null) {
                    data.put(periodData(s, k, p));
                }
            }
            return Response.data(obj("metric", metric, "metricData", data));
        });

        r.add("POST", GOAL + "metrickeyresults/{metricId}", req -> {
            KeyResult k = s.objectiveTables.keyResults.get(req.integer("metricId"));
            if (k == null) {
                return Response.notFound();
            }
            JSONArray rows = req.json() == null ? null : req.json().optJSONArray("data");
            if (rows == null) {
                return Response.invalid("data", "Nothing to update.");
            }
            List<Object[]> updates = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                Period p = row == null ? null : periodById(k, row.optInt("id"));
                if (p == null) {
                    return Response.notFound();
                }
                Response refused = check(k, req.userId(), row.optDouble("value"));
                if (refused != null) {
                    return refused;
                }
                updates.add(new Object[]{k, p, row});
            }
            return apply(updates, req.userId());
        });

        // The current period of each key result the caller is due to update.
        r.add("GET", GOAL + "updatekeyresults", req -> {
            JSONArray list = new JSONArray();
            for (KeyResult k : dueKeyResults(s, req.userId())) {
                Objective o = s.objectiveTables.objectives.get(k.goalId);
                Period p = period(s, k, periodStart(o, k, Store.now()));
                int progress = progress(s, k);
                JSONObject row = obj("id", k.id, "name", k.name, "metric", k.counting, "graph_type", 1,
                        "source", k.source, "status", 1, "counting", k.counting, "interval", k.interval,
                        "interval_text", intervalText(k), "goal_id", k.goalId, "metric_format", format(k),
                        "metric_progress_color", color(progress), "total_target", valueText(k, target(s, k)),
                        "achieve_target", valueText(k, current(s, k)), "progress_type", 1,
                        "progress_type_text", progressTypeText(s, k));
                JSONObject data = periodData(s, k, p);
                for (String key : new String[]{"metric_data_id", "metric_data_value", "metric_data_text", "metric_data_comment"}) {
                    if (data.has(key)) {
                        Views.put(row, key, data.opt(key));
                    }
                }
                list.put(row);
            }
            return Response.data(list);
        });

        r.add("POST", GOAL + "updatekeyresults", req -> {
            JSONArray rows = req.json() == null ? null : req.json().optJSONArray("data");
            if (rows == null) {
                return Response.invalid("data", "Nothing to update.");
            }
            List<Object[]> updates = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                KeyResult k = row == null ? null : s.objectiveTables.keyResults.get(row.optInt("metric_id"));
                Period p = k == null ? null : periodById(k, row.optInt("metric_data_id"));
                if (p == null) {
                    return Response.notFound();
                }
                Response refused = check(k, req.userId(), row.optDouble("value"));
                if (refused != null) {
                    return refused;
                }
                updates.add(new Object[]{k, p, row});
            }
            return apply(updates, req.userId());
        });

        r.add("GET", GOAL + "getmetricsource/{metricId}", req -> {
            KeyResult k = s.objectiveTables.keyResults.get(req.integer("metricId"));
            Objective o = k == null ? null : s.objectiveTables.objectives.get(k.goalId);
            if (o == null || !canSee(s, req.userId(), o)) {
                return Response.notFound();
            }
            JSONArray goals = new JSONArray();
            for (int goalId : k.sourceObjectiveIds) {
                Objective source = s.objectiveTables.objectives.get(goalId);
                int percentage = percentage(s, source);
                goals.put(obj("id", source.id, "goal", source.goal, "ownerName", s.users.get(source.ownerId).fullName(),
                        "goal_percentage", percentage < 0 ? "--" : percentage + "%",
                        "goal_percentage_color", color(percentage), "teamName", teamName(s, source.teamId)));
            }
            JSONArray metrics = new JSONArray();
            for (int metricId : k.sourceKeyResultIds) {
                KeyResult source = s.objectiveTables.keyResults.get(metricId);
                metrics.put(obj("id", source.id, "name", source.name, "metric_progress_color", color(progress(s, source)),
                        "achieve_target", valueText(source, current(s, source)),
                        "total_target", valueText(source, target(s, source)),
                        "owner", s.users.get(source.ownerId).fullName()));
            }
            return Response.data(obj("goal", goals, "metric", metrics));
        });
    }

    // ----------------------------------------------------------------- answers

    private static Response objectivesOf(Store s, int viewerId, int userId) {
        User user = s.users.get(userId);
        boolean subscribed = !s.objectiveTables.unsubscribed.contains(viewerId);
        JSONArray mine = new JSONArray();
        JSONArray responsible = new JSONArray();
        JSONArray participant = new JSONArray();
        for (Objective o : s.objectiveTables.objectives.values()) {
            if (!canSee(s, viewerId, o)) {
                continue;
            }
            if (o.ownerId == userId) {
                (o.teamId == 0 ? mine : responsible).put(goal(s, o));
            } else if (o.participantIds.contains(userId)) {
                participant.put(goal(s, o));
            }
        }
        int toUpdate = viewerId == userId ? dueKeyResults(s, userId).size() : 0;
        return Response.data(obj("currentUserSubscription", subscribed, "teamSubscription", subscribed,
                "goalSubscription", subscribed, "metricUpdateCount", toUpdate,
                "currentUser", obj("name", user.fullName(), "picture", Views.pictureOrEmpty(s, user)),
                "mygoal", mine, "responsible", responsible, "participant", participant));
    }

    /** GOAL: an objective with its owner, team, progress and key result count. */
    private static JSONObject goal(Store s, Objective o) {
        User owner = s.users.get(o.ownerId);
        int percentage = percentage(s, o);
        long daysLeft = Math.round((Store.dayStart(o.targetDate) - Store.dayStart(Store.now())) / 86400.0);
        return obj("id", o.id, "team_id", o.teamId, "owner", o.ownerId, "type", o.teamId == 0 ? 1 : 2,
                "status", o.status, "user_id", o.ownerId, "start_date", o.startDate, "target_date", o.targetDate,
                "days_left", daysLeft, "goal", o.goal, "teamName", teamName(s, o.teamId),
                "achieve_by", "Achieve by " + Store.formatDate(o.targetDate, "MMM dd, yyyy"),
                "goal_percentage", percentage, "goal_percentage_color", color(percentage),
                "ownerName", owner.fullName(), "ownerPic", Views.pictureOrEmpty(s, owner),
                "ownerFullName", owner.fullName(), "ownerFullNameWithLast", owner.fullName(),
                "ownerTitile", owner.title, "goal_metrics_count", keyResultsOf(s, o).size());
    }

    /** The achieved and target values of a key result of an objective's detail, as numbers and as texts. */
    private static void putTargets(Store s, KeyResult k, JSONObject m) {
        double current = current(s, k);
        double target = target(s, k);
        Views.put(m, "achieve_target", valueText(k, current));
        Views.put(m, "achieve_target_without_word", (int) current);
        Views.put(m, "total_target_without_word", (int) target);
        Views.put(m, "total_target", valueText(k, target));
        Views.put(m, "achieve_target_text", valueText(k, current));
        Views.put(m, "target_text", valueText(k, target));
    }

    private static JSONObject comment(Store s, Objective o, Comment c, int viewerId) {
        User u = s.users.get(c.ownerId);
        return obj("id", c.id, "update_metric_text", "", "goal_id", o.id, "comment", c.text, "owner", c.ownerId,
                "status", 1, "create_at", c.createdAt, "last_mod", c.modifiedAt, "metric_data_id", "",
                "survey_data_id", "", "userId", u.id, "firstname", u.firstName, "lastname", u.lastName,
                "fullName", u.fullName(), "teamOwner", o.teamId == 0 ? "" : String.valueOf(s.teams.get(o.teamId).ownerId),
                "goalType", o.teamId == 0 ? 1 : 2, "goalOwner", o.ownerId, "team_id", o.teamId,
                "teamTableOwner", "", "picture", Views.pictureOrEmpty(s, u),
                "date", Store.formatDate(c.createdAt, "MMM dd, yyyy"),
                "formattedDate", Store.formatDate(c.createdAt, "MMM dd, yyyy hh:mm a"),
                "canEdit", c.ownerId == viewerId, "canDelete", canDelete(s, c, viewerId), "isOwner", c.ownerId == viewerId);
    }

    private static JSONObject periodData(Store s, KeyResult k, Period p) {
        JSONObject data = obj("metric_data_id", p.id, "metric_data_text", periodText(k, p),
                "metric_data_comment", p.comment);
        // An unanswered yes/no period has no value; a number or range shows the last one.
        if (p.value != null) {
            Views.put(data, "metric_data_value", p.value);
        } else if (k.counting != COUNTING_YES_NO) {
            Views.put(data, "metric_data_value", lastValue(k));
        }
        return data;
    }

    /** 400 for a value the key result can't take, 403 for someone else's key result. */
    private static Response check(KeyResult k, int userId, double value) {
        if (!canUpdate(k, userId)) {
            return Response.error(403, "Only the owner may update this key result.");
        }
        if (Double.isNaN(value)) {
            return Response.invalid("value", "Value must be a number.");
        }
        if (k.counting == COUNTING_YES_NO && value != 0 && value != 1) {
            return Response.invalid("value", "Answer yes or no.");
        }
        if (k.counting == COUNTING_RANGE && (value < k.lower || value > k.upper)) {
            return Response.invalid("value", "Value must be between " + number(k.lower) + " and " + number(k.upper) + ".");
        }
        return null;
    }

    private static Response apply(List<Object[]> updates, int userId) {
        for (Object[] update : updates) {
            Period p = (Period) update[1];
            JSONObject row = (JSONObject) update[2];
            p.value = row.optDouble("value");
            p.comment = row.optString("comment", "");
            p.authorId = userId;
            p.updatedAt = Store.now();
        }
        return Response.ok(obj("success", true, "data", new JSONArray()));
    }

    // ----------------------------------------------------------------- rules

    static boolean canSee(Store s, int userId, Objective o) {
        if (o.ownerId == userId || o.participantIds.contains(userId)) {
            return true;
        }
        Team team = s.teams.get(o.teamId);
        if (team != null && team.memberIds.contains(userId)) {
            return true;
        }
        for (User u : s.colleagues(userId)) {
            if (u.id == o.ownerId) {
                return true;
            }
        }
        return false;
    }

    private static boolean isManager(Store s, int userId, int teamId) {
        Team team = s.teams.get(teamId);
        return team != null && (team.ownerId == userId || team.coManagerIds.contains(userId));
    }

    private static boolean canDelete(Store s, Comment c, int userId) {
        Objective o = s.objectiveTables.objectives.get(c.goalId);
        return c.ownerId == userId || (o != null && o.ownerId == userId);
    }

    private static boolean canUpdate(KeyResult k, int userId) {
        return k.ownerId == userId && k.source == SOURCE_MANUAL;
    }

    private static boolean canPing(KeyResult k, int userId) {
        return k.ownerId != userId && k.source == SOURCE_MANUAL;
    }

    private static Comment newComment(Store s, int goalId, int userId, String text) {
        Comment c = new Comment();
        c.id = s.nextId("goal_comment");
        c.goalId = goalId;
        c.ownerId = userId;
        c.text = text;
        c.createdAt = Store.now();
        c.modifiedAt = c.createdAt;
        s.objectiveTables.comments.put(c.id, c);
        return c;
    }

    private static List<KeyResult> keyResultsOf(Store s, Objective o) {
        List<KeyResult> out = new ArrayList<>();
        for (KeyResult k : s.objectiveTables.keyResults.values()) {
            if (k.goalId == o.id) {
                out.add(k);
            }
        }
        return out;
    }

    /** The key results the user updates by hand that have no value for the current period yet. */
    private static List<KeyResult> dueKeyResults(Store s, int userId) {
        List<KeyResult> out = new ArrayList<>();
        for (KeyResult k : s.objectiveTables.keyResults.values()) {
            Objective o = s.objectiveTables.objectives.get(k.goalId);
            if (canUpdate(k, userId) && period(s, k, periodStart(o, k, Store.now())).value == null) {
                out.add(k);
            }
        }
        return out;
    }

    private static Period periodById(KeyResult k, int id) {
        for (Period p : k.periods) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    /** The key result's row for the period starting at start, added when missing. */
    private static Period period(Store s, KeyResult k, long start) {
        for (Period p : k.periods) {
            if (p.start == start) {
                return p;
            }
        }
        Period p = new Period();
        p.id = s.nextId("metric_data");
        p.keyResultId = k.id;
        p.start = start;
        int at = 0;
        while (at < k.periods.size() && k.periods.get(at).start < start) {
            at++;
        }
        k.periods.add(at, p);
        return p;
    }

    /** Start of the period holding the time; periods run from the objective's start date. */
    static long periodStart(Objective o, KeyResult k, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Store.dayStart(o.startDate) * 1000L);
        long start = calendar.getTimeInMillis() / 1000L;
        while (true) {
            step(calendar, k.interval);
            long next = calendar.getTimeInMillis() / 1000L;
            if (next > time) {
                return start;
            }
            start = next;
        }
    }

    private static void step(Calendar calendar, int interval) {
        if (interval == BI_WEEKLY) {
            calendar.add(Calendar.DATE, 14);
        } else if (interval == MONTHLY) {
            calendar.add(Calendar.MONTH, 1);
        } else if (interval == QUARTERLY) {
            calendar.add(Calendar.MONTH, 3);
        } else {
            calendar.add(Calendar.DATE, 7);
        }
    }

    private static double lastValue(KeyResult k) {
        for (int i = k.periods.size() - 1; i >= 0; i--) {
            if (k.periods.get(i).value != null) {
                return k.periods.get(i).value;
            }
        }
        return k.initial;
    }

    /** What the key result stands at: a sum of yes answers, a rolled-up value or the last value. */
    static double current(Store s, KeyResult k) {
        if (k.source == SOURCE_KEY_RESULTS) {
            double sum = 0;
            for (int id : k.sourceKeyResultIds) {
                sum += current(s, s.objectiveTables.keyResults.get(id));
            }
            return sum;
        }
        if (k.source == SOURCE_OBJECTIVES) {
            return Math.max(0, meanPercentage(s, k));
        }
        if (k.counting == COUNTING_YES_NO) {
            int yes = 0;
            for (Period p : k.periods) {
                yes += p.value != null && p.value == 1 ? 1 : 0;
            }
            return yes;
        }
        return lastValue(k);
    }

    static double target(Store s, KeyResult k) {
        if (k.source == SOURCE_KEY_RESULTS) {
            double sum = 0;
            for (int id : k.sourceKeyResultIds) {
                sum += target(s, s.objectiveTables.keyResults.get(id));
            }
            return sum;
        }
        if (k.source == SOURCE_OBJECTIVES) {
            return 100;
        }
        return k.counting == COUNTING_RANGE ? k.upper : k.target;
    }

    /** 0 to 100. */
    static int progress(Store s, KeyResult k) {
        if (k.source == SOURCE_OBJECTIVES) {
            return Math.max(0, meanPercentage(s, k));
        }
        double from = k.source == SOURCE_KEY_RESULTS ? 0 : k.counting == COUNTING_RANGE ? k.lower
                : k.counting == COUNTING_YES_NO ? 0 : k.initial;
        double to = target(s, k);
        double value = current(s, k);
        double ratio = to == from ? (value >= to ? 1 : 0) : (value - from) / (to - from);
        return (int) Math.round(Math.max(0, Math.min(1, ratio)) * 100);
    }

    private static int meanPercentage(Store s, KeyResult k) {
        int sum = 0;
        int count = 0;
        for (int id : k.sourceObjectiveIds) {
            int percentage = percentage(s, s.objectiveTables.objectives.get(id));
            if (percentage >= 0) {
                sum += percentage;
                count++;
            }
        }
        return count == 0 ? -1 : Math.round((float) sum / count);
    }

    /** The mean progress of the objective's key results, -1 without any. */
    static int percentage(Store s, Objective o) {
        List<KeyResult> keyResults = keyResultsOf(s, o);
        if (keyResults.isEmpty()) {
            return -1;
        }
        int sum = 0;
        for (KeyResult k : keyResults) {
            sum += progress(s, k);
        }
        return Math.round((float) sum / keyResults.size());
    }

    static String color(int percentage) {
        if (percentage < 0) {
            return "#9b9b9b";
        }
        return percentage >= 70 ? "#27ae60" : percentage >= 40 ? "#f39c12" : "#e74c3c";
    }

    private static String teamName(Store s, int teamId) {
        Team team = s.teams.get(teamId);
        return team == null ? "" : team.name;
    }

    private static String format(KeyResult k) {
        if (k.source == SOURCE_OBJECTIVES) {
            return "percent";
        }
        return k.counting == COUNTING_YES_NO ? "yes answers" : k.counting == COUNTING_RANGE ? "range" : "count";
    }

    private static String intervalText(KeyResult k) {
        return k.interval == BI_WEEKLY ? "Bi-weekly" : k.interval == MONTHLY ? "Monthly"
                : k.interval == QUARTERLY ? "Quarterly" : "Weekly";
    }

    /** One period's answer: "Yes"/"No" for a yes/no key result, else the number. */
    private static String answerText(KeyResult k, double value) {
        return k.counting == COUNTING_YES_NO ? (value == 1 ? "Yes" : "No") : number(value);
    }

    /** "40", "12.5", or "75%" for a roll-up of objectives. */
    private static String valueText(KeyResult k, double value) {
        if (k.source == SOURCE_OBJECTIVES) {
            return number(value) + "%";
        }
        return number(value);
    }

    static String number(double value) {
        if (value == Math.rint(value) && !Double.isInfinite(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(Math.round(value * 100) / 100.0);
    }

    private static String periodText(KeyResult k, Period p) {
        if (k.interval == MONTHLY) {
            return Store.formatDate(p.start, "MMMM yyyy");
        }
        if (k.interval == QUARTERLY) {
            return "Quarter from " + Store.formatDate(p.start, "MMM dd, yyyy");
        }
        return "Week of " + Store.formatDate(p.start, "MMM dd, yyyy");
    }

    private static String progressTypeText(Store s, KeyResult k) {
        for (int i = k.periods.size() - 1; i >= 0; i--) {
            Period p = k.periods.get(i);
            if (p.value != null) {
                return "Last update: " + answerText(k, p.value) + " on " + Store.formatDate(p.updatedAt, "MMM dd, yyyy");
            }
        }
        return "No updates yet";
    }

    private static JSONObject item(String label, int id, String pic, String type, String owner, String team,
                                   String color, String progress) {
        return obj("label", label, "value", label, "id", id, "userPic", pic, "type", type, "owner", owner,
                "team", team, "color", color, "progress", progress);
    }
}
