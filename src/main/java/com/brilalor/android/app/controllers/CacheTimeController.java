/*
 * Fetches cache timestamps from the server and keeps them in a CacheTimeModel for later reads. The
 * network layer calls getUrl, getRequestType and getPostBody to build a request for the
 * FILTER_FETCH_CACHE_TIME filter, then passes the reply to handleData, which parses it into
 * mCacheTimeModel. getCacheTimeModel returns null until a reply with a data object has been
 * parsed.
 */
package com.brilalor.android.app.controllers;

import android.text.TextUtils;

import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.DataController.REQUEST_TAG;
import com.torvozo.corelibrary.core.network.NetworkResponse;
import com.brilalor.android.app.WBJsonDataController;
import com.brilalor.android.app.model.CacheTimeModel;
import com.brilalor.android.app.util.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheTimeController extends WBJsonDataController {

	public static final String FILTER_FETCH_CACHE_TIME = "filter_cache_time";
	public static final String TYPE_CACHE_TIME = "type_cache";
	/**
	 * Built when the controller is created, so a later change to AppConstants.URL_MAIN does not
	 * reach an existing instance.
	 */
	private String URL_FETCH_CACHE_TIME = AppConstants.URL_MAIN + "/wb/api/get_cache_time";

	private CacheTimeModel mCacheTimeModel = null;
	
	@Override
	public boolean handleData(NetworkResponse response) {
		super.handleData(response);
		// The response id is cast to CompositeKey, so requests must be issued with a CompositeKey
		// to reach the filter check.
		CompositeKey key = (CompositeKey) response.getResponseId();
		String responseString = response.getResponse();
		if (FILTER_FETCH_CACHE_TIME.equals(key.getFilter())) {
			parseCacheTimeFetched(responseString);
		}
		return true;
	}

	private void parseCacheTimeFetched(String responseString) {
		JSONObject jsonObject;
		JSONObject dataObject;
		try {
			if (!TextUtils.isEmpty(responseString)) {
				jsonObject = new JSONObject(responseString);
				// Without a data object, or with an empty response, the previous model is kept
				// unchanged.
				dataObject = jsonObject.optJSONObject("data");
				if(dataObject !=null){
					mCacheTimeModel = new CacheTimeModel();
					// optLong returns 0 for any missing key, so absent times become 0 rather than
					// failing.
					long mActionItemTime = dataObject.optLong("actionitem");
					long mTeamsTime = dataObject.optLong("teams");
					long mObjectivesTime = dataObject.optLong("objectives");
					long mMeetingsTime = dataObject.optLong("meetings");
					long mBadgeTime = dataObject.optLong("badge");
					long mNotificationTime = dataObject.optLong("notification");
					
					// The single actionitem time feeds the my-work, today and team-work entries
					// alike.
					mCacheTimeModel.setMyWorkTime(mActionItemTime);
					mCacheTimeModel.setTodayTime(mActionItemTime);
					mCacheTimeModel.setTeamWorkTime(mActionItemTime);
					
					mCacheTimeModel.setTeamsTime(mTeamsTime);
					
					mCacheTimeModel.setObjectivesTime(mObjectivesTime);
					mCacheTimeModel.setMeetingsTime(mMeetingsTime);
					mCacheTimeModel.setGiveBadgeTime(mBadgeTime);
					mCacheTimeModel.setNotificationTime(mNotificationTime);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getUrl(CompositeKey key) {
		String url = "";
		if (key != null) {
			if (FILTER_FETCH_CACHE_TIME.equals(key.getFilter())) {
				url = URL_FETCH_CACHE_TIME;
			}
		}
		return url;
	}

	@Override
	public REQUEST_TAG getRequestTag() {
		return REQUEST_TAG.CACHE_TIME;
	}

	@Override
	public int getRequestType(CompositeKey key) {
		int type = -1;
		// Type 0 is returned for the cache-time filter and -1 for any other filter.
		if (FILTER_FETCH_CACHE_TIME.equals(key.getFilter())) {
			type = 0;
		}
		return type;
	}

	@Override
	public Object getPostBody(CompositeKey key) {
		return null;
	}
	
	public CacheTimeModel getCacheTimeModel(){
		return this.mCacheTimeModel;
	}

}
