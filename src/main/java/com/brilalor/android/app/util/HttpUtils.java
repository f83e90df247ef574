/*
 * Sends HTTP requests through the Apache HttpClient and turns each response into an HttpResult
 * that holds the status code and, where one could be parsed, a JSON object or array from the body.
 * Each request method builds a fresh DefaultHttpClient with its own timeouts, adds fields either
 * as a URL-encoded form or as a flat JSON object, and sets an Authorization header from the token.
 * It then executes the request synchronously on the calling thread and passes the body through
 * WBUtils.removeJavaScriptTags before parsing. Connect timeouts, socket timeouts and unknown hosts
 * become HttpResult(999); any other exception is logged and the method returns null, so callers
 * must check for null. The shorter overloads only delegate, passing null list fields or
 * json=false; nothing but the timeout constants is shared between calls.
 */
package com.brilalor.android.app.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpUtils {
    private static final String TAG = HttpUtils.class.getSimpleName();

    /**
     * Timeouts are in milliseconds: 5000 to open a connection, 20000 between reads for most
     * requests, and 40000 for the single notification URL that doHttpGet singles out.
     */
    public static final int CONNECTION_TIMEOUT = 1000 * 5;
    public static final int NOTIFICATION_SOCKET_TIMEOUT = 40 * 1000;
    public static final int SOCKET_TIMEOUT = 20 * 1000;

    /**
     * Invoke a HTTP PUT request with a JSON body *
     */
    static public HttpResult doHttpPutJson(String url, Map<String, String> fields, String token) {
        // Each call gets its own params and client. Expiry of either timeout surfaces as one of
        // the exceptions caught at the end and yields the 999 result.
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);

        HttpResult result = null;

        try {
            AppLog.d(TAG, "Request Url: " + url);
            HttpClient httpclient = new DefaultHttpClient(httpParams);
            HttpPut httpput = new HttpPut(url);


            JSONObject obj = new JSONObject();

            // Each entry becomes a string member of one flat JSON object, so {name=a, age=3} is
            // sent as {"name":"a","age":"3"}. Null or empty fields send the body {}.
            if (fields != null && fields.size() > 0) {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(fields.size());
                for (Map.Entry<String, String> entry : fields.entrySet()) {
                    AppLog.d(TAG, "request parameter: " + entry.getKey() + " " + entry.getValue());
                    nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    obj.put(entry.getKey(), entry.getValue());
                }
            }

            StringEntity entity = new StringEntity(obj.toString());
            httpput.setEntity(entity);
            httpput.setHeader("Content-Type", "application/json");
            // token must not be null: null throws NullPointerException, which the generic catch
            // logs, and the method returns null. An empty token leaves out the Authorization
            // header.
            if (!token.equals("")) {
                httpput.setHeader("Authorization", "Bearer " + token);
            }

            HttpResponse response;
            JSONObject jsonObject = null;
            response = httpclient.execute(httpput);
            // The status is read before the body so that it can still be reported when reading or
            // parsing the body fails.
            int responseCode = response.getStatusLine().getStatusCode();

            try {
                // BasicResponseHandler throws HttpResponseException for statuses of 300 and above.
                // For those the body is never parsed, and the result keeps a null JSON object with
                // the real status code.
                String resp = new BasicResponseHandler().handleResponse(response);
                resp = WBUtils.removeJavaScriptTags(resp);
                try {
                    jsonObject = new JSONObject(new JSONTokener(resp));
                } catch (Exception e) {
                    // The response may be an array; take its first object
                    JSONArray jArr = new JSONArray(resp);
                    // optJSONObject(0) gives null for an empty array or when the first element is
                    // not an object. If the text is neither an object nor an array, the
                    // JSONException falls to the catch below.
                    jsonObject = jArr.optJSONObject(0);
                }

                AppLog.d(TAG, "Response Data: " + resp);
            } catch (Exception e) {
                AppLog.e(TAG, Log.getStackTraceString(e));
            }
            // Built for every status that reached this point, with jsonObject possibly null.
            result = new HttpResult(jsonObject, responseCode);

        } catch (ConnectTimeoutException | SocketTimeoutException | UnknownHostException e) {
            // 999 marks a timeout or an unreachable host
            result = new HttpResult(999);
        } catch (Exception e) {
            // Any other failure, including a null token or a malformed URL, leaves result null.
            AppLog.e(TAG, Log.getStackTraceString(e));
        }

        return result;
    }

    static public HttpResult doHttpPostJSON(String url, Map<String, String> fields, String token) {
        // Same as the four-argument form with no list fields.
        return doHttpPostJSON(url, fields, null, token);
    }

    /**
     * Invoke a HTTP POST request with a JSON body *
     */
    static public HttpResult doHttpPostJSON(String url, Map<String, String> fields, Map<String, List<String>> listfields, String token) {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);

        HttpResult result = null;

        try {
            AppLog.d(TAG, "Request Url: " + url);
            HttpClient httpclient = new DefaultHttpClient(httpParams);
            HttpPost httppost = new HttpPost(url);

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            JSONObject obj = new JSONObject();
            if (fields != null && fields.size() > 0) {
                for (Map.Entry<String, String> entry : fields.entrySet()) {
                    AppLog.d(TAG, "request parameter: " + entry.getKey() + " " + entry.getValue());
                    nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    obj.put(entry.getKey(), entry.getValue());
                }
            }
            // In the JSON POST, each list field is sent in the JSON body as an array of strings.
            if (listfields != null && listfields.size() > 0) {
                for (Map.Entry<String, List<String>> entry : listfields.entrySet()) {
                    List<String> objList = entry.getValue();
                    if (objList != null) {
                        for (String valueItem : objList) {
                            nameValuePairs.add(new BasicNameValuePair(entry.getKey(), valueItem));
                        }
                        // For example, ids=[1,2] is added to the body as "ids":["1","2"].
                        obj.put(entry.getKey(), new JSONArray(objList));
                    }
                }
            }
            StringEntity entity = new StringEntity(obj.toString());
            httppost.setEntity(entity);
            httppost.setHeader("Content-Type", "application/json");
            // This method uses the scheme word "access" before the token, not the "Bearer" used by
            // the other requests. An empty token omits the header, and a null token makes the call
            // return null.
            if (!token.equals("")) {
                httppost.setHeader("Authorization", "access " + token);
            }

            JSONObject jsonObject = null;
            HttpResponse response;
            response = httpclient.execute(httppost);
            int responseCode = response.getStatusLine().getStatusCode();

            // Three cases: 200 is read through the response handler; 300 and above is read
            // straight from the entity so that error bodies are parsed too; any other code, such
            // as 201 or 204, leaves the body unread and jsonObject null.
            if (responseCode == 200) {
                try {
                    String resp = new BasicResponseHandler().handleResponse(response);
                    resp = WBUtils.removeJavaScriptTags(resp);
                    jsonObject = new JSONObject(new JSONTokener(resp));
                } catch (Exception e) {
                    AppLog.e(TAG, Log.getStackTraceString(e));
                }
            } else if (responseCode >= 300) {
                // The handler would throw for these statuses, so the stream is read by hand. Lines
                // are joined without separators, which leaves JSON text intact.
                InputStream stream = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                String jsonres = sb.toString();
                jsonres = WBUtils.removeJavaScriptTags(jsonres);
                try {
                    jsonObject = new JSONObject(new JSONTokener(jsonres));
                } catch (Exception e) {
                    AppLog.e(TAG, Log.getStackTraceString(e));
                }
            }
            // A body that fails to parse still yields a result with the status code and a null
            // object.
            result = new HttpResult(jsonObject, responseCode);

        } catch (ConnectTimeoutException | SocketTimeoutException | UnknownHostException e) {
            result = new HttpResult(999);
        } catch (Exception e) {
            AppLog.e(TAG, Log.getStackTraceString(e));
        }

        return result;
    }

    /**
     * Silences the deprecation warnings that the Apache HTTP classes and HTTP constants below
     * trigger.
     */
    @SuppressWarnings("deprecation")
    static public HttpResult doHttpPost(String url, Map<String, String> fields, Map<String, List<String>> listfields, String token) {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);

        HttpResult result = null;

        try {
            AppLog.d(TAG, "Request Url: " + url);
            HttpClient httpclient = new DefaultHttpClient(httpParams);
            HttpPost httppost = new HttpPost(url);

            // Each list item becomes its own pair under the same key, so ids=[1,2] is encoded as
            // ids=1&ids=2 after the scalar fields.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            if (fields != null && fields.size() > 0) {
                for (Map.Entry<String, String> entry : fields.entrySet()) {
                    AppLog.d(TAG, "request parameter: " + entry.getKey() + " " + entry.getValue());
                    nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
            }
            if (listfields != null && listfields.size() > 0) {
                for (Map.Entry<String, List<String>> entry : listfields.entrySet()) {
                    List<String> objList = entry.getValue();
                    if (objList != null) {
                        for (String valueItem : objList) {
                            nameValuePairs.add(new BasicNameValuePair(entry.getKey(), valueItem));
                        }
                    }
                }
            }
            // With no pairs at all no entity is attached, but the form Content-Type header is
            // still set.
            if (nameValuePairs.size() > 0) {
                // Keys and values are percent-encoded as UTF-8.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
            }
            httppost.setHeader(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded");
            // An empty token omits the header; a null token throws, which the generic catch logs,
            // and the method returns null.
            if (!token.equals("")) {
                httppost.setHeader("Authorization", "Bearer " + token);
            }

            JSONObject jsonObject = null;

            HttpResponse response;

            response = httpclient.execute(httppost);
            int responseCode = response.getStatusLine().getStatusCode();

            // Same status handling as doHttpPostJSON: 200 and 300-and-above bodies are parsed, and
            // other codes give a null object.
            if (responseCode == 200) {
                try {
                    String resp = new BasicResponseHandler().handleResponse(response);
                    resp = WBUtils.removeJavaScriptTags(resp);
                    jsonObject = new JSONObject(new JSONTokener(resp));
                } catch (Exception e) {
                    AppLog.e(TAG, Log.getStackTraceString(e));
                }
            } else if (responseCode >= 300) {
                InputStream stream = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                String jsonres = sb.toString();
                jsonres = WBUtils.removeJavaScriptTags(jsonres);

                try {
                    jsonObject = new JSONObject(new JSONTokener(jsonres));
                } catch (Exception e) {
                    AppLog.e(TAG, Log.getStackTraceString(e));
                }
            }
            result = new HttpResult(jsonObject, responseCode);

        } catch (ConnectTimeoutException | SocketTimeoutException | UnknownHostException e) {
            result = new HttpResult(999);
        } catch (Exception e) {
            AppLog.e(TAG, Log.getStackTraceString(e));
        }

        return result;
    }

    static public HttpResult doHttpPost(String url, Map<String, String> fields, String token) {
        // Form POST with only scalar fields.
        return doHttpPost(url, fields, null, token);
    }

    /**
     * Invoke a HTTP PUT request *
     */
    static public HttpResult doHttpPut(String url, Map<String, String> fields, String token) {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);

        HttpResult result = null;

        try {
            AppLog.d(TAG, "Request Url: " + url);
            HttpClient httpclient = new DefaultHttpClient(httpParams);
            HttpPut httpput = new HttpPut(url);

            // The body is attached only when there are fields; otherwise the PUT goes out with no
            // entity.
            if (fields != null && fields.size() > 0) {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(fields.size());
                for (Map.Entry<String, String> entry : fields.entrySet()) {
                    AppLog.d(TAG, "request parameter: " + entry.getKey() + " " + entry.getValue());
                    nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
                httpput.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
            }

            httpput.setHeader(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded");
            if (!token.equals("")) {
                httpput.setHeader("Authorization", "Bearer " + token);
            }

            HttpResponse response;
            JSONObject jsonObject = null;
            response = httpclient.execute(httpput);
            int responseCode = response.getStatusLine().getStatusCode();

            // Parsing matches doHttpPutJson: error statuses make the handler throw, which is
            // logged here, and the result keeps the status with a null object.
            try {
                String resp = new BasicResponseHandler().handleResponse(response);
                resp = WBUtils.removeJavaScriptTags(resp);
                try {
                    jsonObject = new JSONObject(new JSONTokener(resp));
                } catch (Exception e) {
                    // The response may be an array; take its first object
                    JSONArray jArr = new JSONArray(resp);
                    jsonObject = jArr.optJSONObject(0);
                }

                AppLog.d(TAG, "Response Data: " + resp);
            } catch (Exception e) {
                AppLog.e(TAG, Log.getStackTraceString(e));
            }
            result = new HttpResult(jsonObject, responseCode);

        } catch (ConnectTimeoutException | SocketTimeoutException | UnknownHostException e) {
            result = new HttpResult(999);
        } catch (Exception e) {
            AppLog.e(TAG, Log.getStackTraceString(e));
        }

        return result;
    }

    /**
     * Invoke a HTTP DELETE request *
     */
    static public HttpResult doHttpDelete(String url, Map<String, String> fields, String token) {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);

        HttpResult result = null;
        int responseCode = 0;

        try {
            AppLog.d(TAG, "Request Url: " + url);
            HttpClient httpclient = new DefaultHttpClient(httpParams);
            // The delete request comes from WBHttpDelete, whose type accepts an entity, so fields
            // can travel in the body.
            WBHttpDelete webHttpDel = new WBHttpDelete(url);

            if (fields != null && fields.size() > 0) {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(fields.size());
                for (Map.Entry<String, String> entry : fields.entrySet()) {
                    AppLog.d(TAG, "request parameter: " + entry.getKey() + " " + entry.getValue());
                    nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
                webHttpDel
                        .setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
            }

            webHttpDel.setHeader(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded");
            // Unlike the other methods, this header is always set, so an empty token sends "Bearer
            // " with nothing after it.
            webHttpDel.setHeader("Authorization", "Bearer " + token);

            HttpResponse response = httpclient.execute(webHttpDel);
            responseCode = response.getStatusLine().getStatusCode();
            AppLog.d(TAG, "Response code: " + responseCode);
            // The body is discarded to release the connection, and then the client's connection
            // manager is shut down. The result carries only the status.
            if (response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
            httpclient.getConnectionManager().shutdown();
            // The cast picks the JSONObject constructor, because HttpResult also has a JSONArray
            // constructor that a bare null would match.
            result = new HttpResult((JSONObject) null, responseCode);

        } catch (ConnectTimeoutException | SocketTimeoutException | UnknownHostException e) {
            result = new HttpResult(999);
        } catch (Exception e) {
            AppLog.e(TAG, Log.getStackTraceString(e));
        }

        return result;
    }

    /**
     * Invoke a HTTP GET request expecting a JSON object *
     */
    static public HttpResult doHttpGet(String url, String token) {
        // Expects a JSON object body.
        return doHttpGet(url, token, false);
    }

    /**
     * Invoke a HTTP GET request; when json is true the response is parsed as a JSON array *
     */
    static public HttpResult doHttpGet(String url, String token, boolean json) {
        HttpParams httpParams = new BasicHttpParams();
        // The match is a substring test anywhere in the URL. Only this path gets the 40-second
        // read timeout; every other GET waits 20 seconds.
        if (url.contains("/wb/index.php/api/get_user_notification")) {
            HttpConnectionParams.setSoTimeout(httpParams, NOTIFICATION_SOCKET_TIMEOUT);
        } else {
            HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
        }
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);

        HttpResult result = null;

        try {
            AppLog.d(TAG, "Request Url: " + url);
            HttpClient httpclient = new DefaultHttpClient(httpParams);
            HttpGet httpget = new HttpGet(url);
            httpget.setHeader(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded");
            // The Bearer header is always sent, even for an empty token, and a null token becomes
            // the text "Bearer null".
            httpget.setHeader("Authorization", "Bearer " + token);

            HttpResponse response;
            response = httpclient.execute(httpget);

            int responseCode = response.getStatusLine().getStatusCode();
            // Only a 200 response has its body read. Any other code returns
            // HttpResult(responseCode) with no parsed body.
            if (responseCode == 200) {
                if (!json) {
                    JSONObject jsonObject = null;
                    try {
                        String resp = new BasicResponseHandler().handleResponse(response);
                        resp = WBUtils.removeJavaScriptTags(resp);
                        jsonObject = new JSONObject(new JSONTokener(resp));
                    } catch (Exception e) {
                        AppLog.e(TAG, Log.getStackTraceString(e));
                    }
                    // If the body is not a JSON object, the error is logged and the result carries
                    // the 200 with a null object.
                    result = new HttpResult(jsonObject, responseCode);
                } else {
                    JSONArray jsonArray = null;
                    try {
                        String resp = new BasicResponseHandler().handleResponse(response);
                        resp = WBUtils.removeJavaScriptTags(resp);
                        jsonArray = new JSONArray(new JSONTokener(resp));
                        AppLog.d(TAG, "Response Data: " + resp);
                    } catch (Exception e) {
                        AppLog.e(TAG, Log.getStackTraceString(e));
                    }
                    // json=true parses the whole body as an array. A body that is an object
                    // instead fails, and the array stays null.
                    result = new HttpResult(jsonArray, responseCode);
                }

            } else {
                result = new HttpResult(responseCode);
            }

        } catch (ConnectTimeoutException | SocketTimeoutException | UnknownHostException e) {
            result = new HttpResult(999);
        } catch (Exception e) {
            AppLog.e(TAG, Log.getStackTraceString(e));
        }

        return result;
    }

    /**
     * Reads the whole file into memory and sends it with the fields as a multipart request. This
     * path sets no HttpClient timeouts of its own.
     */
    static public HttpResult doHttpPost(String url, Map<String, String> fields, File file, String fileKey, String token) {
        HttpResult result = null;
        try {
            AppLog.d(TAG, "Request Url: " + url);
            byte[] content;
            // A missing or unreadable file throws here, and the generic catch makes the method
            // return null.
            FileInputStream fileStream = new FileInputStream(file);
            try {
                content = IOUtils.toByteArray(fileStream);
            } finally {
                fileStream.close();
            }


            String resp = null;
            int responseCode = 0;
            // The part arguments "file" and "image/png" are fixed, whatever the real type of the
            // file.
            byte[] buff = (new HttpMultipartRequest(url, fields, "file", fileKey, "image/png", content).send(token));
            // A non-null reply counts as success and is given status 200. A null reply leaves the
            // status at 0 and resp null.
            if (buff != null) {
                resp = new String(buff);
                responseCode = 200;
                AppLog.d(TAG, "Response Data: " + resp);
            }

            resp = WBUtils.removeJavaScriptTags(resp);
            JSONObject jsonObject = null;
            try {
                // Any parse failure, including one on a null reply, is logged here, and the result
                // keeps the status with a null object.
                jsonObject = new JSONObject(new JSONTokener(resp));
            } catch (Exception e) {
                AppLog.e(TAG, Log.getStackTraceString(e));
            }

            result = new HttpResult(jsonObject, responseCode);

        } catch (ConnectTimeoutException | SocketTimeoutException | UnknownHostException e) {
            result = new HttpResult(999);
        } catch (Exception e) {
            AppLog.e(TAG, Log.getStackTraceString(e));
        }

        return result;
    }

    /**
     * Streams the body of a GET to the file without an Authorization header and without checking
     * the status code. An error page would be saved just like content, and failures are only
     * logged, so the caller gets no signal.
     */
    static public void downloadFile(String url, File file) {

        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);


        try {
            AppLog.e(TAG, "Downloading : " + url);
            HttpClient client = new DefaultHttpClient(httpParams);
            HttpGet httpget = new HttpGet(url);
            httpget.setHeader(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded");
            HttpResponse response = client.execute(httpget);
            int responseCode = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            // Opening the stream truncates any existing file before the entity is checked. A
            // response with no entity therefore leaves an empty file.
            FileOutputStream outStream = new FileOutputStream(file);
            InputStream is = null;

            try {
                if (entity != null) {
                    long len = entity.getContentLength();
                    is = entity.getContent();

                    byte[] buf = new byte[1024];
                    int count;

                    // read returns -1 at end of stream, which ends the loop, and data is copied in
                    // chunks of up to 1024 bytes.
                    while ((count = is.read(buf)) > 0)
                        outStream.write(buf, 0, count);
                    outStream.close();
                }
            } finally {
                // The finally block closes the streams again when read or write throws. Closing
                // the file stream a second time after the close above has no further effect.
                outStream.close();
                if (is != null) {
                    is.close();
                }
            }
        } catch (Exception e) {
            // A failure partway through can leave a partly written file behind.
            AppLog.e(TAG, "Error downloading : " + url);
        }
    }
}
