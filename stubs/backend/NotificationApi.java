// Stand-in for the app's back end (its REST server, which can't be had here): the notification calls (API.md section 8, NS1–NS3); used by the start command and the tests.
package backend;

import org.json.JSONArray;

import backend.Store.ActionItem;
import backend.Store.Notification;
import backend.Store.Team;
import backend.Store.User;

import static backend.AccountApi.API;
import static backend.Response.obj;

/**
 * NS1–NS3. Notifications are made by the other calls (assigning, pinging, commenting on or
 * looping someone into an item, adding someone to a team); "unseen" ones count until the app
 * resets the count.
 */
final class NotificationApi {

    private NotificationApi() {
    }

    static void register(Router r, final Store s) {
        // NS1: a JSON array, newest first.
        r.add("GET", API + "get_user_notification", req -> {
            JSONArray list = new JSONArray();
            for (Notification n : s.notifications(req.userId())) {
                User actor = s.users.get(n.actorId);
                Team team = s.teams.get(n.teamId);
                ActionItem item = s.actionItems.get(n.activityId);
                list.put(obj("id", String.valueOf(n.id), "userPic", Views.picture(s, actor), "icon", "",
                        "iconName", "", "userName", actor == null ? "" : actor.firstName,
                        "userLast", actor == null ? "" : actor.lastName, "userId", n.actorId, "text", n.text,
                        "activityId", n.activityId, "activityTitle", n.activityTitle, "endText", n.endText,
                        "subText", n.subText, "created_at", Store.formatDate(n.createdAt, "yyyy-MM-dd HH:mm:ss"),
                        "time", n.createdAt, "ownerId", item == null ? n.userId : item.ownerId,
                        "teamId", n.teamId, "type", n.type, "actionType", n.actionType, "meetingId", "",
                        "goalId", "", "meetingType", "", "metricId", "",
                        "isCoManager", team != null && team.coManagerIds.contains(n.userId),
                        "isAdmin", team != null && team.ownerId == n.userId));
            }
            return Response.ok(list);
        });

        // NS2
        r.add("POST", API + "get_unseen_notification_count", req ->
                Response.ok(obj("count", s.unseenCount(req.userId()))));

        // NS3
        r.add("POST", API + "reset_notification_count", req -> {
            for (Notification n : s.notifications(req.userId())) {
                n.seen = true;
            }
            return Response.ok(obj("count", 0));
        });
    }
}
