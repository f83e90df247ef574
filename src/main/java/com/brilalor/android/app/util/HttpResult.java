package com.brilalor.android.app.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Outcome of one HttpUtils call: the HTTP status (999 for a timeout or an unknown host) and the
 * parsed body, either an object or an array. The body may be null.
 */
public class HttpResult {

    private int responseCode;
    private JSONObject resultJsonObject;
    private JSONArray resultJsonArrayObject;

    public HttpResult(JSONObject resultJsonObject, int responseCode) {
        this.resultJsonObject = resultJsonObject;
        this.responseCode = responseCode;
    }

    public HttpResult(JSONArray resultJsonArrayObject, int responseCode) {
        this.resultJsonArrayObject = resultJsonArrayObject;
        this.responseCode = responseCode;
    }

    public HttpResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public JSONObject getResultJsonObject() {
        return resultJsonObject;
    }

    public JSONArray getResultJsonArrayObject() {
        return resultJsonArrayObject;
    }
}
