// Stand-in for the app's back end (its REST server, which can't be had here): region look-up, sign-in and account calls; used by the start command and the tests.
package backend;

import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Store.StoredFile;
import backend.Store.Team;
import backend.Store.User;

import static backend.Response.obj;

/**
 * The account calls and the stored files (pictures, attachments), which the app fetches without a token.
 */
final class AccountApi {

    static final String API = "/wb/index.php/api/";
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private AccountApi() {
    }

    static void register(Router r, final Store s) {
        // Both region hosts are this server; each knows the users of its own region
        // and answers "NF" for any other.
        r.open("POST", "/wb/brilalor/lookUp", req -> {
            JSONObject body = req.json() == null ? null : req.json().optJSONObject("body");
            String email = body == null ? req.any("x-wobo-user", "email") : body.optString("x-wobo-user", null);
            User user = email == null ? null : s.userByEmail(email.trim());
            return Response.ok(obj("region", user != null && user.region.equals(req.region) ? user.region : "NF"));
        });

        r.open("POST", API + "login", req -> {
            String email = trim(req.any("email", "username"));
            String password = req.str("password");
            User user = email == null ? null : s.userByEmail(email);
            if (user == null) {
                return Response.json(400, obj("error", "invalid_email",
                        "error_description", "No user has this email address."));
            }
            if (user.ssoUrl != null) {
                return Response.ok(obj("sso_url", user.ssoUrl));
            }
            if (password == null || password.isEmpty()) {
                return Response.json(400, obj("error", "password_required",
                        "error_description", "Enter your password."));
            }
            if (!password.equals(user.password)) {
                return Response.json(400, obj("error", "invalid_grant",
                        "error_description", "The email or password is wrong."));
            }
            return Response.ok(login(s, user));
        });

        r.open("POST", API + "register", req -> {
            String email = trim(req.str("email"));
            String first = trim(req.str("firstname"));
            String last = trim(req.str("lastname"));
            String password = req.str("password");
            String step = req.str("step");
            JSONObject errors = new JSONObject();
            if (email == null || !EMAIL.matcher(email).matches()) {
                addError(errors, "email", "Email is not a valid email address.");
            } else if (s.userByEmail(email) != null) {
                addError(errors, "email", "Email \"" + email + "\" has already been taken.");
            }
            if (first == null || first.isEmpty()) {
                addError(errors, "firstname", "First Name cannot be blank.");
            }
            if (last == null || last.isEmpty()) {
                addError(errors, "lastname", "Last Name cannot be blank.");
            }
            if (password == null || password.isEmpty()) {
                addError(errors, "password", "Password cannot be blank.");
            }
            boolean finish = "finish".equals(step);
            String teamName = trim(req.str("teamname"));
            boolean noTeam = teamName == null || teamName.isEmpty();
            List<String> memberEmails = nonEmpty(req.list("member_email[]"));
            // "Skip" finishes without a team; invitations need one.
            if (finish && noTeam && !memberEmails.isEmpty()) {
                addError(errors, "teamname", "Team name cannot be blank.");
            }
            if (errors.length() > 0) {
                return Response.json(400, errors);
            }
            if (!finish) {
                return Response.success();
            }
            int userId = s.addUser(email, password, first, last);
            User user = s.users.get(userId);
            user.title = orEmpty(req.str("title"));
            user.company = orEmpty(req.str("company"));
            // Invitations sent to this address before it had an account become memberships.
            for (Team invited : s.teams.values()) {
                if (invited.invitees.removeIf(i -> i.email.equalsIgnoreCase(email))) {
                    invited.memberIds.add(userId);
                }
            }
            if (!noTeam) {
                int teamId = s.addTeam(userId, teamName);
                Team team = s.teams.get(teamId);
                team.description = orEmpty(req.str("team_function"));
                s.invite(team, userId, memberEmails);
            }
            return Response.ok(login(s, user));
        });

        r.open("POST", API + "forgotPassword", req -> {
            String email = trim(req.any("email", "email_address", "username"));
            User user = email == null ? null : s.userByEmail(email);
            if (user == null) {
                return Response.invalid("email", "No user has this email address.");
            }
            user.resetKey = UUID.randomUUID().toString().replace("-", "");
            // The mailed link: /resetPassword at the address the request came to, with the key and
            // the address; the app opens it.
            user.resetLink = req.base() + "/resetPassword?activkey=" + user.resetKey + "&email="
                    + java.net.URLEncoder.encode(user.email, "UTF-8");
            return Response.success();
        });

        r.open("POST", API + "resetPassword", req -> {
            User user = s.userByEmail(orEmpty(trim(req.str("email"))));
            String key = req.str("activkey");
            String password = req.str("password");
            if (user == null || user.resetKey == null || !user.resetKey.equals(key)) {
                return Response.invalid("activkey", "The password reset link is not valid.");
            }
            if (password == null || password.isEmpty()) {
                return Response.invalid("password", "Password cannot be blank.");
            }
            if (!password.equals(req.str("verifyPassword"))) {
                return Response.invalid("verifyPassword", "Passwords do not match.");
            }
            user.password = password;
            user.resetKey = null;
            return Response.success();
        });

        r.add("GET", API + "profile", req -> Response.ok(Views.profile(s, s.users.get(req.userId()))));

        // Form POST, or multipart with the photo in part "file".
        r.add("POST", API + "update_profile", req -> {
            User user = s.users.get(req.userId());
            String email = trim(req.str("email"));
            if (email != null && !email.isEmpty() && !email.equalsIgnoreCase(user.email)) {
                if (!EMAIL.matcher(email).matches()) {
                    return Response.invalid("email", "Email is not a valid email address.");
                }
                if (s.userByEmail(email) != null) {
                    return Response.invalid("email", "Email \"" + email + "\" has already been taken.");
                }
                user.email = email;
            }
            user.firstName = keep(user.firstName, req.any("firstname", "first_name"));
            user.lastName = keep(user.lastName, req.any("lastname", "last_name"));
            user.title = keep(user.title, req.str("title"));
            user.company = keep(user.company, req.str("company"));
            String password = req.str("password");
            if (password != null && !password.isEmpty() && !"null".equals(password)) {
                user.password = password;
            }
            if (req.has("leader")) {
                user.leaderId = req.integer("leader");
            }
            for (Request.Part part : req.files()) {
                StoredFile file = s.addFile(0, user.id, part.fileName, part.contentType, part.bytes);
                user.pictureFileId = file.id;
            }
            return Response.ok(Views.profile(s, user));
        });

        r.add("POST", API + "logout", req -> {
            s.signOut(req.token);
            return Response.success();
        });

        r.add("POST", API + "device_registration", req -> {
            String token = req.any("token", "device_token", "deviceToken", "fcm_token", "regId", "registration_id");
            if (token == null || token.isEmpty()) {
                return Response.invalid("token", "Device token cannot be blank.");
            }
            User user = s.users.get(req.userId());
            if (!user.deviceTokens.contains(token)) {
                user.deviceTokens.add(token);
            }
            return Response.success();
        });

        // Both the task and the board view's workstream list.
        r.add("GET", API + "workstreams_members", req -> Response.ok(Views.workStreamMemberData(s, req.userId())));

        r.add("GET", "/wb/api/get_cache_time", req -> {
            JSONObject data = new JSONObject();
            for (java.util.Map.Entry<String, Long> entry : s.cacheMinutes.entrySet()) {
                Views.put(data, entry.getKey(), entry.getValue());
            }
            return Response.data(data);
        });

        // Stored files: pictures and attachments, fetched without a token.
        r.open("GET", "/wb/files/{id}/{name}", req -> {
            StoredFile file = s.files.get(req.integer("id"));
            if (file == null) {
                return Response.notFound();
            }
            return Response.bytes(file.contentType, file.bytes);
        });
    }

    /** The body of a successful sign-in (log-in, or the end of registering), with a new token. */
    static JSONObject login(Store s, User user) {
        String token = s.signIn(user.id);
        return obj("access_token", token, "expires_in", "86400",
                "refresh_token", UUID.randomUUID().toString().replace("-", ""), "token_type", "Bearer",
                "user", Views.profile(s, user));
    }

    static void addError(JSONObject errors, String field, String message) {
        JSONArray list = errors.optJSONArray(field);
        if (list == null) {
            list = new JSONArray();
            Views.put(errors, field, list);
        }
        list.put(message);
    }

    static String trim(String value) {
        return value == null ? null : value.trim();
    }

    static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /** The new value when one was sent, else the old one. */
    static String keep(String old, String value) {
        return value == null || "null".equals(value) ? old : value;
    }

    static boolean isEmail(String value) {
        return value != null && EMAIL.matcher(value.trim()).matches();
    }

    static List<String> nonEmpty(List<String> values) {
        values.removeIf(v -> v == null || v.trim().isEmpty());
        return values;
    }
}
