// Stand-in for the app's back end (its REST server, which can't be had here): the path router; used by the start command and the tests.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One handler per method and path pattern. A pattern's segments are literals or "{name}"
 * parameters; when several patterns match, the one with the fewest parameters wins, so
 * ".../activity/checklists" beats ".../activity/{id}". Routes added with {@link #open} need no
 * token; all others answer 401 without a known one.
 */
public final class Router {

    /** Computes an answer from the request and the store. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    static final class Route {
        final String method;
        final String[] segments;
        final boolean auth;
        final Handler handler;

        Route(String method, String pattern, boolean auth, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.auth = auth;
            this.handler = handler;
        }

        int params() {
            int count = 0;
            for (String segment : segments) {
                if (segment.startsWith("{")) {
                    count++;
                }
            }
            return count;
        }

        Map<String, String> match(String[] path) {
            if (path.length != segments.length) {
                return null;
            }
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String segment = segments[i];
                if (segment.startsWith("{") && segment.endsWith("}")) {
                    params.put(segment.substring(1, segment.length() - 1), path[i]);
                } else if (!segment.equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    /** The route found for a request, with its path parameters; route is null when none fits. */
    static final class Match {
        final Route route;
        final Map<String, String> params;
        final boolean pathKnown;

        Match(Route route, Map<String, String> params, boolean pathKnown) {
            this.route = route;
            this.params = params;
            this.pathKnown = pathKnown;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    /** A route that needs "Authorization: Bearer|access &lt;token&gt;". */
    public void add(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, true, handler));
    }

    /** A route that anyone may call. */
    public void open(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, false, handler));
    }

    Match find(String method, String path) {
        String[] parts = split(path);
        Route best = null;
        Map<String, String> bestParams = null;
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> params = route.match(parts);
            if (params == null) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(method)) {
                continue;
            }
            if (best == null || route.params() < best.params()) {
                best = route;
                bestParams = params;
            }
        }
        return new Match(best, bestParams, pathKnown);
    }

    static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                out.add(Request.decode(segment));
            }
        }
        return out.toArray(new String[0]);
    }
}
