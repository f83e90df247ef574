// Stand-in for the app's back end (its REST server, which can't be had here): the Today and My Work calls; used by the start command and the tests.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Store.ActionItem;
import backend.Store.User;
import backend.Store.WorkStream;

import static backend.AccountApi.API;
import static backend.Response.obj;

/**
 * "Today" is the user's own items due on the day; "My Work" is all the user's own items,
 * and its board has one column per state (Next 2, Doing 1, Pause 4, Done 0) whose titles, item
 * order and filters the user may change.
 */
final class TodayApi {

    static final String V2 = "/wb/api/v2/activity/";

    private TodayApi() {
    }

    static void register(Router r, final Store s) {
        r.add("GET", API + "today", req -> {
            long start = Store.dayStart(Store.now());
            JSONArray data = new JSONArray();
            for (ActionItem item : dueBetween(s, req.userId(), start, start + 86400)) {
                data.put(Views.myActionItem(s, item));
            }
            return Response.ok(obj("data", data));
        });

        r.add("GET", API + "today_ai", req -> {
            long start = Store.parseDay(req.str("date"));
            if (start < 0) {
                return Response.invalid("date", "Date must be yyyy-MM-dd.");
            }
            JSONArray items = new JSONArray();
            for (ActionItem item : dueBetween(s, req.userId(), start, start + 86400)) {
                JSONObject json = Views.myActionItem(s, item);
                Views.put(json, "teamName", Views.teamName(s, s.workStreams.get(item.wsId)));
                items.put(json);
            }
            // The meetings the user attends that day, by time; the app shows meeting_datetime as is.
            List<MeetingApi.Meeting> dayMeetings = new ArrayList<>();
            for (MeetingApi.Meeting m : MeetingApi.meetings(s)) {
                if (m.schedAt >= start && m.schedAt < start + 86400 && MeetingApi.attends(m, req.userId())) {
                    dayMeetings.add(m);
                }
            }
            dayMeetings.sort((a, b) -> Long.compare(a.schedAt, b.schedAt));
            JSONArray meetings = new JSONArray();
            for (MeetingApi.Meeting m : dayMeetings) {
                meetings.put(obj("id", m.id, "type", m.type, "interval", m.interval, "name", m.name,
                        "location", m.location, "meeting_datetime",
                        new java.text.SimpleDateFormat("hh:mm a", java.util.Locale.US).format(new java.util.Date(m.schedAt * 1000L))));
            }
            return Response.data(obj("actionItem", items, "meetings", meetings));
        });

        // 204 when the user owns no item at all.
        r.add("GET", API + "mywork", req -> {
            User user = s.users.get(req.userId());
            List<ActionItem> items = s.itemsOwnedBy(user.id);
            if (items.isEmpty()) {
                return Response.noContent();
            }
            JSONArray data = new JSONArray();
            for (ActionItem item : items) {
                data.put(Views.myActionItem(s, item));
            }
            return Response.ok(obj("boardFilters", filters(user), "data", data));
        });

        r.add("GET", V2 + "mywork_boardview", req -> {
            User user = s.users.get(req.userId());
            JSONArray columns = new JSONArray();
            for (Map.Entry<Integer, String> column : user.myWorkColumnTitles.entrySet()) {
                int state = column.getKey();
                List<ActionItem> items = new ArrayList<>();
                for (ActionItem item : s.itemsOwnedBy(user.id)) {
                    if (item.state == state) {
                        items.add(item);
                    }
                }
                Store.sortByOrder(items, user.myWorkColumnOrder.get(state), i -> i.id);
                JSONArray aiList = new JSONArray();
                for (ActionItem item : items) {
                    aiList.put(boardItem(s, item));
                }
                columns.put(obj("id", String.valueOf(state), "status", String.valueOf(state),
                        "title", column.getValue(), "aiList", aiList));
            }
            JSONObject filters = filters(user);
            Views.put(filters, "highlighted_my_items", "0");
            return Response.data2(obj("boardType", "1", "tagName", "My Work", "teamId", "", "teamName", "",
                    "tagId", "", "boardFilters", filters,
                    "wsPermissions", obj("is_manager", 1, "is_co_manager ", 0, "is_team_admin", 0),
                    "columns", columns));
        });

        // On the My Work board a column is a state.
        r.add("POST", V2 + "save_mywork_change_column_ai", req -> {
            ActionItem item = ActionItemApi.visibleItem(s, req, "act_id");
            if (item == null) {
                return Response.notFound();
            }
            int state = req.integer("new_column_id");
            if (!ActionItemApi.isState(state)) {
                return Response.invalid("new_column_id", "Unknown column.");
            }
            s.setState(item, state);
            return Response.success();
        });

        r.add("POST", V2 + "save_mywork_sorting_column_ai", req -> {
            User user = s.users.get(req.userId());
            List<Integer> ids = new ArrayList<>();
            for (String id : req.list("ids")) {
                ids.add(Request.toInt(id));
            }
            user.myWorkColumnOrder.put(req.integer("column_id"), ids);
            return Response.success();
        });

        r.add("POST", V2 + "save_mywork_column_header", req -> {
            User user = s.users.get(req.userId());
            int column = req.integer("column_id");
            String title = AccountApi.trim(req.str("title"));
            if (!user.myWorkColumnTitles.containsKey(column)) {
                return Response.invalid("column_id", "Unknown column.");
            }
            if (title == null || title.isEmpty()) {
                return Response.invalid("title", "Title cannot be blank.");
            }
            user.myWorkColumnTitles.put(column, title);
            return Response.success();
        });

        r.add("POST", V2 + "save_mywork_board_filters", req -> {
            User user = s.users.get(req.userId());
            if (req.has("subaction")) {
                user.subaction = req.str("subaction");
            }
            if (req.has("done_items")) {
                user.doneItems = req.integer("done_items");
            }
            return Response.success();
        });

        r.add("POST", V2 + "updateAiDueDate", req -> {
            ActionItem item = ActionItemApi.visibleItem(s, req, "aid");
            if (item == null) {
                return Response.notFound();
            }
            item.dueDate = req.number("dueDate");
            item.lastModified = Store.now();
            return Response.success();
        });

        r.add("POST", V2 + "updateAiRemindMe", req -> {
            ActionItem item = ActionItemApi.visibleItem(s, req, "aid");
            if (item == null) {
                return Response.notFound();
            }
            item.reminder = req.str("dateAndTime");
            return Response.success();
        });
    }

    static JSONObject filters(User user) {
        return obj("subaction", user.subaction, "done_items", String.valueOf(user.doneItems));
    }

    /** The user's own items due in [from, to), by due date. */
    static List<ActionItem> dueBetween(Store s, int userId, long from, long to) {
        List<ActionItem> out = new ArrayList<>();
        for (ActionItem item : s.itemsOwnedBy(userId)) {
            if (item.dueDate >= from && item.dueDate < to) {
                out.add(item);
            }
        }
        Collections.sort(out, (a, b) -> Long.compare(a.dueDate, b.dueDate));
        return out;
    }

    /** An item on a board column (of the My Work board, and the workstream boards). */
    static JSONObject boardItem(Store s, ActionItem item) {
        User owner = s.users.get(item.ownerId);
        WorkStream ws = s.workStreams.get(item.wsId);
        return obj("id", String.valueOf(item.id), "description", item.description,
                "due_date", String.valueOf(item.dueDate),
                "dueDateTextFormatted", item.dueDate > 0 ? Store.formatDate(item.dueDate, "MMM dd") : "No Date",
                "owner_firstname", owner.firstName, "owner_lastname", owner.lastName,
                "parent", item.parentId == 0 ? "" : String.valueOf(item.parentId),
                "owner", String.valueOf(item.ownerId), "state", String.valueOf(item.state),
                "tagName", ws == null ? "" : ws.name, "rag", String.valueOf(item.rag),
                "priority", String.valueOf(item.priority));
    }
}
