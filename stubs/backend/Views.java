// Stand-in for the app's back end (its REST server, which can't be had here): the JSON shapes several answers share; used by the start command and the tests.
package backend;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Store.ActionItem;
import backend.Store.Column;
import backend.Store.StoredFile;
import backend.Store.Team;
import backend.Store.User;
import backend.Store.WorkStream;

import static backend.Response.obj;

/**
 * Builds, from what the store holds, the objects the app's parsers read (JsonParser and the
 * controllers). Relative paths ("/wb/files/...") are the ones the app prefixes with its host.
 */
final class Views {

    private Views() {
    }

    /** Path under which a stored file is served, relative to the host. */
    static String filePath(StoredFile file) {
        try {
            return "/wb/files/" + file.id + "/" + URLEncoder.encode(file.fileName, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Relative picture path, or null without a picture. */
    static String picture(Store s, User user) {
        StoredFile file = user == null ? null : s.files.get(user.pictureFileId);
        return file == null ? null : filePath(file);
    }

    static String pictureOrEmpty(Store s, User user) {
        String path = picture(s, user);
        return path == null ? "" : path;
    }

    /** The profile JsonParser.parseProfile reads (the profile call, login "user", action item owners). */
    static JSONObject profile(Store s, User u) {
        return obj("id", u.id, "username", u.email, "email", u.email, "firstname", u.firstName,
                "lastname", u.lastName, "wb_email", u.email, "create_at", u.createdAt,
                "lastvisit_at", u.lastVisitAt, "picture", picture(s, u), "timezone", u.timezone,
                "data", "", "theme", "", "unseen_notification_count", s.unseenCount(u.id),
                "role_id", 1, "leader", u.leaderId,
                "profile", obj("first_name", u.firstName, "last_name", u.lastName, "title", u.title,
                        "company", u.company));
    }

    /** {id, email, profile:{first_name,last_name}} */
    static JSONObject owner(User u) {
        return obj("id", u.id, "email", u.email,
                "profile", obj("first_name", u.firstName, "last_name", u.lastName));
    }

    static boolean isOpen(ActionItem item) {
        return item.state != 0;
    }

    static boolean isLate(ActionItem item) {
        return isOpen(item) && item.dueDate > 0 && item.dueDate < Store.dayStart(Store.now());
    }

    static int commentCount(Store s, ActionItem item) {
        return s.comments(item.id).size();
    }

    static int attachmentCount(Store s, ActionItem item) {
        return s.attachments(item.id).size();
    }

    static String teamName(Store s, WorkStream ws) {
        Team team = ws == null ? null : s.teams.get(ws.teamId);
        return team == null ? "" : team.name;
    }

    /** MYAI: an item of the Today and My Work lists. */
    static JSONObject myActionItem(Store s, ActionItem item) {
        WorkStream ws = s.workStreams.get(item.wsId);
        return obj("id", item.id, "description", item.description, "create_at", item.createdAt,
                "due_date", item.dueDate, "state", item.state, "rag", item.rag, "priority", item.priority,
                "totalAttachments", attachmentCount(s, item), "totalComments", commentCount(s, item),
                "parent", item.parentId == 0 ? null : String.valueOf(item.parentId),
                "owner", owner(s.users.get(item.ownerId)),
                "ws", obj("id", item.wsId, "name", ws == null ? "" : ws.name),
                "teamName", teamName(s, ws));
    }

    /** A workstream column as the workstream lists give it. */
    static JSONObject column(Column c) {
        return obj("id", String.valueOf(c.id), "ws_id", String.valueOf(c.wsId), "c_name", c.name,
                "status", "1", "create_at", String.valueOf(c.createdAt), "title", c.name);
    }

    /** WS of the workstream and member lists. */
    static JSONObject workStream(Store s, WorkStream ws) {
        JSONArray columns = new JSONArray();
        if ("2".equals(ws.boardType)) {
            for (Column c : ws.columns) {
                columns.put(column(c));
            }
        }
        Column first = "2".equals(ws.boardType) && !ws.columns.isEmpty() ? ws.columns.get(0) : null;
        return obj("id", ws.id, "name", ws.name, "goal", ws.goal, "type", ws.isPersonal() ? 1 : 0,
                "team_id", String.valueOf(ws.teamId), "tname", teamName(s, ws), "status", ws.status,
                "board_type", ws.boardType,
                "column_id", first == null ? 0 : first.id, "column_name", first == null ? "" : first.name,
                "columns", columns);
    }

    /** MEM entries: one per member of each of the user's teams ("self" marks the user). */
    static JSONArray members(Store s, int userId) {
        JSONArray mems = new JSONArray();
        List<Team> teams = s.teamsOf(userId);
        if (teams.isEmpty()) {
            mems.put(member(s, s.users.get(userId), userId, null));
        }
        for (Team team : teams) {
            for (int memberId : team.memberIds) {
                mems.put(member(s, s.users.get(memberId), userId, team));
            }
        }
        return mems;
    }

    private static JSONObject member(Store s, User u, int selfId, Team team) {
        return obj("id", u.id, "name", u.firstName, "lastName", u.lastName, "self", u.id == selfId ? 1 : 0,
                "tid", team == null ? 0 : team.id, "tname", team == null ? "" : team.name,
                "imageurl", pictureOrEmpty(s, u));
    }

    /** {"ws":[WS],"mems":[MEM]} for the user. */
    static JSONObject workStreamMemberData(Store s, int userId) {
        JSONArray ws = new JSONArray();
        for (WorkStream w : s.visibleWorkStreams(userId)) {
            ws.put(workStream(s, w));
        }
        return obj("ws", ws, "mems", members(s, userId));
    }

    /** TEAM of the team lists and team detail. */
    static JSONObject team(Store s, Team t) {
        User owner = s.users.get(t.ownerId);
        return obj("id", t.id, "name", t.name, "owner", t.ownerId, "admin", String.valueOf(t.ownerId),
                "parent", null, "org_id", t.orgId, "comp_id", 0, "desc", t.description, "state", "1",
                "theme", "", "logo", "", "rep_interval", 0, "rep_day", 0, "rep_last", 0, "rep_next", 0,
                "rep_job_id", 0, "rep_month", 0, "rep_type", 0, "rep_summary_job_id", 0,
                "member_count", t.memberIds.size(), "picSrc", pictureOrEmpty(s, owner),
                "ownerFullName", owner == null ? "" : owner.fullName(), "create_at", t.createdAt);
    }

    /** Counts of a set of items: {priority,red,doing,pending,next,done,late}. */
    static JSONObject counts(Collection<ActionItem> items) {
        int priority = 0, red = 0, doing = 0, pending = 0, next = 0, done = 0, late = 0;
        for (ActionItem item : items) {
            if (isOpen(item) && item.priority == 1) {
                priority++;
            }
            if (isOpen(item) && item.rag == 2) {
                red++;
            }
            if (item.state == 1) {
                doing++;
            } else if (item.state == 4) {
                pending++;
            } else if (item.state == 2) {
                next++;
            } else if (item.state == 0) {
                done++;
            }
            if (isLate(item)) {
                late++;
            }
        }
        return obj("priority", priority, "red", red, "doing", doing, "pending", pending, "next", next,
                "done", done, "late", late);
    }

    /** The item as JsonParser.parseActionItem reads it. */
    static JSONObject actionItemDetail(Store s, ActionItem item, int userId) {
        WorkStream ws = s.workStreams.get(item.wsId);
        JSONObject comments = new JSONObject();
        for (Store.Comment c : s.comments(item.id)) {
            put(comments, String.valueOf(c.id), comment(s, c, userId));
        }
        JSONArray states = new JSONArray();
        for (long[] entry : item.stateHistory) {
            states.put(obj("date", entry[0], "state", entry[1]));
        }
        JSONArray rags = new JSONArray();
        for (long[] entry : item.ragHistory) {
            rags.put(obj("date", entry[0], "rag", entry[1]));
        }
        JSONArray attachments = new JSONArray();
        for (StoredFile f : s.attachments(item.id)) {
            User owner = s.users.get(f.ownerId);
            attachments.put(obj("id", f.id, "owner", profile(s, owner), "path", filePath(f), "status", 1,
                    "file_id", f.id, "create_at", f.createdAt, "owner_name", owner.fullName(),
                    "can_delete", f.ownerId == userId || s.canEdit(userId, item), "file_size", f.bytes.length,
                    "filename", f.fileName));
        }
        return obj("id", item.id, "description", item.description, "create_at", item.createdAt,
                "last_mod", item.lastModified, "state", item.state, "rag", item.rag, "priority", item.priority,
                "note", item.note, "due_date", item.dueDate, "type", item.type,
                "created_by", item.createdBy, "parent", item.parentId,
                "owner", profile(s, s.users.get(item.ownerId)), "comments", comments, "states", states,
                "rags", rags, "attachments", attachments, "ws", ws == null ? null : workStream(s, ws),
                "isowner", item.ownerId == userId ? 1 : 0,
                "ismanager", s.isManager(userId, ws) ? 1 : 0,
                "isPreviousOwner", item.previousOwnerIds.contains(userId));
    }

    /** COMMENT of an action item. */
    static JSONObject comment(Store s, Store.Comment c, int userId) {
        User owner = s.users.get(c.ownerId);
        return obj("id", c.id, "comment", c.text, "oid", c.ownerId, "owner", profile(s, owner),
                "commenter", owner.fullName(), "date", c.createdAt,
                "dateString", Store.formatDate(c.createdAt, "MMM dd, yyyy hh:mm a"),
                "modified", c.modifiedAt, "status", 1, "parent", c.parentId,
                "canedit", c.ownerId == userId ? 1 : 0,
                "candelete", c.ownerId == userId || s.actionItems.get(c.actionItemId).ownerId == userId ? 1 : 0,
                "picture", pictureOrEmpty(s, owner));
    }

    /** The sub-items of an item as the checklist the app shows. */
    static JSONObject checklist(Store s, ActionItem item) {
        JSONArray details = new JSONArray();
        int completed = 0;
        List<ActionItem> children = s.children(item.id);
        for (ActionItem child : children) {
            boolean checked = child.state == 0;
            completed += checked ? 1 : 0;
            details.put(obj("id", String.valueOf(child.id), "parent", String.valueOf(item.id),
                    "desc", child.description, "checked", checked, "state", String.valueOf(child.state)));
        }
        return obj("completedChecklistCount", completed, "checklistCount", children.size(),
                "checklistDetails", details);
    }

    static JSONObject loopMember(Store s, User u) {
        return obj("id", String.valueOf(u.id), "firstname", u.firstName, "lastname", u.lastName,
                "picture", pictureOrEmpty(s, u));
    }

    /** An organisation user as the loop and assignee pickers read it. */
    static JSONObject orgUser(Store s, User u) {
        return obj("id", String.valueOf(u.id), "firstName", u.firstName, "lastName", u.lastName,
                "userPic", pictureOrEmpty(s, u));
    }

    /** The item as ActionItemController.parseAI reads it; base is this server's address. */
    static JSONObject actionItemV2(Store s, ActionItem item, int userId, String base) {
        WorkStream ws = s.workStreams.get(item.wsId);
        User owner = s.users.get(item.ownerId);
        Column column = null;
        if (ws != null) {
            for (Column c : ws.columns) {
                if (c.id == item.columnId) {
                    column = c;
                }
            }
        }
        JSONArray loop = new JSONArray();
        for (int memberId : item.loopMemberIds) {
            loop.put(loopMember(s, s.users.get(memberId)));
        }
        JSONArray attachments = new JSONArray();
        for (StoredFile f : s.attachments(item.id)) {
            attachments.put(obj("id", String.valueOf(f.id), "path", base + filePath(f), "filename", f.fileName,
                    "owner_name", s.users.get(f.ownerId).fullName(), "create_at", String.valueOf(f.createdAt)));
        }
        return obj("id", String.valueOf(item.id), "description", item.description,
                "create_at", String.valueOf(item.createdAt), "last_mod", String.valueOf(item.lastModified),
                "state", String.valueOf(item.state), "rag", String.valueOf(item.rag),
                "priority", String.valueOf(item.priority), "note", item.note,
                "due_date", String.valueOf(item.dueDate), "effort", item.effort,
                "parent", item.parentId == 0 ? "" : String.valueOf(item.parentId),
                "comments_count", commentCount(s, item), "canEditAI", s.canEdit(userId, item) ? "1" : "0",
                "reminder", item.reminder,
                "owner", obj("id", String.valueOf(owner.id), "fullName", owner.fullName()),
                "ws", obj("id", String.valueOf(item.wsId), "name", ws == null ? "" : ws.name,
                        "team_id", ws == null ? "" : String.valueOf(ws.teamId), "team_name", teamName(s, ws),
                        "column_id", column == null ? 0 : column.id, "column_name", column == null ? "" : column.name),
                "checklist", checklist(s, item), "loopMembers", loop, "attachments", attachments);
    }

    static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value == null ? JSONObject.NULL : value);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
