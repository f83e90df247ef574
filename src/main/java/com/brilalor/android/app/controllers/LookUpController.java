/*
 * Finds which regional server, US or EU, holds a user's account by posting the email to each
 * region's lookUp endpoint. The caller sets KEY_EMAIL_ADDRESS in the page parameters, getPostBody
 * wraps it in a login request, and handleData reads the region code from the reply. A matching
 * code stores the region host in shared preferences and AppConstants.URL_MAIN, while a code of NF
 * sets that region's not-found flag, which callers read through isUserUSNotFound and
 * isUserEUNotFound.
 */
package com.brilalor.android.app.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.DataController.REQUEST_TAG;
import com.torvozo.corelibrary.core.network.JsonDataController;
import com.torvozo.corelibrary.core.network.NetworkResponse;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.util.AppConstants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LookUpController extends JsonDataController {

	public static final String FILTER_LOOK_UP_US = "filter_look_up_us";
	public static final String FILTER_LOOK_UP_EU = "filter_look_up_eu";
	public static final String KEY_EMAIL_ADDRESS = "email_address";

	public static final String TYPE_LOOK_UP = "type_lookup";
	/**
	 * Both lookup URLs use the fixed regional hosts rather than URL_MAIN, so they stay the same
	 * when the main host is switched.
	 */
	private String URL_LOOK_UP_US = AppConstants.HOST_US + "/wb/brilalor/lookUp";
	private String URL_LOOK_UP_EU = AppConstants.HOST_EU + "/wb/brilalor/lookUp";

	public static final String KEY_REGION_US = "US";
	public static final String KEY_REGION_EU = "EU";

	/*Checks if user is not found in US or EU*/
	private boolean userUSNotFound;
	private boolean userEUNotFound;

	@Override
	public boolean handleData(NetworkResponse response) {
		super.handleData(response);
		CompositeKey key = (CompositeKey) response.getResponseId();
		String responseString = response.getResponse();
		if (FILTER_LOOK_UP_US.equals(key.getFilter())) {
			// Each region's flag is cleared before parsing so any reply other than NF leaves it
			// false; the other region's flag is untouched.
			userUSNotFound = false;
			parseLookUp(responseString, KEY_REGION_US);
		} else if (FILTER_LOOK_UP_EU.equals(key.getFilter())) {
			userEUNotFound = false;
			parseLookUp(responseString, KEY_REGION_EU);
		}
		return true;
	}

	private void parseLookUp(String responseString, String region) {
		JSONObject jsonObject;
		try {
			if (!TextUtils.isEmpty(responseString)) {
				jsonObject = new JSONObject(responseString);
				String regionCode = jsonObject.optString("region");

				// The chosen host is stored under pref_url_main in the private preferences file as
				// well as in AppConstants.URL_MAIN.
				SharedPreferences settings = BrilaLorApplication.getContext()
										.getSharedPreferences("com.brilalor.android.app.PREFERENCE_BRILALOR", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				if(region.equals(KEY_REGION_US)){
					// A region code other than the requested region or NF changes nothing, so an
					// EU reply to the US lookup leaves the host and the US flag as they were.
					if(regionCode.equalsIgnoreCase(KEY_REGION_US)){
						String url = AppConstants.HOST_US;
						editor.putString("pref_url_main", url);
						editor.apply();
						AppConstants.URL_MAIN = url;
						AppConstants.changeHostURL();
					} else if(regionCode.equalsIgnoreCase("NF")) {
						userUSNotFound = true;
					}
				} else if(region.equals(KEY_REGION_EU)){
					if(regionCode.equalsIgnoreCase(KEY_REGION_EU)){
						String url = AppConstants.HOST_EU;
						editor.putString("pref_url_main", url);
						editor.apply();
						AppConstants.URL_MAIN = url;
						AppConstants.changeHostURL();
					} else if(regionCode.equalsIgnoreCase("NF")) {
						userEUNotFound = true;
					}
				}
			}
		} catch (JSONException e) {
			// Parse failures are only printed, so the host and flags keep the values they had
			// before parsing began.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getUrl(CompositeKey key) {
		String url = "";
		if (key != null) {
			if (FILTER_LOOK_UP_US.equals(key.getFilter())) {
				url = URL_LOOK_UP_US;
			} else if (FILTER_LOOK_UP_EU.equals(key.getFilter())) {
				url = URL_LOOK_UP_EU;
			}
		}
		return url;
	}

	@Override
	public int getRequestType(CompositeKey key) {
		int type = -1;
		if (FILTER_LOOK_UP_US.equals(key.getFilter()) || FILTER_LOOK_UP_EU.equals(key.getFilter())) {
			// Both lookups use request type 1; any other filter gets -1.
			type = 1;
		}
		return type;
	}
	@Override
	public HashMap<String, String> getHeaderParams(CompositeKey key){
		HashMap<String, String> headers = new HashMap<>();
		headers.put("Content-Type", "application/json");
		return headers;
	}

	@Override
	public REQUEST_TAG getRequestTag() {
		return null;
	}

	@Override
	public Object getPostBody(CompositeKey key) {
		JSONObject jsonObject = null;
		if (FILTER_LOOK_UP_US.equals(key.getFilter()) || FILTER_LOOK_UP_EU.equals(key.getFilter())) {
			jsonObject = new JSONObject();
			try {
			jsonObject.put("type","login");
			JSONObject bodyJsonObject = new JSONObject();
			// The email is read from mPageParams, so it must be set before the body is built; the
			// result looks like {"type":"login","body":{"x-wobo-user":email}}.
			bodyJsonObject.put("x-wobo-user", (String) mPageParams.get(KEY_EMAIL_ADDRESS));
			jsonObject.put("body",bodyJsonObject);
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		// Null is returned for any filter other than the two lookups.
		return jsonObject;
	}

	public boolean isUserUSNotFound(){
		return userUSNotFound;
	}

	public boolean isUserEUNotFound(){
		return userEUNotFound;
	}

}
