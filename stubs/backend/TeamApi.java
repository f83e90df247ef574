// Stand-in for the app's back end (its REST server, which can't be had here): the team and workstream calls; used by the start command and the tests.
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Store.ActionItem;
import backend.Store.Invitee;
import backend.Store.Team;
import backend.Store.TeamFunction;
import backend.Store.User;
import backend.Store.WorkStream;

import static backend.AccountApi.API;
import static backend.Response.obj;
import static backend.TodayApi.V2;

/**
 * The team's owner is its manager; invitations add existing users as members and keep
 * other addresses as invitees until they register.
 */
final class TeamApi {

    private TeamApi() {
    }

    static void register(Router r, final Store s) {
        // Teams the user owns, and teams the user belongs to, keyed by id.
        r.add("GET", API + "teams", req -> {
            JSONObject mine = new JSONObject();
            JSONObject belong = new JSONObject();
            for (Team team : s.teamsOf(req.userId())) {
                Views.put(team.ownerId == req.userId() ? mine : belong, String.valueOf(team.id), Views.team(s, team));
            }
            return Response.data(obj("myTeams", mine, "belongTeams", belong));
        });

        // Both the task and Volley.
        r.add("GET", API + "team/{teamId}", req -> {
            Team team = memberTeam(s, req, "teamId");
            if (team == null) {
                return Response.notFound();
            }
            int userId = req.userId();
            JSONArray ws = new JSONArray();
            List<ActionItem> teamItems = new ArrayList<>();
            for (WorkStream w : s.workStreamsOf(team, userId)) {
                List<ActionItem> items = s.itemsIn(w.id);
                teamItems.addAll(items);
                JSONObject counts = Views.counts(items);
                ws.put(obj("id", String.valueOf(w.id), "name", w.name, "description", w.goal,
                        "status", String.valueOf(w.status), "priority", "", "start_date", String.valueOf(w.createdAt),
                        "target_date", "", "completion_date", "", "pace", "", "health", "",
                        "progress", String.valueOf(progress(items)), "next_count", str(counts, "next"),
                        "priority_count", str(counts, "priority"), "risk_count", str(counts, "red"),
                        "doing_effort_count", "0", "doing_count", str(counts, "doing"),
                        "late_count", str(counts, "late"), "weight", 0, "board_type", w.boardType));
            }
            JSONArray users = new JSONArray();
            for (int memberId : team.memberIds) {
                User member = s.users.get(memberId);
                List<ActionItem> owned = new ArrayList<>();
                for (ActionItem item : teamItems) {
                    if (item.ownerId == memberId) {
                        owned.add(item);
                    }
                }
                boolean manager = memberId == team.ownerId;
                boolean coManager = team.coManagerIds.contains(memberId);
                JSONObject counts = Views.counts(owned);
                Views.put(counts, "people", 1);
                users.put(obj("id", member.id, "user_id", member.id, "team_id", team.id,
                        "role", manager ? 1 : coManager ? 2 : 3, "user_name", member.fullName(),
                        "title", member.title, "picSrc", Views.pictureOrEmpty(s, member), "email", member.email,
                        "isManager", manager, "isCoManager", coManager,
                        "roleName", manager ? "Manager" : coManager ? "Co-Manager" : "Member",
                        "badgeCount", 0, "aiCounList", counts));
            }
            JSONArray invitees = new JSONArray();
            for (Invitee invitee : team.invitees) {
                invitees.put(obj("id", invitee.id, "receiver", invitee.email));
            }
            JSONObject counts = Views.counts(teamItems);
            Views.put(counts, "people", team.memberIds.size());
            return Response.data(obj("team_id", team.id, "team", Views.team(s, team), "ws", ws, "users", users,
                    "canDelete", team.ownerId == userId, "invitee_list", invitees,
                    "reporting_interval", "", "reporting_text", "", "aiCounList", counts));
        });

        r.add("GET", API + "team_wslist", req -> {
            int userId = req.userId();
            JSONArray teams = new JSONArray();
            for (Team team : s.teamsOf(userId)) {
                JSONArray ws = new JSONArray();
                int doing = 0;
                for (WorkStream w : s.workStreamsOf(team, userId)) {
                    List<ActionItem> items = s.itemsIn(w.id);
                    JSONObject counts = Views.counts(items);
                    doing += counts.optInt("doing");
                    ws.put(obj("id", String.valueOf(w.id), "type", "0", "tid", String.valueOf(team.id),
                            "status", String.valueOf(w.status), "progress", String.valueOf(progress(items)),
                            "health", "", "owner", String.valueOf(w.ownerId), "user_id", String.valueOf(w.ownerId),
                            "completion_date", "", "name", w.name, "goal", w.goal, "tname", team.name,
                            "board_type", w.boardType, "value", "", "total_action_item", String.valueOf(items.size()),
                            "red", str(counts, "red"), "doing", str(counts, "doing"),
                            "priority", str(counts, "priority"), "done", str(counts, "done"),
                            "next", str(counts, "next"), "late", str(counts, "late")));
                }
                teams.put(obj("id", team.id, "name", team.name, "owner", String.valueOf(team.ownerId),
                        "isComanager", team.coManagerIds.contains(userId), "isAdmin", team.adminIds.contains(userId),
                        "doingCount", String.valueOf(doing), "memberCount", String.valueOf(team.memberIds.size()),
                        "ws", ws));
            }
            return Response.data(obj("teams", teams));
        });

        r.add("GET", API + "getAllWsList", req -> {
            int userId = req.userId();
            JSONArray activities = new JSONArray();
            for (Team team : s.teamsOf(userId)) {
                for (WorkStream w : s.workStreamsOf(team, userId)) {
                    activities.put(allWsEntry(s, w));
                }
            }
            JSONArray personal = new JSONArray();
            WorkStream own = s.workStreams.get(s.users.get(userId).personalWsId);
            if (own != null) {
                personal.put(allWsEntry(s, own));
            }
            return Response.data(obj("activites", activities, "personalActivity", personal));
        });

        // {type:"streams", items:[teamId]} or {type:"streams_<teamId>", items:[wsId]}
        r.add("POST", API + "team_ws_sorting_order", req -> {
            User user = s.users.get(req.userId());
            String type = req.str("type");
            List<Integer> ids = new ArrayList<>();
            for (String id : req.list("items")) {
                ids.add(Request.toInt(id));
            }
            if ("streams".equals(type)) {
                user.teamOrder.clear();
                user.teamOrder.addAll(ids);
            } else if (type != null && type.startsWith("streams_")) {
                user.wsOrder.put(Request.toInt(type.substring("streams_".length())), ids);
            } else {
                return Response.invalid("type", "Type is not valid.");
            }
            return Response.success();
        });

        // A JSON array.
        r.add("GET", API + "team_functions", req -> {
            JSONArray functions = new JSONArray();
            for (TeamFunction function : s.teamFunctions) {
                JSONArray ws = new JSONArray();
                for (String[] w : function.workStreams) {
                    ws.put(obj("ws_id", w[0], "ws_name", w[1], "goal", w[2]));
                }
                functions.put(obj("id", function.id, "name", function.name, "workstreams", ws));
            }
            return Response.ok(functions);
        });

        r.add("POST", API + "add_team", req -> {
            String name = AccountApi.trim(req.str("name"));
            if (name == null || name.isEmpty()) {
                return Response.invalid("name", "Team name cannot be blank.");
            }
            for (Team other : s.teamsOf(req.userId())) {
                if (other.name.equalsIgnoreCase(name)) {
                    return Response.invalid("name", "You are already in a team named " + other.name + ".");
                }
            }
            List<String> emails = AccountApi.nonEmpty(req.list("inviteeEmailIds[]"));
            JSONObject errors = emailErrors(emails, "inviteeEmailIds");
            if (errors.length() > 0) {
                return Response.json(400, errors);
            }
            int teamId = s.addTeam(req.userId(), name);
            Team team = s.teams.get(teamId);
            team.orgId = req.integer("orgId");
            // Suggested workstreams of the team function, by id, on the default board type; then
            // the custom ones, by name, each with its own board type.
            String defaultBoardType = req.str("default_board_type");
            for (String id : req.list("wsIds[]")) {
                String[] suggested = functionWorkStream(s, id);
                if (suggested != null) {
                    s.newWorkStream(teamId, suggested[1], suggested[2], req.userId(), defaultBoardType);
                }
            }
            List<String> wsNames = req.list("wsNames[]");
            List<String> boardTypes = req.list("board_type[]");
            for (int i = 0; i < wsNames.size(); i++) {
                String wsName = wsNames.get(i) == null ? "" : wsNames.get(i).trim();
                if (!wsName.isEmpty()) {
                    String boardType = i < boardTypes.size() ? boardTypes.get(i) : defaultBoardType;
                    s.newWorkStream(teamId, wsName, "", req.userId(), boardType);
                }
            }
            s.invite(team, req.userId(), emails);
            return Response.ok(obj("success", true, "data", obj("teamId", String.valueOf(teamId))));
        });

        r.add("PUT", API + "team_update_name/{teamId}", req -> {
            Team team = memberTeam(s, req, "teamId");
            if (team == null) {
                return Response.notFound();
            }
            if (team.ownerId != req.userId() && !team.coManagerIds.contains(req.userId())) {
                return Response.error(403, "Only a manager may rename the team.");
            }
            String name = AccountApi.trim(req.any("teamName", "name"));
            if (name == null || name.isEmpty()) {
                return Response.invalid("teamName", "Team name cannot be blank.");
            }
            team.name = name;
            return Response.ok(obj("success", true, "data", Views.team(s, team)));
        });

        // Volley and task: data.wsId as text.
        r.add("POST", V2 + "workstream", req -> {
            Team team = memberTeam(s, req, "teamId");
            if (team == null) {
                return Response.notFound();
            }
            String name = AccountApi.trim(req.str("wsName"));
            if (name == null || name.isEmpty()) {
                return Response.invalid("wsName", "Workstream name cannot be blank.");
            }
            WorkStream ws = s.newWorkStream(team.id, name, req.str("obj"), req.userId(), req.str("board_type"));
            return Response.data(obj("wsId", String.valueOf(ws.id)));
        });

        r.add("PUT", API + "ws_update/{wsId}", req -> {
            WorkStream ws = s.workStreams.get(req.integer("wsId"));
            if (ws == null || !s.canSee(req.userId(), ws)) {
                return Response.notFound();
            }
            String name = AccountApi.trim(req.str("wsName"));
            if (name != null && !name.isEmpty()) {
                ws.name = name;
            }
            if (req.has("obj")) {
                ws.goal = req.str("obj");
            }
            return Response.success();
        });

        // Form teamId, inviteeEmailIds[]
        r.add("POST", API + "invite_team", req -> {
            Team team = memberTeam(s, req, "teamId");
            if (team == null) {
                return Response.notFound();
            }
            List<String> emails = AccountApi.nonEmpty(req.list("inviteeEmailIds[]"));
            if (emails.isEmpty()) {
                return Response.invalid("inviteeEmailIds", "Enter at least one email address.");
            }
            JSONObject errors = emailErrors(emails, "inviteeEmailIds");
            for (String email : emails) {
                User user = s.userByEmail(email.trim());
                if (user != null && team.memberIds.contains(user.id)) {
                    AccountApi.addError(errors, "inviteeEmailIds", email.trim() + " is already a member of the team.");
                }
            }
            if (errors.length() > 0) {
                return Response.json(400, errors);
            }
            s.invite(team, req.userId(), emails);
            return Response.success();
        });

        // Form inviteeEmailIds[]
        r.add("POST", API + "invite_brilalor", req -> {
            List<String> emails = AccountApi.nonEmpty(req.list("inviteeEmailIds[]"));
            if (emails.isEmpty()) {
                return Response.invalid("inviteeEmailIds", "Enter at least one email address.");
            }
            JSONObject errors = emailErrors(emails, "inviteeEmailIds");
            for (String email : emails) {
                if (s.userByEmail(email.trim()) != null) {
                    AccountApi.addError(errors, "inviteeEmailIds", email.trim() + " already has an account.");
                }
            }
            if (errors.length() > 0) {
                return Response.json(400, errors);
            }
            for (String email : emails) {
                s.productInvites.put(email.trim().toLowerCase(), req.userId());
            }
            return Response.success();
        });
    }

    /** The team named by the request's key when the user is one of its members. */
    static Team memberTeam(Store s, Request req, String key) {
        Team team = s.teams.get(req.integer(key));
        return team != null && team.memberIds.contains(req.userId()) ? team : null;
    }

    /** Per cent of the items that are done. */
    static int progress(List<ActionItem> items) {
        if (items.isEmpty()) {
            return 0;
        }
        int done = 0;
        for (ActionItem item : items) {
            done += item.state == 0 ? 1 : 0;
        }
        return done * 100 / items.size();
    }

    private static JSONObject allWsEntry(Store s, WorkStream w) {
        int open = 0;
        int red = 0;
        for (ActionItem item : s.itemsIn(w.id)) {
            open += Views.isOpen(item) ? 1 : 0;
            red += Views.isOpen(item) && item.rag == 2 ? 1 : 0;
        }
        String teamName = Views.teamName(s, w);
        return obj("wsId", w.id, "wsName", w.name, "wsGoal", w.goal, "wsTeamId", w.teamId,
                "wsTeamName", teamName, "totalAiCount", open, "totalRedRagCount", red, "tname", teamName);
    }

    /** {id, name, goal} of a team function's suggested workstream, or null. */
    private static String[] functionWorkStream(Store s, String id) {
        for (TeamFunction function : s.teamFunctions) {
            for (String[] w : function.workStreams) {
                if (w[0].equals(id)) {
                    return w;
                }
            }
        }
        return null;
    }

    private static JSONObject emailErrors(List<String> emails, String field) {
        JSONObject errors = new JSONObject();
        for (String email : emails) {
            if (!AccountApi.isEmail(email)) {
                AccountApi.addError(errors, field, email.trim() + " is not a valid email address.");
            }
        }
        return errors;
    }

    private static String str(JSONObject object, String key) {
        return String.valueOf(object.opt(key));
    }
}
