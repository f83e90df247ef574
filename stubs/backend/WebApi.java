// Stand-in for the app's back end (its REST server, which can't be had here): the web pages of the company (SSO) log-in flow and the help page; used by the start command and the tests.
package backend;

import java.nio.charset.StandardCharsets;

import backend.Store.User;

/**
 * The web pages a WebView shows. A company user's log-in answers with the user's SSO
 * page ({@link User#ssoUrl}, e.g. this server's /wb/sso/login); its form posts the company
 * credentials back; on success the answer sets the cookie {@code access_token} and navigates to the
 * My Work page (the app's WEB_MY_WORK_URL), where the app takes the token. "Cancel" leads to the
 * web log-in page (WEB_LOGIN_URL), which closes the app's screen. Also the help page of the user
 * resources screen (WEB_USER_RESOURCES_URL).
 */
final class WebApi {

    static final String SSO = "/wb/sso/login";

    private WebApi() {
    }

    static void register(Router r, final Store s) {
        r.open("GET", SSO, req -> page(200, "Company sign-in", form("")));

        r.open("POST", SSO, req -> {
            String email = AccountApi.trim(req.str("email"));
            User user = email == null ? null : s.userByEmail(email);
            if (user == null || user.ssoUrl == null || !user.password.equals(req.str("password"))) {
                return page(200, "Company sign-in", form("The email or password is wrong."));
            }
            String token = s.signIn(user.id);
            return page(200, "Signed in",
                    "<script>document.cookie = \"access_token=" + token + "; path=/\";\n"
                            + "location.replace(\"" + req.base() + "/wb/mywork\");</script>");
        });

        // The web app's pages the flow leads to.
        r.open("GET", "/wb/mywork", req -> {
            Integer userId = s.userForToken(cookie(req.headers.get("cookie"), "access_token"));
            if (userId == null) {
                return page(401, "Log in", "<a href=\"/wb/user/login\">Log in</a>");
            }
            return page(200, "My Work", "<h1>" + html(s.users.get(userId).fullName()) + "</h1>");
        });
        r.open("GET", "/wb/user/login", req -> page(200, "Log in", "<p>Log in</p>"));

        // The help page the app's user resources screen shows (WEB_USER_RESOURCES_URL).
        r.open("GET", "/wb/user_resources", req -> page(200, "User resources",
                "<h1>User resources</h1><ul><li>Getting started: action items, My Work and Today</li>"
                        + "<li>Teams, workstreams and boards</li><li>Objectives and key results</li>"
                        + "<li>Meetings and 1-on-1s</li><li>Notifications, search and badges</li></ul>"));
    }

    private static String form(String error) {
        return (error.isEmpty() ? "" : "<p class=\"error\">" + html(error) + "</p>")
                + "<form method=\"post\" action=\"" + SSO + "\">"
                + "<input name=\"email\" type=\"email\"><input name=\"password\" type=\"password\">"
                + "<button type=\"submit\">Sign in</button></form>"
                + "<a href=\"/wb/user/login\">Cancel</a>";
    }

    private static Response page(int status, String title, String body) {
        String text = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title)
                + "</title></head><body>" + body + "</body></html>";
        return new Response(status, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** The value of the named cookie in a Cookie header, or null. */
    static String cookie(String header, String name) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String pair = part.trim();
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
