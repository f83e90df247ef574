// Stand-in for the app's back end (its REST server, which can't be had here): one parsed HTTP request; used by the start command and the tests.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request as the handlers see it: method, path, path parameters, query, the body read as JSON,
 * as a url-encoded form or as multipart parts (file parts keep their bytes), and the signed-in
 * user once the router has checked the token.
 */
public final class Request {

    /** One file part of a multipart body. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String method;
    final String path;
    final String host;
    final Map<String, String> headers;
    final Map<String, List<String>> query;
    final Map<String, List<String>> form = new LinkedHashMap<>();
    final List<Part> files = new ArrayList<>();
    final byte[] body;
    JSONObject json;
    Map<String, String> pathParams = Collections.emptyMap();
    String token;
    int userId;
    /** The region whose host the client addressed: "US" or "EU" (under {@link Server#EU_PATH}). */
    String region = "US";

    Request(String method, String path, String rawQuery, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        this.host = headers.get("host");
        this.query = parseForm(rawQuery);
        String type = headers.get("content-type");
        type = type == null ? "" : type;
        String lower = type.toLowerCase();
        if (lower.startsWith("multipart/form-data")) {
            parseMultipart(type);
        } else if (lower.startsWith("application/x-www-form-urlencoded") && !looksLikeJson()) {
            form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        } else if (looksLikeJson()) {
            try {
                json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                json = null;
            }
        }
    }

    private boolean looksLikeJson() {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.startsWith("{");
    }

    /** "http://host:port" of this server as the client addressed it. */
    String base() {
        return "http://" + (host == null ? "127.0.0.1" : host) + ("EU".equals(region) ? Server.EU_PATH : "");
    }

    /**
     * The first value named key: a path parameter, then the JSON body, the form body, the query.
     * JSON numbers and booleans come back as text; JSON null and missing keys give null.
     */
    public String str(String key) {
        if (pathParams.containsKey(key)) {
            return pathParams.get(key);
        }
        if (json != null && json.has(key) && !json.isNull(key)) {
            return String.valueOf(json.opt(key));
        }
        List<String> values = form.get(key);
        if (values != null && !values.isEmpty()) {
            return values.get(0);
        }
        values = query.get(key);
        if (values != null && !values.isEmpty()) {
            return values.get(0);
        }
        return null;
    }

    /** The first of several names that has a value. */
    public String any(String... keys) {
        for (String key : keys) {
            String value = str(key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public int integer(String... keys) {
        return toInt(any(keys));
    }

    public long number(String... keys) {
        String value = any(keys);
        if (value == null) {
            return 0;
        }
        try {
            return (long) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean has(String key) {
        return str(key) != null;
    }

    /**
     * Every value of a list field: repeated form keys (with or without "[]"), or a JSON array, or
     * a JSON string shaped like an array ("[1,2]").
     */
    public List<String> list(String key) {
        List<String> out = new ArrayList<>();
        String bare = key.endsWith("[]") ? key.substring(0, key.length() - 2) : key;
        for (String name : new String[]{bare, bare + "[]"}) {
            List<String> values = form.get(name);
            if (values != null) {
                for (String value : values) {
                    addItems(out, value);
                }
            }
        }
        if (json != null) {
            for (String name : new String[]{bare, bare + "[]"}) {
                Object value = json.opt(name);
                if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    for (int i = 0; i < array.length(); i++) {
                        if (!array.isNull(i)) {
                            out.add(String.valueOf(array.opt(i)));
                        }
                    }
                } else if (value instanceof String) {
                    addItems(out, (String) value);
                } else if (value != null && value != JSONObject.NULL) {
                    out.add(String.valueOf(value));
                }
            }
        }
        return out;
    }

    /** Adds a value, or each element of a value written as a JSON array ("[57]"). */
    private static void addItems(List<String> out, String value) {
        if (value != null && value.trim().startsWith("[")) {
            try {
                JSONArray array = new JSONArray(value.trim());
                for (int i = 0; i < array.length(); i++) {
                    if (!array.isNull(i)) {
                        out.add(String.valueOf(array.opt(i)));
                    }
                }
                return;
            } catch (JSONException e) {
                // an ordinary value
            }
        }
        out.add(value);
    }

    public List<Part> files() {
        return files;
    }

    public JSONObject json() {
        return json;
    }

    public int userId() {
        return userId;
    }

    static int toInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, List<String>> parseForm(String text) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            List<String> values = out.get(name);
            if (values == null) {
                values = new ArrayList<>();
                out.put(name, values);
            }
            values.add(value);
        }
        return out;
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) {
                boundary = piece.substring("boundary=".length()).trim();
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            // skip the line end after the delimiter
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            } else if (start < body.length && body[start] == '\n') {
                start += 1;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            // the line end before the next delimiter belongs to the delimiter
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            readPart(start, Math.max(start, end));
            pos = next;
        }
    }

    private void readPart(int start, int end) {
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int split = indexOf(body, headerEnd, start);
        int contentStart;
        if (split < 0 || split > end) {
            split = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (split < 0 || split > end) {
                return;
            }
            contentStart = split + 2;
        } else {
            contentStart = split + 4;
        }
        String headerText = new String(body, start, split - start, StandardCharsets.UTF_8);
        String name = null;
        String fileName = null;
        String type = null;
        for (String line : headerText.split("\r?\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = attribute(line, "name");
                fileName = attribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring("content-type:".length()).trim();
            }
        }
        if (name == null) {
            return;
        }
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        content.write(body, contentStart, Math.max(0, end - contentStart));
        if (fileName != null) {
            files.add(new Part(name, fileName, type, content.toByteArray()));
        } else {
            List<String> values = form.get(name);
            if (values == null) {
                values = new ArrayList<>();
                form.put(name, values);
            }
            values.add(new String(content.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String line, String key) {
        String[] pieces = line.split(";");
        for (String piece : pieces) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                String value = piece.substring(key.length() + 1).trim();
                if (value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
