/*
 * Builds the search request URL for four search filters and turns the JSON reply into a list of
 * GlobalSearchModel rows. Each request is described by a CompositeKey whose filter picks one of
 * four URL templates in getUrl. The reply for the same filter goes to handleData, which rebuilds
 * mSearchList, and getSearchList exposes that list. The four filter constants must appear in
 * getUrl, handleData and getRequestType alike. A filter left out of one of them gives an empty
 * URL, an ignored reply or a request type of -1.
 */
package com.brilalor.android.app.search;

import android.text.TextUtils;

import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.DataController;
import com.torvozo.corelibrary.core.network.NetworkResponse;
import com.brilalor.android.app.WBJsonDataController;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.util.AppConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalSearchController extends WBJsonDataController {

    public static final String FILTER_GLOBAL_SEARCH = "fetch_global_search";
    public static final String FILTER_SEARCH_OBJECTIVE = "objective_search";
    public static final String FILTER_SEARCH_AI = "ai_search";
    public static final String FILTER_SEARCH_MEETING = "meeting_search";
    public static final String KEY_SEARCH_STRING = "search_str";
    /**
     * Holds the last parsed results. It is null until a reply for one of the four filters arrives,
     * and each such reply replaces it with a new list instead of adding to it.
     */
    private ArrayList<WBBaseEntry> mSearchList = null;
    /**
     * Each template has one %s for the URL-encoded query. The objective, AI and meeting variants
     * differ only by their type parameter (2, 1 and 3), while the global one sends no type.
     */
    private String URL_GLOBAL_SEARCH = AppConstants.URL_MAIN + "/wb/api/v2/wbsearch/search?q=%s";
    private String URL_OBJECTIVE_SEARCH = AppConstants.URL_MAIN + "/wb/api/v2/wbsearch/search?q=%s&type=2";
    private String URL_AI_SEARCH = AppConstants.URL_MAIN + "/wb/api/v2/wbsearch/search?q=%s&type=1";
    private String URL_MEETING_SEARCH = AppConstants.URL_MAIN + "/wb/api/v2/wbsearch/search?q=%s&type=3";

    public ArrayList<WBBaseEntry> getSearchList() {
        return mSearchList;
    }

    /**
     * Synchronized so that two replies cannot fill mSearchList at the same time. Replies with any
     * other filter are ignored, and true is returned in every case.
     */
    @Override
    public synchronized boolean handleData(NetworkResponse response) {
        CompositeKey compositeKey = (CompositeKey) response.getResponseId();
        String responseStr = response.getResponse();

        if (FILTER_GLOBAL_SEARCH.equals(compositeKey.getFilter()) || FILTER_SEARCH_OBJECTIVE.equals(compositeKey.getFilter()) || FILTER_SEARCH_AI.equals(compositeKey.getFilter()) || FILTER_SEARCH_MEETING.equals(compositeKey.getFilter())) {
            // Because the list is replaced before parsing, a reply with no items or one that fails
            // to parse leaves an empty or partly filled list, never the previous results.
            mSearchList = new ArrayList<WBBaseEntry>();
            parseSearchResult(responseStr);
        }
        return true;
    }

    private void parseSearchResult(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                // The items sit two levels down, as {"data":{"data":{"search_items":[...]}}}. A
                // missing level or an empty array adds nothing to the list.
                jsonObject = jsonObject.optJSONObject("data");
                if ((jsonObject != null)) {
                    jsonObject = jsonObject.optJSONObject("data");
                    if (jsonObject != null) {
                        JSONArray ar = jsonObject.optJSONArray("search_items");
                        if ((ar != null) && (ar.length() > 0)) {
                            for (int i = 0; i < ar.length(); i++) {
                                GlobalSearchModel model = new GlobalSearchModel();
                                JSONObject jobj = ar.optJSONObject(i);
                                // optString and optInt do not throw on missing keys. Absent
                                // strings become empty and absent ints become 0, so an item with
                                // few fields still yields a model.
                                String objectId = jobj.optString("id");
                                String type = jobj.optString("_type");
                                String value = jobj.optString("value");
                                String name = jobj.optString("name");
                                String label = jobj.optString("label");
                                String subType = jobj.optString("subType");
                                String subId = jobj.optString("subTypeId");
                                String meetingType = jobj.optString("meeting_type");
                                int decision = jobj.optInt("decision");
                                int parentType = jobj.optInt("parent");
                                model.setObjectId(objectId);
                                model.setType(type);
                                model.setValue(value);
                                model.setName(name);
                                model.setLabel(label);
                                model.setSubType(subType);
                                model.setSubTypeId(subId);
                                model.setDecision(decision);
                                model.setParent(parentType);
                                model.setMeetingType(meetingType);
                                // Each row is marked with the GLOBAL_SEARCH row type, stored as
                                // its ordinal.
                                model.setRowType(WBBaseEntry.RowType.GLOBAL_SEARCH.ordinal());
                                mSearchList.add(model);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e1) {
            // Errors are only logged, and any items parsed before the failure stay in mSearchList.
            e1.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the raw query from mPageParams under KEY_SEARCH_STRING, URL-encodes it as UTF-8 and
     * fills the template chosen by the filter. For example, the query "q a" with FILTER_SEARCH_AI
     * gives URL_MAIN + "/wb/api/v2/wbsearch/search?q=q+a&type=1". A null key or an unknown filter
     * returns an empty string.
     */
    @Override
    public String getUrl(CompositeKey cKey) {
        String url = "";
        if (cKey != null) {
            String searchKey = (String) mPageParams.get(KEY_SEARCH_STRING);
            if (FILTER_GLOBAL_SEARCH.equals(cKey.getFilter())) {
                try {
                    searchKey = URLEncoder.encode(searchKey, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                url = String.format(URL_GLOBAL_SEARCH, searchKey);
            } else if (FILTER_SEARCH_AI.equals(cKey.getFilter())) {
                try {
                    searchKey = URLEncoder.encode(searchKey, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                url = String.format(URL_AI_SEARCH, searchKey);
            } else if (FILTER_SEARCH_MEETING.equals(cKey.getFilter())) {
                try {
                    searchKey = URLEncoder.encode(searchKey, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                url = String.format(URL_MEETING_SEARCH, searchKey);
            } else if (FILTER_SEARCH_OBJECTIVE.equals(cKey.getFilter())) {
                try {
                    searchKey = URLEncoder.encode(searchKey, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                url = String.format(URL_OBJECTIVE_SEARCH, searchKey);
            }
        }
        return url;
    }

    @Override
    public DataController.REQUEST_TAG getRequestTag() {
        return DataController.REQUEST_TAG.SEARCH_OBJ;
    }

    @Override
    public int getRequestType(CompositeKey compositeKey) {
        // Returns 0 for the same four filters that getUrl and handleData accept, and -1 for any
        // other filter.
        if (FILTER_GLOBAL_SEARCH.equals(compositeKey.getFilter()) || FILTER_SEARCH_OBJECTIVE.equals(compositeKey.getFilter()) || FILTER_SEARCH_MEETING.equals(compositeKey.getFilter()) || FILTER_SEARCH_AI.equals(compositeKey.getFilter())) {
            return 0;
        }
        return -1;
    }

    /**
     * No request carries a body, because the query travels only in the URL.
     */
    @Override
    public Object getPostBody(CompositeKey compositeKey) {
        return null;
    }
}
