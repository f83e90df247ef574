// Stand-in for the app's back end (its REST server, which can't be had here): the action item calls; used by the start command and the tests.
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Store.ActionItem;
import backend.Store.Column;
import backend.Store.Comment;
import backend.Store.StoredFile;
import backend.Store.Team;
import backend.Store.User;
import backend.Store.WorkStream;

import static backend.AccountApi.API;
import static backend.Response.obj;
import static backend.TodayApi.V2;

/**
 * Fields of an item arrive under several names depending on the caller (form tasks,
 * the board quick add, the v2 screens); {@link #apply} reads them all. A sub-action item (the
 * app's checklist entry) is an item whose parent is set; checking it marks it done.
 */
final class ActionItemApi {

    private ActionItemApi() {
    }

    static void register(Router r, final Store s) {
        r.add("GET", API + "ai/{id}", req -> {
            ActionItem item = visibleItem(s, req, "id");
            return item == null ? Response.notFound() : Response.ok(Views.actionItemDetail(s, item, req.userId()));
        });

        r.add("GET", V2 + "{id}", req -> {
            ActionItem item = visibleItem(s, req, "id");
            return item == null ? Response.notFound()
                    : Response.data(Views.actionItemV2(s, item, req.userId(), req.base()));
        });

        r.add("PUT", V2 + "{id}", req -> {
            ActionItem item = visibleItem(s, req, "id");
            if (item == null) {
                return Response.notFound();
            }
            Response invalid = apply(s, req, item, false);
            return invalid != null ? invalid : Response.data(Views.actionItemV2(s, item, req.userId(), req.base()));
        });

        r.add("POST", V2 + "add", req -> {
            Created created = create(s, req);
            if (created.error != null) {
                return created.error;
            }
            ActionItem item = created.item;
            return Response.data(obj("id", String.valueOf(item.id)));
        });

        // {"id": n}
        r.add("POST", API + "ai_create", req -> {
            Created created = create(s, req);
            if (created.error != null) {
                return created.error;
            }
            ActionItem item = created.item;
            item.meetingType = req.str("meeting_type");
            item.meetingId = req.str("meeting_id");
            return Response.ok(obj("id", item.id));
        });

        // The board's quick add.
        r.add("POST", API + "ai_newai", req -> {
            Created created = create(s, req);
            if (created.error != null) {
                return created.error;
            }
            ActionItem item = created.item;
            return Response.data(obj("id", String.valueOf(item.id)));
        });

        r.add("PUT", API + "ai_update/{id}", req -> {
            ActionItem item = visibleItem(s, req, "id");
            if (item == null) {
                return Response.notFound();
            }
            Response invalid = apply(s, req, item, false);
            if (invalid != null) {
                return invalid;
            }
            return Response.ok(obj("id", item.id, "create_at", item.createdAt, "last_mod", item.lastModified,
                    "due_date", item.dueDate, "rag", item.rag, "priority", item.priority, "state", item.state,
                    "owner", item.ownerId, "type", item.type, "created_by", item.createdBy, "note", item.note,
                    "description", item.description));
        });

        // Task: {"state":"n"}; Today and lists: {"state":n}
        r.add("PUT", API + "ai_update_state/{id}", req -> {
            ActionItem item = visibleItem(s, req, "id");
            if (item == null) {
                return Response.notFound();
            }
            int state = req.integer("state");
            if (!req.has("state") || !isState(state)) {
                return Response.invalid("state", "State is not valid.");
            }
            s.setState(item, state);
            return Response.ok(obj("success", true, "data", obj("id", item.id, "state", item.state)));
        });

        r.add("DELETE", V2 + "deleteai/{id}", req -> {
            ActionItem item = visibleItem(s, req, "id");
            if (item == null) {
                return Response.notFound();
            }
            if (!s.canEdit(req.userId(), item)) {
                return Response.error(403, "Only the owner, the creator or a manager may delete this item.");
            }
            s.deleteActionItem(item.id);
            return Response.data(obj("id", item.id));
        });

        // Tells the owner.
        r.add("POST", API + "ai_ping", req -> {
            ActionItem item = visibleItem(s, req, "actId");
            if (item == null) {
                return Response.notFound();
            }
            WorkStream ws = s.workStreams.get(item.wsId);
            s.notify(item.ownerId, req.userId(), "activity", "ping", "pinged you on", item.description, item.id,
                    ws == null ? 0 : ws.teamId);
            return Response.success();
        });

        r.add("GET", API + "getAllAIByWs/{filter}", req -> workStreamItems(s, req));

        r.add("GET", API + "member_ai/{teamId}/{memberId}", req -> {
            Team team = s.teams.get(req.integer("teamId"));
            if (team == null || !team.memberIds.contains(req.userId())) {
                return Response.notFound();
            }
            int memberId = req.integer("memberId");
            JSONArray list = new JSONArray();
            for (ActionItem item : s.itemsOwnedBy(memberId)) {
                WorkStream ws = s.workStreams.get(item.wsId);
                if (ws == null || ws.teamId != team.id) {
                    continue;
                }
                User owner = s.users.get(item.ownerId);
                list.put(obj("id", item.id, "owner", item.ownerId, "description", item.description,
                        "create_at", item.createdAt, "state", item.state, "due_date", item.dueDate,
                        "type", item.type, "rag", item.rag, "note", item.note, "priority", item.priority,
                        "last_mod", item.lastModified, "created_by", item.createdBy, "repeat", 0,
                        "repeat_id", 0, "repeat_occurrence", null,
                        "AttachCount", Views.attachmentCount(s, item), "tagCount", 0,
                        "comments", Views.commentCount(s, item), "boardId", ws.id, "board", ws.name,
                        "owner_firstname", owner.firstName, "owner_lastname", owner.lastName,
                        "teamName", team.name));
            }
            return Response.data(obj("aiList", obj("dataList", list)));
        });

        // Top-level comments, oldest first, each with its replies.
        r.add("GET", V2 + "aiComments/{aid}", req -> {
            ActionItem item = visibleItem(s, req, "aid");
            if (item == null) {
                return Response.notFound();
            }
            JSONArray data = new JSONArray();
            List<Comment> all = s.comments(item.id);
            for (Comment comment : all) {
                if (comment.parentId != 0) {
                    continue;
                }
                JSONObject json = Views.comment(s, comment, req.userId());
                JSONArray child = new JSONArray();
                for (Comment reply : all) {
                    if (reply.parentId == comment.id) {
                        child.put(Views.comment(s, reply, req.userId()));
                    }
                }
                Views.put(json, "child", child);
                data.put(json);
            }
            return Response.data(data);
        });

        // Task form {aid, comment}: {"id": n}; Volley {aid, comment, parentId}
        r.add("POST", API + "ai_addComment", req -> {
            ActionItem item = visibleItem(s, req, "aid");
            if (item == null) {
                return Response.notFound();
            }
            String text = commentText(req);
            if (text == null || text.trim().isEmpty()) {
                return Response.invalid("comment", "Comment cannot be blank.");
            }
            int parentId = req.integer("parentId", "parent_id", "parent");
            Comment parent = s.comments.get(parentId);
            if (parentId != 0 && (parent == null || parent.actionItemId != item.id)) {
                return Response.invalid("parentId", "The comment replied to does not exist.");
            }
            Comment comment = new Comment();
            comment.id = s.nextId("comment");
            comment.actionItemId = item.id;
            comment.ownerId = req.userId();
            comment.parentId = parent == null ? 0 : (parent.parentId != 0 ? parent.parentId : parent.id);
            comment.text = text;
            comment.createdAt = Store.now();
            comment.modifiedAt = comment.createdAt;
            s.comments.put(comment.id, comment);
            if (item.ownerId != req.userId()) {
                WorkStream ws = s.workStreams.get(item.wsId);
                s.notify(item.ownerId, req.userId(), "activity", "comment", "commented on", item.description,
                        item.id, ws == null ? 0 : ws.teamId);
            }
            return Response.ok(obj("id", comment.id, "data", Views.comment(s, comment, req.userId())));
        });

        // Also the legacy edit task.
        r.add("POST", "/wb/api/v1/activity/editcomment", req -> {
            Comment comment = s.comments.get(req.integer("cid", "commentId", "comment_id", "id"));
            if (comment == null || !s.canSee(req.userId(), s.actionItems.get(comment.actionItemId))) {
                return Response.notFound();
            }
            if (comment.ownerId != req.userId()) {
                return Response.error(403, "Only the writer may edit a comment.");
            }
            String text = commentText(req);
            if (text == null || text.trim().isEmpty()) {
                return Response.invalid("comment", "Comment cannot be blank.");
            }
            comment.text = text;
            comment.modifiedAt = Store.now();
            return Response.data(Views.comment(s, comment, req.userId()));
        });

        // {"cids":"[57]"}; also the legacy delete task.
        r.add("DELETE", API + "comment_delete", req -> {
            List<String> ids = req.list("cids");
            if (ids.isEmpty() && req.any("cid", "commentId", "comment_id", "id") != null) {
                ids.add(req.any("cid", "commentId", "comment_id", "id"));
            }
            JSONArray deleted = new JSONArray();
            for (String id : ids) {
                Comment comment = s.comments.get(Request.toInt(id));
                if (comment == null) {
                    continue;
                }
                ActionItem item = s.actionItems.get(comment.actionItemId);
                if (comment.ownerId != req.userId() && (item == null || item.ownerId != req.userId())) {
                    return Response.error(403, "Only the writer or the item's owner may delete a comment.");
                }
                s.comments.values().removeIf(c -> c.id == comment.id || c.parentId == comment.id);
                deleted.put(comment.id);
            }
            if (deleted.length() == 0) {
                return Response.notFound();
            }
            return Response.data(obj("deleted", deleted));
        });

        r.add("GET", V2 + "checklists/{aid}", req -> {
            ActionItem item = visibleItem(s, req, "aid");
            return item == null ? Response.notFound() : Response.data(obj("checklist", Views.checklist(s, item)));
        });

        // {checklist:[{aid,isChecked,checklistDesc}]}
        r.add("POST", V2 + "checklists", req -> {
            JSONArray entries = req.json() == null ? null : req.json().optJSONArray("checklist");
            if (entries == null) {
                entries = new JSONArray().put(obj("aid", req.str("aid"), "isChecked", req.str("isChecked"),
                        "checklistDesc", req.str("checklistDesc")));
            }
            JSONArray created = new JSONArray();
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.optJSONObject(i);
                if (entry == null) {
                    continue;
                }
                ActionItem parent = s.actionItems.get(Request.toInt(entry.optString("aid")));
                if (parent == null || !s.canSee(req.userId(), parent)) {
                    return Response.notFound();
                }
                String desc = entry.optString("checklistDesc", "").trim();
                if (desc.isEmpty()) {
                    return Response.invalid("checklistDesc", "Description cannot be blank.");
                }
                ActionItem child = s.newActionItem(parent.ownerId, req.userId(), parent.wsId, desc);
                child.parentId = parent.id;
                child.dueDate = parent.dueDate;
                child.columnId = parent.columnId;
                if (Boolean.parseBoolean(entry.optString("isChecked"))) {
                    s.setState(child, 0);
                }
                created.put(String.valueOf(child.id));
            }
            return Response.data(obj("ids", created));
        });

        // {aid,isChecked,checklistDesc,subTaskId}
        r.add("PUT", V2 + "checklists", req -> {
            ActionItem child = s.actionItems.get(req.integer("subTaskId"));
            if (child == null || child.parentId != req.integer("aid") || !s.canSee(req.userId(), child)) {
                return Response.notFound();
            }
            String desc = req.str("checklistDesc");
            if (desc != null && !desc.trim().isEmpty()) {
                child.description = desc.trim();
            }
            if (req.has("isChecked")) {
                boolean checked = Boolean.parseBoolean(req.str("isChecked")) || "1".equals(req.str("isChecked"));
                if (checked) {
                    s.setState(child, 0);
                } else if (child.state == 0) {
                    s.setState(child, 1);
                }
            }
            child.lastModified = Store.now();
            return Response.data(obj("id", String.valueOf(child.id)));
        });

        // ?aid=&subTaskId=
        r.add("DELETE", V2 + "checklists", req -> {
            ActionItem child = s.actionItems.get(req.integer("subTaskId"));
            if (child == null || child.parentId != req.integer("aid") || !s.canSee(req.userId(), child)) {
                return Response.notFound();
            }
            s.deleteActionItem(child.id);
            return Response.data(obj("id", String.valueOf(child.id)));
        });

        r.add("GET", V2 + "loopmembers/{aid}", req -> {
            ActionItem item = visibleItem(s, req, "aid");
            if (item == null) {
                return Response.notFound();
            }
            JSONArray loop = new JSONArray();
            for (int memberId : item.loopMemberIds) {
                loop.put(Views.loopMember(s, s.users.get(memberId)));
            }
            return Response.data(obj("loopMembers", loop));
        });

        // {aid, memId}
        r.add("POST", V2 + "addLoopMember", req -> {
            ActionItem item = visibleItem(s, req, "aid");
            User member = s.users.get(req.integer("memId"));
            if (item == null || member == null) {
                return Response.notFound();
            }
            if (item.loopMemberIds.add(member.id) && member.id != req.userId()) {
                WorkStream ws = s.workStreams.get(item.wsId);
                s.notify(member.id, req.userId(), "activity", "loop", "looped you in on", item.description,
                        item.id, ws == null ? 0 : ws.teamId);
            }
            return Response.success();
        });

        // ?aid=&memId=
        r.add("DELETE", V2 + "deleteLoopMember", req -> {
            ActionItem item = visibleItem(s, req, "aid");
            if (item == null || !item.loopMemberIds.remove(req.integer("memId"))) {
                return Response.notFound();
            }
            return Response.success();
        });

        // Who may be looped in (the user's colleagues but the user).
        r.add("GET", "/wb/api/v1/activity/OrganizatinUserList", req -> {
            JSONArray data = new JSONArray();
            for (User user : s.colleagues(req.userId())) {
                if (user.id != req.userId()) {
                    data.put(Views.orgUser(s, user));
                }
            }
            return Response.data2(data);
        });

        // ?s=term: colleagues whose name or email contains the term.
        r.add("GET", "/wb/api/v1/activity/searchOrgUserList", req -> {
            String term = req.str("s") == null ? "" : req.str("s").trim().toLowerCase(Locale.ROOT);
            JSONArray data = new JSONArray();
            for (User user : s.colleagues(req.userId())) {
                String text = (user.fullName() + " " + user.email).toLowerCase(Locale.ROOT);
                if (text.contains(term)) {
                    data.put(Views.orgUser(s, user));
                }
            }
            return Response.data2(data);
        });

        r.add("GET", V2 + "allmyworkstreams", req -> {
            JSONObject data = Views.workStreamMemberData(s, req.userId());
            Views.put(data, "default_personal_ws_id", String.valueOf(s.users.get(req.userId()).personalWsId));
            return Response.data2(data);
        });

        r.add("GET", V2 + "attachments/{aid}", req -> {
            ActionItem item = visibleItem(s, req, "aid");
            if (item == null) {
                return Response.notFound();
            }
            JSONArray data = new JSONArray();
            for (StoredFile file : s.attachments(item.id)) {
                data.put(obj("id", file.id, "fullpath", req.base() + Views.filePath(file), "name", file.fileName,
                        "userName", s.users.get(file.ownerId).fullName(), "create_at", file.createdAt));
            }
            return Response.data2(data);
        });

        // Multipart, text part act_id, one part "file[]" per file.
        r.add("POST", V2 + "uploadfile", req -> {
            ActionItem item = visibleItem(s, req, "act_id");
            if (item == null) {
                return Response.notFound();
            }
            if (req.files().isEmpty()) {
                return Response.invalid("file", "No file was sent.");
            }
            JSONArray saved = new JSONArray();
            for (Request.Part part : req.files()) {
                StoredFile file = s.addFile(item.id, req.userId(), part.fileName, part.contentType, part.bytes);
                saved.put(obj("id", file.id, "name", file.fileName, "fullpath", req.base() + Views.filePath(file)));
            }
            item.lastModified = Store.now();
            return Response.data(obj("files", saved));
        });
    }

    /** The item a create made, or the 400 answer when a field was not valid. */
    private static final class Created {
        ActionItem item;
        Response error;
    }

    /** The comment text: the comment screens URL-encode it inside their JSON body; forms arrive decoded. */
    private static String commentText(Request req) {
        String text = req.str("comment");
        return text != null && req.json() != null ? Request.decode(text) : text;
    }

    /** The item named by the request's key, when it exists and the user may see it. */
    static ActionItem visibleItem(Store s, Request req, String key) {
        ActionItem item = s.actionItems.get(req.integer(key));
        return item != null && s.canSee(req.userId(), item) ? item : null;
    }

    static boolean isState(int state) {
        return state == 0 || state == 1 || state == 2 || state == 4;
    }

    /** Creates an item from the request. */
    private static Created create(Store s, Request req) {
        Created created = new Created();
        String description = req.str("description");
        if (description == null || description.trim().isEmpty()) {
            created.error = Response.invalid("description", "Description cannot be blank.");
            return created;
        }
        int wsId = req.integer("workstream", "ws_id", "wsId", "workStreamId");
        WorkStream ws = wsId == 0 ? s.workStreams.get(s.users.get(req.userId()).personalWsId) : s.workStreams.get(wsId);
        if (ws == null || !s.canSee(req.userId(), ws)) {
            created.error = Response.invalid("workstream", "Workstream is not valid.");
            return created;
        }
        ActionItem item = s.newActionItem(req.userId(), req.userId(), ws.id, description.trim());
        created.error = apply(s, req, item, true);
        if (created.error != null) {
            s.actionItems.remove(item.id);
        } else {
            // The history starts with the state and confidence the item was created with.
            item.stateHistory.clear();
            item.stateHistory.add(new long[]{item.createdAt, item.state});
            item.ragHistory.clear();
            item.ragHistory.add(new long[]{item.createdAt, item.rag});
            created.item = item;
        }
        return created;
    }

    /**
     * Copies the sent fields into the item; returns a 400 answer when one is not valid. A new
     * item's assignee gets a notification, as does a new owner on update.
     */
    static Response apply(Store s, Request req, ActionItem item, boolean isNew) {
        String description = req.str("description");
        if (description != null) {
            if (description.trim().isEmpty()) {
                return Response.invalid("description", "Description cannot be blank.");
            }
            item.description = description.trim();
        }
        if (req.has("note")) {
            item.note = req.str("note");
        }
        if (req.has("effort")) {
            item.effort = req.str("effort");
        }
        String due = req.any("due_date", "dueDate");
        if (due != null || (req.json() != null && req.json().has("due_date"))) {
            long dueDate = parseDueDate(due);
            if (dueDate < 0) {
                return Response.invalid("due_date", "Due date is not valid.");
            }
            item.dueDate = dueDate;
        }
        String priority = req.str("priority");
        if (priority != null && !priority.isEmpty()) {
            int value = Request.toInt(priority);
            if (value < 1 || value > 3) {
                return Response.invalid("priority", "Priority is not valid.");
            }
            item.priority = value;
        }
        String rag = req.any("rag", "confidence");
        if (rag != null && !rag.isEmpty()) {
            int value = Request.toInt(rag);
            if (value < 0 || value > 2) {
                return Response.invalid("rag", "Confidence is not valid.");
            }
            s.setRag(item, value);
        }
        int wsId = req.integer("workstream", "ws_id", "wsId", "workStreamId");
        if (wsId != 0 && wsId != item.wsId) {
            WorkStream ws = s.workStreams.get(wsId);
            if (ws == null || !s.canSee(req.userId(), ws)) {
                return Response.invalid("workstream", "Workstream is not valid.");
            }
            item.wsId = wsId;
            item.columnId = "2".equals(ws.boardType) && !ws.columns.isEmpty() ? ws.columns.get(0).id : 0;
        }
        WorkStream ws = s.workStreams.get(item.wsId);
        String state = req.str("state");
        if (state != null && !state.isEmpty()) {
            int value = Request.toInt(state);
            if (!isState(value)) {
                return Response.invalid("state", "State is not valid.");
            }
            s.setState(item, value);
        }
        int columnId = req.integer("columnId", "boardColumn", "column_id");
        if (columnId != 0) {
            boolean known = false;
            for (Column column : ws.columns) {
                known |= column.id == columnId;
            }
            if (!known) {
                return Response.invalid("columnId", "Column is not valid.");
            }
            item.columnId = columnId;
        }
        int parentId = req.integer("parent", "parentId");
        if (parentId != 0 && parentId != item.id && s.actionItems.containsKey(parentId)) {
            item.parentId = parentId;
        }
        int ownerId = req.integer("assign", "owner", "assignee", "ownerId");
        if (ownerId != 0 && ownerId != item.ownerId) {
            User owner = s.users.get(ownerId);
            if (owner == null || !canOwn(s, owner.id, ws)) {
                return Response.invalid("assign", "The assignee is not a member of the workstream's team.");
            }
            s.setOwner(item, ownerId);
            if (ownerId != req.userId()) {
                s.notify(ownerId, req.userId(), "activity", "assign", "assigned you", item.description, item.id,
                        ws == null ? 0 : ws.teamId);
            }
        } else if (isNew && ownerId == 0) {
            item.ownerId = req.userId();
        }
        item.lastModified = Store.now();
        return null;
    }

    private static boolean canOwn(Store s, int userId, WorkStream ws) {
        if (ws == null) {
            return true;
        }
        if (ws.isPersonal()) {
            return ws.ownerId == userId;
        }
        Team team = s.teams.get(ws.teamId);
        return team != null && team.memberIds.contains(userId);
    }

    /**
     * Epoch seconds (milliseconds are scaled down), or a date as "yyyy-MM-dd[ HH:mm[:ss]]",
     * "MMM dd, yyyy" or "MM/dd/yyyy"; empty, "0" and "null" clear the date; -1 when unreadable.
     */
    static long parseDueDate(String text) {
        if (text == null || text.trim().isEmpty() || "null".equals(text.trim())) {
            return 0;
        }
        String value = text.trim();
        if (value.matches("-?\\d+(\\.\\d+)?")) {
            long number = (long) Double.parseDouble(value);
            return number > 100000000000L ? number / 1000L : Math.max(0, number);
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
                "MMM dd, yyyy", "MM/dd/yyyy"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(value).getTime() / 1000L;
            } catch (ParseException e) {
                // next pattern
            }
        }
        return -1;
    }

    /** The items of a workstream (?state=1,2,4 or 0), or "delegated" (given to others). */
    private static Response workStreamItems(Store s, Request req) {
        String filter = req.str("filter");
        int userId = req.userId();
        List<ActionItem> items = new ArrayList<>();
        WorkStream ws = null;
        if ("delegated".equalsIgnoreCase(filter)) {
            for (ActionItem item : s.actionItems.values()) {
                if (item.createdBy == userId && item.ownerId != userId) {
                    items.add(item);
                }
            }
        } else {
            ws = s.workStreams.get(Request.toInt(filter));
            if (ws == null || !s.canSee(userId, ws)) {
                return Response.notFound();
            }
            Set<Integer> states = new HashSet<>();
            String stateParam = req.str("state");
            if (stateParam != null && !stateParam.isEmpty()) {
                for (String piece : stateParam.split(",")) {
                    states.add(Request.toInt(piece));
                }
            }
            for (ActionItem item : s.itemsIn(ws.id)) {
                if (states.isEmpty() || states.contains(item.state)) {
                    items.add(item);
                }
            }
        }
        int open = 0;
        int red = 0;
        JSONArray list = new JSONArray();
        for (ActionItem item : items) {
            open += Views.isOpen(item) ? 1 : 0;
            red += Views.isOpen(item) && item.rag == 2 ? 1 : 0;
            list.put(listItem(s, item, userId));
        }
        String teamName = Views.teamName(s, ws);
        return Response.data(obj("wsId", ws == null ? 0 : ws.id, "wsName", ws == null ? "Delegated" : ws.name,
                "wsGoal", ws == null ? "" : ws.goal, "wsTeamId", ws == null ? 0 : ws.teamId,
                "wsTeamName", teamName, "tname", teamName, "totalAiCount", open, "totalRedRagCount", red,
                "allAiList", list));
    }

    private static JSONObject listItem(Store s, ActionItem item, int userId) {
        User owner = s.users.get(item.ownerId);
        WorkStream ws = s.workStreams.get(item.wsId);
        return obj("totalAttachments", Views.attachmentCount(s, item), "teamName", Views.teamName(s, ws),
                "boardId", item.wsId, "totalComments", Views.commentCount(s, item),
                "canDelete", s.canEdit(userId, item) ? 1 : 0, "actDueDate", item.dueDate, "state", item.state,
                "lastname", owner.lastName,
                "activityDueDate", item.dueDate > 0 ? Store.formatDate(item.dueDate, "MMM dd, yyyy") : null,
                "firstname", owner.firstName, "canPush", item.ownerId != userId ? 1 : 0,
                "board", ws == null ? "" : ws.name, "teamId", ws == null ? 0 : ws.teamId, "activityId", item.id,
                "rag", item.rag, "activityCreatedAt", String.valueOf(item.createdAt), "priority", item.priority,
                "description", item.description, "userId", item.ownerId, "owner", item.ownerId,
                "overDue", Views.isLate(item) ? "1" : "0", "userName", owner.fullName(),
                "parent", item.parentId == 0 ? "" : String.valueOf(item.parentId));
    }
}
