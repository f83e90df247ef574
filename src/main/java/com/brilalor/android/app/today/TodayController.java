/*
 * Builds the requests for the Today screen and parses their responses. getUrl, getRequestType,
 * getPostBody and getCacheFileName each branch on the composite key's filter and read their inputs
 * from mPageParams, so callers must store the date, action item id, status, due date or remind
 * time there before the request runs. handleData routes each response by the same filter. Only a
 * fetch-today response changes state: it is parsed into a new TodayModel holding action items and
 * meetings, which getTodayModel then returns.
 */
package com.brilalor.android.app.today;

import android.text.TextUtils;

import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.DataController.REQUEST_TAG;
import com.torvozo.corelibrary.core.network.NetworkResponse;
import com.brilalor.android.app.WBJsonDataController;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBBaseEntry.RowType;
import com.brilalor.android.app.meeting.Meeting;
import com.brilalor.android.app.model.MyActionItem;
import com.brilalor.android.app.model.MyWorkStream;
import com.brilalor.android.app.model.Owner;
import com.brilalor.android.app.model.OwnerProfile;
import com.brilalor.android.app.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayController extends WBJsonDataController {
	
	/**
	 * Keys under which callers place request inputs in mPageParams.
	 */
	public static final String KEY_DATE="date";
	public static final String KEY_STATUS_TYPE="status_type";
	public static final String KEY_DUE_DATE="due_date";
	public static final String KEY_REMIND_TIME="remind_time";
	public static final String KEY_ACTION_ITEM_ID="action_item_id";
	
	/**
	 * Filter values that select both how a request is built and how its response is handled.
	 */
	public static final String FILTER_FETCH_TODAY="fetch_today";
	public static final String FILTER_CHANGE_ACTION_ITEM_STATUS="change_action_item_status";
	public static final String FILTER_CHANGE_ACTION_ITEM_DUE_DATE="change_action_item_due_date";
	public static final String FILTER_SEND_ACTION_ITEM_REMIND_TIME="send_action_item_remind_time";
	public static final String FILTER_DELETE_ACTION_ITEM="delete_action_item";

	/**
	 * Prefix of the cache name for a day's fetch; the requested date is appended to it.
	 */
	public static final String KEY_FILENAME_TODAY="td";
	
	/**
	 * The %s placeholders are filled by getUrl from mPageParams.
	 */
	private String	URL_FETCH_TODAY=AppConstants.URL_MAIN+"/wb/index.php/api/today_ai?date=%s";
	private String URL_CHANGE_AI_STATUS=AppConstants.URL_MAIN+	"/wb/index.php/api/ai_update_state/%s";
	private String URL_CHANGE_AI_DUE_DATE=AppConstants.URL_MAIN+"/wb/api/v2/activity/updateAiDueDate";
	private String URL_SEND_AI_REMIND_TIME=	AppConstants.URL_MAIN+"/wb/api/v2/activity/updateAiRemindMe";
	private String URL_DELETE_AI=AppConstants.URL_MAIN+"/wb/api/v2/activity/deleteai/%s";
	
	/**
	 * Null until the first successful parse; each later one replaces it rather than merging.
	 */
	private TodayModel mTodayModel;
	public static final String TYPE_TODAY = "type_today";
	
	/**
	 * Calls super first, then dispatches on the filter; it returns true whatever the filter or
	 * content.
	 */
	@Override
	public boolean handleData(NetworkResponse networkResponse) {
		super.handleData(networkResponse);
	  	CompositeKey compositeKey =(CompositeKey) networkResponse.getResponseId();
	  	
		String jsonString = networkResponse.getResponse();
		
		if(FILTER_FETCH_TODAY.equals(compositeKey.getFilter())){
			// After quick day changes an earlier day's answer may come last: it is filed under its
			// day but leaves the model to the day now asked for.
			String answeredCacheName = getAnsweredCacheName();
			// A null answered name counts as belonging to the current day.
			if(answeredCacheName == null || answeredCacheName.equals(getCacheFileName())){
				parseTodayFetched(jsonString);
			}
		}
		else if(FILTER_CHANGE_ACTION_ITEM_STATUS.equals(compositeKey.getFilter())){
			parseAIStatusChanged(jsonString);
		}
		else if(FILTER_CHANGE_ACTION_ITEM_DUE_DATE.equals(compositeKey.getFilter())){
			parseAIDueDateChanged(jsonString);
		}
		else if(FILTER_SEND_ACTION_ITEM_REMIND_TIME.equals(compositeKey.getFilter())){
			parseAIRemindTimeSent(jsonString);
		}
		else if(FILTER_DELETE_ACTION_ITEM.equals(compositeKey.getFilter())){
			parseAIDeleted(jsonString);
		}
		return true;
	}


	private void parseAIDeleted(String jsonString) {
		
	}


	private void parseAIRemindTimeSent(String jsonString) {
		
	}


	private void parseAIDueDateChanged(String jsonString) {
		
	}


	private void parseAIStatusChanged(String jsonString) {
		
	}


	/**
	 * An empty string or a response without a "data" object leaves the previous model untouched.
	 * Otherwise the new model is installed before its lists are parsed, so an exception part-way,
	 * such as NumberFormatException from a non-numeric field, leaves a model with lists missing.
	 */
	private void parseTodayFetched(String jsonString) {
		try{
			if (!TextUtils.isEmpty(jsonString)) {
				JSONObject dataParentObject=new JSONObject(jsonString);
				JSONObject dataObject = dataParentObject.optJSONObject("data");
				
				if(dataObject!=null){
					mTodayModel=new TodayModel();
					
					JSONArray actionItemJsonArray = dataObject.optJSONArray("actionItem");
					List<WBBaseEntry> actionItemList = null;
					// A missing or empty array yields a null list rather than an empty one.
					if (actionItemJsonArray != null
							&& actionItemJsonArray.length() > 0) {
						actionItemList = parseActionItems(actionItemJsonArray);
					}
					mTodayModel.setActionItemList(actionItemList);
					
					JSONArray meetingItemJsonArray = dataObject.optJSONArray("meetings");
					List<WBBaseEntry> meetingItemList = null;
					if (meetingItemJsonArray != null
							&& meetingItemJsonArray.length() > 0) {
						meetingItemList = parseMeetingItems(meetingItemJsonArray);
					}
					mTodayModel.setMeetingItemList(meetingItemList);
				}
				
			}
		}
		catch(JSONException e){
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Each element becomes a Meeting row; optString gives "" for absent fields. A non-object
	 * element makes optJSONObject return null, and the resulting exception aborts the whole parse
	 * through the catch in parseTodayFetched.
	 */
	private List<WBBaseEntry> parseMeetingItems(JSONArray meetingItemJsonArray) {
		List<WBBaseEntry> actionItemList = new ArrayList<WBBaseEntry>();
		int length = meetingItemJsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject meetingItemJsonObject = meetingItemJsonArray
					.optJSONObject(i);
			Meeting meetingItem = new Meeting();

			String objectId = meetingItemJsonObject.optString("id");
			String type = meetingItemJsonObject.optString("type");
			String interval = meetingItemJsonObject.optString("interval");
			String name = meetingItemJsonObject.optString("name");
			String location = meetingItemJsonObject.optString("location");
			String meetingDatetime = meetingItemJsonObject.optString("meeting_datetime");
			
			meetingItem.setObjectId(objectId);
			meetingItem.setType(type);
			meetingItem.setInterval(interval);
			meetingItem.setName(name);
			meetingItem.setLocation(location);
			meetingItem.setMeetingDatetime(meetingDatetime);
			
			meetingItem.setShowDivider(false);
			meetingItem.setRowType(RowType.TODAY_MEETING_LIST_CONTENT
					.ordinal());
			actionItemList.add(meetingItem);
		}
		return actionItemList;
	}
	/**
	 * Numeric fields arrive as strings and are set only when non-empty and not the literal "null",
	 * which optString returns for JSON null. For example "due_date":"1500" sets 1500L, while
	 * "null" leaves the item's default.
	 */
	private List<WBBaseEntry> parseActionItems(JSONArray actionItemJsonArray) {
		List<WBBaseEntry> actionItemList = new ArrayList<WBBaseEntry>();
		int length = actionItemJsonArray.length();
		for (int i = 0; i < length; i++) {
			MyActionItem actionItem = new MyActionItem();
			actionItem.setRowType(RowType.TODAY_ACTION_ITEM
					.ordinal());
			JSONObject actionItemJsonObject = actionItemJsonArray
					.optJSONObject(i);

			String objectId = actionItemJsonObject.optString("id");
			String description = actionItemJsonObject.optString("description");
			String createdAt = actionItemJsonObject.optString("create_at");
			String dueDate = actionItemJsonObject.optString("due_date");
			String priority = actionItemJsonObject.optString("priority");
			String rag = actionItemJsonObject.optString("rag");
			String state = actionItemJsonObject.optString("state");
			String teamName = actionItemJsonObject.optString("teamName");
			int totalAttachments = actionItemJsonObject.optInt(
					"totalAttachments");
			int totalComments = actionItemJsonObject.optInt("totalComments");

			actionItem.setObjectId(objectId);
			actionItem.setDescription(description);

			if (!TextUtils.isEmpty(createdAt) && !"null".equals(createdAt)) {
				actionItem.setCreatedAt(Long.parseLong(createdAt));
			}
			if (!TextUtils.isEmpty(dueDate) && !"null".equals(dueDate)) {
				actionItem.setDueDate(Long.parseLong(dueDate));
			}
			if (!TextUtils.isEmpty(priority) && !"null".equals(priority)) {
				actionItem.setPriority(Integer.parseInt(priority));
			}
			if (!TextUtils.isEmpty(rag) && !"null".equals(rag)) {
				actionItem.setRag(Integer.parseInt(rag));
			}
			if (!TextUtils.isEmpty(state) && !"null".equals(state)) {
				actionItem.setState(Integer.parseInt(state));
			}
			actionItem.setTotalAttachments(totalAttachments);
			actionItem.setTotalComments(totalComments);
			actionItem.setTeamName(teamName);
			
			JSONObject workStreamJsonObject = actionItemJsonObject
					.optJSONObject("ws");
			// A work stream object is always attached, even when "ws" is absent, in which case its
			// id and name stay unset.
			MyWorkStream workStream = new MyWorkStream();
			if (workStreamJsonObject != null) {
				String workStreamObjectId = workStreamJsonObject
						.optString("id");
				String workStreamName = workStreamJsonObject
						.optString("name");
				workStream.setObjectId(workStreamObjectId);
				workStream.setName(workStreamName);
			}
			actionItem.setWorkStream(workStream);
			
			JSONObject ownerObject  = actionItemJsonObject
					.optJSONObject("owner");
			// The owner is likewise always attached; profile names are filled only when "profile"
			// exists.
			Owner owner=new Owner();
			if(ownerObject!=null){
				String ownerId=ownerObject.optString("id");
				String email=ownerObject.optString("email");
				
				JSONObject ownerProfileJsonObject = ownerObject.optJSONObject("profile");
				OwnerProfile ownerProfile = new OwnerProfile();
				if(ownerProfileJsonObject!=null){
					String firstName=ownerProfileJsonObject.optString("first_name");
					String lastName=ownerProfileJsonObject.optString("last_name");
					ownerProfile.setFirstName(firstName);
					ownerProfile.setLastName(lastName);
				}
				
				owner.setOwnerProfile(ownerProfile);
				owner.setObjectId(ownerId);
				owner.setEmail(email);
			}
			
			actionItem.setOwner(owner);
			actionItemList.add(actionItem);
		}
		return actionItemList;
	}


	/**
	 * Returns "" for a null key or an unknown filter. Fetch needs KEY_DATE, and status change and
	 * delete need KEY_ACTION_ITEM_ID; the due-date and remind-time URLs take their inputs from the
	 * body instead.
	 */
	@Override
	public String getUrl(CompositeKey compositeKey) {
		String url="";
		if(compositeKey!=null){
			if(FILTER_FETCH_TODAY.equals(compositeKey.getFilter())){
				String date=(String)mPageParams.get(KEY_DATE);
				url = String.format(URL_FETCH_TODAY,date);
			}
			else if(FILTER_CHANGE_ACTION_ITEM_STATUS.equals(compositeKey.getFilter())){
				String actionItemId=(String)mPageParams.get(KEY_ACTION_ITEM_ID);
				url = String.format(URL_CHANGE_AI_STATUS,actionItemId);
			}
			else if(FILTER_CHANGE_ACTION_ITEM_DUE_DATE.equals(compositeKey.getFilter())){
				url = URL_CHANGE_AI_DUE_DATE;
			}
			else if(FILTER_SEND_ACTION_ITEM_REMIND_TIME.equals(compositeKey.getFilter())){
				url = URL_SEND_AI_REMIND_TIME;
			}
			else if(FILTER_DELETE_ACTION_ITEM.equals(compositeKey.getFilter())){
				String actionItemId=(String)mPageParams.get(KEY_ACTION_ITEM_ID);
				url = String.format(URL_DELETE_AI,actionItemId);
			}
		}
		return url;
	}

	@Override
	public REQUEST_TAG getRequestTag() {
		return REQUEST_TAG.TODAY;
	}
		
	/**
	 * Maps each filter to a type code: fetch 0, due date and remind time 1, status 2, delete 3,
	 * and -1 for anything else. getCacheFileName depends on fetch being 0.
	 */
	@Override
	public int getRequestType(CompositeKey compositeKey) {
		int requestType = -1;
		if(FILTER_FETCH_TODAY.equals(compositeKey.getFilter())){
			requestType=0;
		}
		else if(FILTER_CHANGE_ACTION_ITEM_STATUS.equals(compositeKey.getFilter())){
			requestType=2;
		}
		else if(FILTER_CHANGE_ACTION_ITEM_DUE_DATE.equals(compositeKey.getFilter())){
			requestType=1;
		}
		else if(FILTER_SEND_ACTION_ITEM_REMIND_TIME.equals(compositeKey.getFilter())){
			requestType=1;
		}
		else if(FILTER_DELETE_ACTION_ITEM.equals(compositeKey.getFilter())){
			requestType=3;
		}
		return requestType;
	}

	/**
	 * Returns null for fetch and delete. A status change sends {"state": n} and needs an Integer
	 * under KEY_STATUS_TYPE; due date sends "aid" and "dueDate", and remind time sends "aid" and
	 * "dateAndTime".
	 */
	@Override
	public Object getPostBody(CompositeKey compositeKey) {

		JSONObject requestBody=null;
		if(FILTER_CHANGE_ACTION_ITEM_STATUS.equals(compositeKey.getFilter())){
			
			requestBody = new JSONObject();
			try {
				Integer statusType=(Integer)mPageParams.get(KEY_STATUS_TYPE);
				requestBody.put("state", statusType.intValue());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		
		else if(FILTER_CHANGE_ACTION_ITEM_DUE_DATE.equals(compositeKey.getFilter())){
			requestBody = new JSONObject();
			try {
				String dueDate=(String)mPageParams.get(KEY_DUE_DATE);
				String aid=(String)mPageParams.get(KEY_ACTION_ITEM_ID);
				requestBody.put("aid", aid);
				requestBody.put("dueDate", dueDate);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		
		else if(FILTER_SEND_ACTION_ITEM_REMIND_TIME.equals(compositeKey.getFilter())){
			requestBody = new JSONObject();
			
			try {
				String remindTime=(String)mPageParams.get(KEY_REMIND_TIME);
				String aid=(String)mPageParams.get(KEY_ACTION_ITEM_ID);
				requestBody.put("aid", aid);
				requestBody.put("dateAndTime", remindTime);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		
		
		return requestBody;
	}
	
	/**
	 * Only a fetch-today key gets a name, the prefix plus the stored date: a date of "x" gives
	 * "tdx". Every other request gets "". handleData compares this name against the answered one.
	 */
	@Override
	public String getCacheFileName() {
		String fileName="";

		if(mCompositeKey!=null && 
				getRequestType(mCompositeKey) == 0 &&
				FILTER_FETCH_TODAY.equals(mCompositeKey.getFilter())){
			fileName=KEY_FILENAME_TODAY+mPageParams.get(KEY_DATE);
		}
		return fileName;
	}

	public TodayModel getTodayModel(){
		return mTodayModel;
	}
}
