// Stand-in for the app's back end (its REST server, which can't be had here): the badge calls; used by the start command and the tests.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import backend.Store.ActionItem;
import backend.Store.Notification;
import backend.Store.Team;
import backend.Store.User;

import static backend.AccountApi.API;
import static backend.Response.obj;

/**
 * The badge catalogue, the people a user may give a badge to (everyone sharing a team
 * with the user), and giving one: the gift is kept and the receiver gets a notification.
 */
public final class BadgeApi {

    /** A badge of the catalogue; the app shows the drawable "b_" + image name without ".png". */
    public static final class Badge {
        public int id;
        public String image;
        public String name;
        /** 0 for a badge every team may give, else the only team that may give it. */
        public int teamId;
    }

    /** A badge given by one user to another, for an action item and in a team when those are set. */
    public static final class Gift {
        public int id;
        public int badgeId;
        public int giverId;
        public int receiverId;
        public int teamId;
        public int actionItemId;
        public String message = "";
        public long createdAt;
    }

    /** What the store keeps for badges: the catalogue (seeded with the standard badges) and the gifts. */
    static final class Tables {
        final Map<Integer, Badge> badges = new LinkedHashMap<>();
        final Map<Integer, Gift> gifts = new LinkedHashMap<>();

        Tables() {
            String[][] standard = {
                    {"star.png", "Star"}, {"rocket.png", "Rocket"}, {"trophy.png", "Trophy"},
                    {"thumbs_up.png", "Thumbs Up"}, {"team_player.png", "Team Player"},
                    {"bright_idea.png", "Bright Idea"}};
            for (String[] badge : standard) {
                add(badge[0], badge[1], 0);
            }
        }

        Badge add(String image, String name, int teamId) {
            Badge b = new Badge();
            b.id = badges.size() + 1;
            b.image = image;
            b.name = name;
            b.teamId = teamId;
            badges.put(b.id, b);
            return b;
        }
    }

    private BadgeApi() {
    }

    // ----------------------------------------------------------------- reading (tests)

    /** The badges the receiver was given, oldest first. */
    public static List<Gift> giftsTo(Store s, int receiverId) {
        synchronized (s) {
            List<Gift> out = new ArrayList<>();
            for (Gift g : s.badgeTables.gifts.values()) {
                if (g.receiverId == receiverId) {
                    out.add(g);
                }
            }
            return out;
        }
    }

    /** The catalogue's badges, by id. */
    public static List<Badge> badges(Store s) {
        synchronized (s) {
            return new ArrayList<>(s.badgeTables.badges.values());
        }
    }

    // ----------------------------------------------------------------- calls

    static void register(Router r, final Store s) {
        // The badges anyone may give, plus those of the team asked for.
        r.add("GET", API + "badges", req -> {
            int teamId = req.integer("teamId");
            JSONArray list = new JSONArray();
            for (Badge b : s.badgeTables.badges.values()) {
                if (b.teamId == 0 || b.teamId == teamId) {
                    list.put(obj("badgeId", b.id, "badgeImage", b.image, "badgeName", b.name));
                }
            }
            return Response.data(list);
        });

        // The user's colleagues, the user left out.
        r.add("GET", API + "badge_users", req -> {
            JSONArray list = new JSONArray();
            for (User u : s.colleagues(req.userId())) {
                if (u.id != req.userId()) {
                    list.put(obj("userId", u.id, "firstName", u.firstName, "lastName", u.lastName,
                            "role", u.title, "userPic", Views.pictureOrEmpty(s, u)));
                }
            }
            return Response.data(list);
        });

        // Form badgeId, userId, teamId, actionItemId, message.
        r.add("POST", API + "give_badge", req -> {
            Badge badge = s.badgeTables.badges.get(req.integer("badgeId"));
            User receiver = s.users.get(req.integer("userId"));
            if (badge == null) {
                return Response.invalid("badgeId", "Choose a badge.");
            }
            if (receiver == null || receiver.id == req.userId() || !isColleague(s, req.userId(), receiver.id)) {
                return Response.invalid("userId", "Choose someone of your teams.");
            }
            int teamId = req.integer("teamId");
            Team team = s.teams.get(teamId);
            if (teamId != 0 && (team == null || !team.memberIds.contains(receiver.id))) {
                return Response.invalid("teamId", "The person is not in this team.");
            }
            ActionItem item = s.actionItems.get(req.integer("actionItemId"));
            Gift g = new Gift();
            g.id = s.nextId("gift");
            g.badgeId = badge.id;
            g.giverId = req.userId();
            g.receiverId = receiver.id;
            g.teamId = teamId;
            g.actionItemId = item == null ? 0 : item.id;
            g.message = req.str("message") == null ? "" : req.str("message");
            g.createdAt = Store.now();
            s.badgeTables.gifts.put(g.id, g);
            Notification n = s.notify(receiver.id, g.giverId, "badge", "badge", "gave you the " + badge.name + " badge",
                    item == null ? "" : item.description, g.actionItemId, teamId);
            n.subText = g.message;
            return Response.data(obj("id", g.id));
        });
    }

    private static boolean isColleague(Store s, int userId, int otherId) {
        for (User u : s.colleagues(userId)) {
            if (u.id == otherId) {
                return true;
            }
        }
        return false;
    }
}
