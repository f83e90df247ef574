// Stand-in for the app's back end (its REST server, which can't be had here): a small in-memory replacement on this machine; used by the start command and the tests.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The app's REST server, replaced by one that keeps everything in memory ({@link Store}) and
 * computes each answer from what was stored. It plays every host the app talks to: both region
 * look-up hosts and the main API host; the EU region's host is this server under {@link #EU_PATH}
 * (the host.eu setting of the start command and the tests), the US region's the bare server. Each
 * group of calls registers its handlers with the router ({@link AccountApi},
 * {@link TodayApi}, {@link ActionItemApi}, {@link TeamApi}, {@link NotificationApi}).
 *
 * <pre>
 * Server server = Server.start(0);
 * int userId = server.store().addUser("ann@example.com", "secret", "Ann", "Lee");
 * ... point the app at server.url() ...
 * server.stop();
 * </pre>
 */
public final class Server {

    /** Path prefix under which this server plays the EU region's host. */
    public static final String EU_PATH = "/eu";

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store = new Store();
    private final Router router = new Router();

    private Server(int port) throws IOException {
        AccountApi.register(router, store);
        TodayApi.register(router, store);
        ActionItemApi.register(router, store);
        TeamApi.register(router, store);
        NotificationApi.register(router, store);
        WebApi.register(router, store);
        BoardApi.register(router, store);
        MeetingApi.register(router, store);
        ObjectiveApi.register(router, store);
        BadgeApi.register(router, store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1 at the port (0 = any free port). */
    public static Server start(int port) {
        try {
            return new Server(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:&lt;port&gt;" */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            response = answer(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.error(500, String.valueOf(e));
        }
        if (response.contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
        }
        if (response.status == 204 || response.body.length == 0) {
            exchange.sendResponseHeaders(response.status, -1);
        } else {
            exchange.sendResponseHeaders(response.status, response.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        }
        exchange.close();
    }

    private Response answer(HttpExchange exchange) throws Exception {
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (!header.getValue().isEmpty()) {
                headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
            }
        }
        String path = exchange.getRequestURI().getRawPath();
        boolean eu = path.startsWith(EU_PATH + "/");
        Request request = new Request(exchange.getRequestMethod().toUpperCase(),
                eu ? path.substring(EU_PATH.length()) : path, exchange.getRequestURI().getRawQuery(), headers,
                readAll(exchange.getRequestBody()));
        request.region = eu ? "EU" : "US";
        Router.Match match = router.find(request.method, request.path);
        if (match.route == null) {
            return match.pathKnown ? Response.error(405, "method not allowed") : Response.notFound();
        }
        request.pathParams = match.params;
        request.token = token(headers.get("authorization"));
        synchronized (store) {
            if (match.route.auth) {
                Integer userId = store.userForToken(request.token);
                if (userId == null) {
                    return Response.error(401, "unauthorized");
                }
                request.userId = userId;
            }
            return match.route.handler.handle(request);
        }
    }

    /** The token of "Bearer &lt;token&gt;" or "access &lt;token&gt;". */
    private static String token(String authorization) {
        if (authorization == null) {
            return null;
        }
        String value = authorization.trim();
        int space = value.indexOf(' ');
        String token = space < 0 ? "" : value.substring(space + 1).trim();
        return token.isEmpty() ? null : token;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /**
     * Starts the server at the port given as args[0] and prints its URL; with "email password"
     * after the port it also adds that user (first name taken from the address), so a start
     * command can sign in.
     */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Server server = start(port);
        if (args.length > 2) {
            String email = args[1];
            String name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
            String first = name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
            server.store().addUser(email, args[2], first, "");
        }
        System.out.println(server.url());
        Thread.currentThread().join();
    }
}
