/*
 * Loads today's action items in the background, parses them and writes them to the app database.
 * Then, on the main thread, it hands them to the fragment or, when there is none, to the context,
 * and sends a status code. Parsing and storing happen in doInBackground before the status code is
 * checked, so myActionItems can be set even on a non-200 reply. Only the 200 branch passes the
 * items on. The token is read through the given context from a named preference file.
 */
package com.brilalor.android.app.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.MyActionItemsAware;
import com.brilalor.android.app.model.MyActionItem;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;
import com.brilalor.android.app.util.JsonParser;

import java.util.List;

public class TodayTask extends AsyncTask<Void, Void, Void> {
	
	private Context context;
	private Fragment fragment;
	private Handler handler;
	private HttpResult httpResult;
	private List<MyActionItem> myActionItems;

	public TodayTask(Fragment fragment, Context context, Handler handler) {
		this.context = context;
		this.fragment = fragment;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Reads the token from an explicitly named private preference file rather than through the
		// application helper used by the other tasks.
		String authToken = context.getSharedPreferences("com.brilalor.android.app.PREFERENCE_BRILALOR", Context.MODE_PRIVATE).getString("auth_token", "");
		httpResult = HttpUtils.doHttpGet(AppConstants.URL_TODAY, authToken);
		 if (httpResult != null) {
			 // Runs for every non-null result whatever its status code, and the parser receives
			 // whatever JSON object the result holds, which may be null.
			 myActionItems = JsonParser.parseNewMyWorkActionItems(httpResult.getResultJsonObject());
			 // Only a non-null list is written, so a failed parse leaves the stored data as it
			 // was.
			 if(myActionItems != null)
			     BrilaLorApplication.wbDB.createTodayData(myActionItems);
	     }
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (httpResult != null) {
			if (httpResult.getResponseCode() == 200) {
				if (httpResult.getResultJsonObject() == null) {
					handler.sendEmptyMessage(203);
				} else {
					SharedPreferences sharedPreferences = context.getSharedPreferences(
							"com.brilalor.android.app.PREFERENCE_BRILALOR",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
					prefsEditor.commit();
					if(myActionItems != null) {
					    // The fragment takes priority. When it is null, the context must implement
					    // MyActionItemsAware or the cast throws ClassCastException.
					    if(fragment != null)
						    ((MyActionItemsAware) fragment).setMyActionItems(myActionItems);
					    else
					    	((MyActionItemsAware) context).setMyActionItems(myActionItems);
						handler.sendEmptyMessage(690);
					}
					else{
						handler.sendEmptyMessage(691);
					}
				}
			} else if (httpResult.getResponseCode() ==  204) {
				handler.sendEmptyMessage(692);
		    } else if (httpResult.getResponseCode() == 400) {
				handler.sendEmptyMessage(691);
			}else if (httpResult.getResponseCode() == 401) {
				// 401 maps to 205, the same code TeamListTask uses for that status.
				handler.sendEmptyMessage(205);
			} else if (httpResult.getResponseCode() == 999) {
				handler.sendEmptyMessage(202);
			} else {
				// Other error cases
				handler.sendEmptyMessage(201);
			}
		} else {
			// Other error cases
			handler.sendEmptyMessage(201);
		}
		super.onPostExecute(result);
	}	
}
