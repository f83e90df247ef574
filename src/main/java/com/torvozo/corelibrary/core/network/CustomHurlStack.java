/*
 * Records each request it sends in the thread-local SENDING, which
 * DataController.getAnsweredCacheName reads to find the cache name of the answer being reported.
 * Requests other than a DELETE with a body go straight to HurlStack. For such a DELETE it opens
 * the HttpURLConnection itself, sets timeouts and headers, writes the body, then collects the
 * status, headers and response stream into Volley's HttpResponse.
 */
package com.torvozo.corelibrary.core.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HurlStack sends no body with DELETE, but several deletes of the app (comments, notifications)
 * carry their ids in a JSON body. Such a DELETE is sent here with its body; everything else goes
 * through HurlStack unchanged.
 */
public class CustomHurlStack extends HurlStack {

    /** The request this network thread sends; Volley parses its answer on the same thread. */
    public static final ThreadLocal<Request<?>> SENDING = new ThreadLocal<Request<?>>();

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // Set before any branch, so requests that HurlStack sends are recorded too.
        SENDING.set(request);
        if (request.getMethod() != Request.Method.DELETE) {
            return super.executeRequest(request, additionalHeaders);
        }
        // A DELETE whose getBody is null has nothing to carry, so HurlStack's usual path is
        // enough.
        byte[] body = request.getBody();
        if (body == null) {
            return super.executeRequest(request, additionalHeaders);
        }
        HashMap<String, String> headers = new HashMap<String, String>(additionalHeaders);
        // Request headers are added after additionalHeaders, so on a shared name the request's
        // value wins.
        headers.putAll(request.getHeaders());
        HttpURLConnection connection = createConnection(new URL(request.getUrl()));
        connection.setConnectTimeout(request.getTimeoutMs());
        connection.setReadTimeout(request.getTimeoutMs());
        connection.setUseCaches(false);
        connection.setDoInput(true);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        connection.setRequestMethod("DELETE");
        connection.setDoOutput(true);
        // The body's own type, such as JSON, is used only when no header already sets
        // Content-Type.
        if (!headers.containsKey("Content-Type")) {
            connection.setRequestProperty("Content-Type", request.getBodyContentType());
        }
        int statusCode;
        try {
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }

            statusCode = connection.getResponseCode();
        } catch (IOException e) {
            // The connection is closed before the error is rethrown, so a failed write or read
            // leaves nothing open.
            connection.disconnect();
            throw e;
        }
        // HttpURLConnection gives -1 when the answer is not valid HTTP.
        if (statusCode == -1) {
            connection.disconnect();
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        List<Header> responseHeaders = new ArrayList<Header>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            // The status line is listed under a null key and is not a header.
            if (field.getKey() != null) {
                for (String value : field.getValue()) {
                    responseHeaders.add(new Header(field.getKey(), value));
                }
            }
        }
        // For a status of 400 or more the error body is read, so Volley can still see what the
        // server said.
        InputStream content = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
        return new HttpResponse(statusCode, responseHeaders, connection.getContentLength(), content);
    }
}
