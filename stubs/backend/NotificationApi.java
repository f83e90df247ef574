// Stand-in for the app's back end (its REST server, which can't be had here): the notification calls; used by the start command and the tests.
package backend;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.MeetingApi.Entry;
import backend.MeetingApi.Meeting;
import backend.ObjectiveApi.KeyResult;
import backend.ObjectiveApi.Objective;
import backend.Store.ActionItem;
import backend.Store.Comment;
import backend.Store.Notification;
import backend.Store.Team;
import backend.Store.User;

import static backend.AccountApi.API;
import static backend.Response.obj;

/**
 * Notifications are made by the other calls (assigning, pinging, commenting on or
 * looping someone into an item, adding someone to a team, giving a badge); "unseen" ones count
 * until the app resets the count. The global search looks through what the user may see:
 * action items (and their comments), objectives (and their key results), meetings (and their
 * topics and takeaways).
 */
public final class NotificationApi {

    private NotificationApi() {
    }

    /** A notification to the user from the actor, as a ping on the action item would make; returns its id. */
    public static int addNotification(Store s, int userId, int actorId, String type, String actionType,
                                      String text, String activityTitle, int activityId, int teamId) {
        synchronized (s) {
            return s.notify(userId, actorId, type, actionType, text, activityTitle, activityId, teamId).id;
        }
    }

    static void register(Router r, final Store s) {
        // A JSON array, newest first.
        r.add("GET", API + "get_user_notification", req -> {
            JSONArray list = new JSONArray();
            for (Notification n : s.notifications(req.userId())) {
                User actor = s.users.get(n.actorId);
                Team team = s.teams.get(n.teamId);
                // Objective notifications name a key result where others name an action item.
                boolean goal = "goal".equals(n.type) || "metric".equals(n.type);
                KeyResult keyResult = goal ? s.objectiveTables.keyResults.get(n.activityId) : null;
                int activityId = goal ? 0 : n.activityId;
                ActionItem item = s.actionItems.get(activityId);
                list.put(obj("id", String.valueOf(n.id), "userPic", Views.picture(s, actor), "icon", "",
                        "iconName", "", "userName", actor == null ? "" : actor.firstName,
                        "userLast", actor == null ? "" : actor.lastName, "userId", n.actorId, "text", n.text,
                        "activityId", activityId, "activityTitle", n.activityTitle, "endText", n.endText,
                        "subText", n.subText, "created_at", Store.formatDate(n.createdAt, "yyyy-MM-dd HH:mm:ss"),
                        "time", n.createdAt, "ownerId", item != null ? item.ownerId
                                : "team_invite".equals(n.type) && team != null ? team.ownerId : n.userId,
                        "teamId", n.teamId, "type", n.type, "actionType", n.actionType, "meetingId", "",
                        "goalId", keyResult == null ? "" : String.valueOf(keyResult.goalId), "meetingType", "",
                        "metricId", keyResult == null ? "" : String.valueOf(keyResult.id),
                        "isCoManager", team != null && team.coManagerIds.contains(n.userId),
                        "isAdmin", team != null && team.ownerId == n.userId));
            }
            return Response.ok(list);
        });

        r.add("POST", API + "get_unseen_notification_count", req ->
                Response.ok(obj("count", s.unseenCount(req.userId()))));

        r.add("POST", API + "reset_notification_count", req -> {
            for (Notification n : s.notifications(req.userId())) {
                n.seen = true;
            }
            return Response.ok(obj("count", 0));
        });

        // Deletes the user's notifications named in {"ids":[...]}; others' ids are skipped.
        r.add("DELETE", "/wb/api/v2/activity/delete_notification", req -> {
            JSONArray deleted = new JSONArray();
            for (String id : req.list("ids")) {
                Notification n = s.notifications.get(Request.toInt(id));
                if (n != null && n.userId == req.userId()) {
                    s.notifications.remove(n.id);
                    deleted.put(n.id);
                }
            }
            return Response.data(obj("ids", deleted));
        });

        // q (required), type 1 action items, 2 objectives, 3 meetings, none for all three.
        r.add("GET", "/wb/api/v2/wbsearch/search", req -> {
            String q = req.str("q") == null ? "" : req.str("q").trim();
            String type = req.str("type") == null ? "" : req.str("type");
            JSONArray items = new JSONArray();
            if (!q.isEmpty()) {
                if (type.isEmpty() || "1".equals(type)) {
                    searchActionItems(s, req.userId(), q, items);
                }
                if (type.isEmpty() || "2".equals(type)) {
                    searchObjectives(s, req.userId(), q, items);
                }
                if (type.isEmpty() || "3".equals(type)) {
                    searchMeetings(s, req.userId(), q, items);
                }
            }
            return Response.data2(obj("search_items", items));
        });
    }

    private static void searchActionItems(Store s, int userId, String q, JSONArray out) {
        for (ActionItem item : s.actionItems.values()) {
            if (!s.canSee(userId, item)) {
                continue;
            }
            if (matches(item.description, q)) {
                out.put(hit(item.id, "activity", item.description, q, "Action item", "", "", "", item.parentId));
                continue;
            }
            for (Comment c : s.comments(item.id)) {
                if (matches(c.text, q)) {
                    out.put(hit(item.id, "activity", c.text, q, item.description, "comment", String.valueOf(c.id), "",
                            item.parentId));
                    break;
                }
            }
        }
    }

    private static void searchObjectives(Store s, int userId, String q, JSONArray out) {
        for (Objective o : s.objectiveTables.objectives.values()) {
            if (!ObjectiveApi.canSee(s, userId, o)) {
                continue;
            }
            if (matches(o.goal, q)) {
                out.put(hit(o.id, "goal", o.goal, q, "Objective", "", "", "", 0));
                continue;
            }
            for (KeyResult k : s.objectiveTables.keyResults.values()) {
                if (k.goalId == o.id && matches(k.name, q)) {
                    out.put(hit(o.id, "goal", k.name, q, o.goal, "metric", String.valueOf(k.id), "", 0));
                    break;
                }
            }
        }
    }

    private static void searchMeetings(Store s, int userId, String q, JSONArray out) {
        for (Meeting m : s.meetingTables.meetings.values()) {
            if (!MeetingApi.attends(m, userId)) {
                continue;
            }
            String name = m.name;
            if (m.isOneOnOne()) {
                User other = s.users.get(m.ownerId == userId ? m.userId : m.ownerId);
                name = other == null ? m.name : other.fullName();
            }
            if (matches(name, q)) {
                out.put(hit(m.id, "meeting", name, q, "Meeting", "", "", m.type, 0));
                continue;
            }
            for (Entry e : s.meetingTables.entries.values()) {
                if (e.meetingId == m.id && matches(e.description, q)) {
                    out.put(hit(m.id, "meeting", e.description, q, name, e.kind, String.valueOf(e.id), m.type, 0));
                    break;
                }
            }
        }
    }

    private static boolean matches(String text, String q) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT));
    }

    /** One search_items entry; name is the matched text as HTML with the match in bold. */
    private static JSONObject hit(int id, String type, String text, String q, String label, String subType,
                                  String subTypeId, String meetingType, int parent) {
        int at = text.toLowerCase(Locale.ROOT).indexOf(q.toLowerCase(Locale.ROOT));
        String name = html(text.substring(0, at)) + "<b>" + html(text.substring(at, at + q.length())) + "</b>"
                + html(text.substring(at + q.length()));
        return obj("id", String.valueOf(id), "_type", type, "value", text, "name", name, "label", label,
                "subType", subType, "subTypeId", subTypeId, "meeting_type", meetingType, "decision", 0,
                "parent", parent == 0 ? 0 : 1);
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
