package com.brilalor.android.app.teamwork;

import android.text.TextUtils;

import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.DataController;
import com.torvozo.corelibrary.core.network.NetworkResponse;
import com.brilalor.android.app.WBJsonDataController;
import com.brilalor.android.app.model.Badge;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.JsonParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the badge catalogue ({"data":[{badgeId,badgeImage,badgeName}]}) and keeps the last
 * parsed list for getBadges(). The response is cached, so the first fetch of a screen may be
 * answered from the cache file.
 */
public class BadgeController extends WBJsonDataController {

    public static final String TYPE_BADGE = "type_badge";

    public static final String FILTER_FETCH_BADGE = "fetch_badge";

    private static final String KEY_FILENAME = "zbadges";

    /**
     * Fixed from URL_MAIN when the controller is created.
     */
    private String URL_FETCH_BADGES = AppConstants.URL_MAIN + "/wb/index.php/api/badges";

    private List<Badge> mBadges;

    @Override
    public boolean handleData(NetworkResponse networkResponse) {
        super.handleData(networkResponse);
        CompositeKey key = (CompositeKey) networkResponse.getResponseId();
        String response = networkResponse.getResponse();
        if (FILTER_FETCH_BADGE.equals(key.getFilter())) {
            parseBadgesFetched(response);
        }
        return true;
    }

    /**
     * An empty body or one that is not JSON leaves the previous list in place.
     */
    private void parseBadgesFetched(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                mBadges = JsonParser.parseBadges(new JSONObject(response));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<Badge> getBadges() {
        return mBadges;
    }

    @Override
    public String getUrl(CompositeKey key) {
        String url = "";
        if (key != null) {
            if (FILTER_FETCH_BADGE.equals(key.getFilter())) {
                url = URL_FETCH_BADGES;
            }
        }
        return url;
    }

    @Override
    public int getRequestType(CompositeKey key) {
        int type = -1;
        if (FILTER_FETCH_BADGE.equals(key.getFilter())) {
            type = 0;
        }
        return type;
    }

    @Override
    public Object getPostBody(CompositeKey key) {
        return null;
    }

    @Override
    public DataController.REQUEST_TAG getRequestTag() {
        return null;
    }

    @Override
    public String getCacheFileName() {
        if (mCompositeKey != null && FILTER_FETCH_BADGE.equals(mCompositeKey.getFilter())) {
            return KEY_FILENAME;
        }
        return null;
    }
}
