/*
 * Deletes notifications on the server by posting their ids. A caller puts a list of Notification
 * objects under KEY_NOTIFICATION_LIST in the page parameters and uses the "default" filter;
 * getUrl, getRequestType and getPostBody then build the delete request, and handleData does no
 * parsing of its own beyond the superclass call.
 */
package com.brilalor.android.app.controllers;

import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.DataController.REQUEST_TAG;
import com.torvozo.corelibrary.core.network.NetworkResponse;
import com.brilalor.android.app.WBJsonDataController;
import com.brilalor.android.app.model.Notification;
import com.brilalor.android.app.util.AppConstants;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationController extends WBJsonDataController {

    public static final String KEY_NOTIFICATION_LIST = "notification_list";
    /**
     * Resolved from AppConstants.URL_MAIN when the controller is created, so a later host change
     * does not reach an existing instance.
     */
    private String URL_DELETE_NOTIFICATIONS = AppConstants.URL_MAIN + "/wb/api/v2/activity/delete_notification";

    @Override
    public boolean handleData(NetworkResponse response) {
        super.handleData(response);
        response.getResponseId();
        response.getResponse();
        return true;
    }

    @Override
    public String getUrl(CompositeKey key) {
        String url = "";
        if (key != null) {
            if ("default".equals(key.getFilter())) {
                url = URL_DELETE_NOTIFICATIONS;
            }
        }
        return url;
    }

    @Override
    public int getRequestType(CompositeKey key) {
        int type = -1;
        if ("default".equals(key.getFilter())) {
            // Request type 3 is used for the delete; other filters get -1.
            type = 3;
        }
        return type;
    }

    @Override
    public REQUEST_TAG getRequestTag() {
        return null;
    }

    @Override
    public Object getPostBody(CompositeKey key) {
        JSONObject requestJSONObject = null;
        if ("default".equals(key.getFilter())) {
            requestJSONObject = new JSONObject();
            try {
                JSONArray idsJSONArray = new JSONArray();
                List<Notification> notifications = (List<Notification>) mPageParams.get(KEY_NOTIFICATION_LIST);
                // A missing list still sends an empty ids array, giving {"ids":[]}.
                if (notifications != null) {
                    for (int i = 0; i < notifications.size(); i++) {
                        // Only each notification's id is sent, in list order.
                        idsJSONArray.put(notifications.get(i).getId());
                    }
                }
                requestJSONObject.put("ids", idsJSONArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return requestJSONObject;
    }
}
