/*
 * Builds the URL for an objective search and parses the JSON reply into one flat list of
 * SearchObjModel rows covering users, teams and goals. The search text comes from page params
 * under "search_str" and is used both to build the URL and to check the reply. Only keys whose
 * filter is "fetch_comments" are handled. A reply is accepted only when its data.search_text
 * equals the current search_str, so replies for older text are rejected.
 */
package com.brilalor.android.app.objectives;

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

public class SearchController
  extends WBJsonDataController
{
  /**
   * The %s is replaced in getUrl by the URL-encoded search text.
   */
  private String URL_SEARCH_OBJECTIVE = AppConstants.URL_MAIN + "/wb/api/v2/goal/search?t=%s";
  public static final String KEY_SEARCH_STRING = "search_str";
  private boolean mNewDataAvailable = false;
  private ArrayList<WBBaseEntry> mSearchList = null;
  private String mSearchText;
  public static final String FILTER_SEARCH_OBJECTIVE = "fetch_comments";
  
  public ArrayList<WBBaseEntry> getSearchList()
  {
    return this.mSearchList;
  }
  
  @Override
  public synchronized boolean handleData(NetworkResponse response)
  {
    boolean success = false;
    // The cast expects the response id to be a CompositeKey.
    CompositeKey comKey = (CompositeKey)response.getResponseId();
    String responseString = response.getResponse();
    if ("fetch_comments".equals(comKey.getFilter()))
    {
      // The list is replaced on every search response before parsing, so an unparseable response
      // leaves it empty; a response for a search text other than search_str keeps the previous list.
      // mNewDataAvailable is only ever set to true in this class.
      ArrayList<WBBaseEntry> previousList = this.mSearchList;
      this.mSearchList = new ArrayList();
      success = parseSearchResult(responseString);
      // Example: with a three-row list kept from "ab" and a reply whose search_text is "ab" while
      // search_str is now "abc", parsing fails and the texts differ, so the three rows come back.
      // If the reply's search_text instead matches search_str but parsing still fails, the list
      // stays empty.
      if ((!success) && (previousList != null) && (!TextUtils.equals(this.mSearchText, (String)this.mPageParams.get("search_str")))) {
        this.mSearchList = previousList;
      }
      if (success) {
        this.mNewDataAvailable = true;
      }
    }
    return success;
  }
  
  /**
   * Succeeds only when the reply has a "data" object whose non-empty search_text equals
   * search_str. mSearchText is updated whenever "data" exists, even on a mismatch. An empty
   * response or a JSON error yields false.
   */
  private boolean parseSearchResult(String responseString)
  {
    boolean isSuccess = false;
    JSONObject json = null;
    try
    {
      if (!TextUtils.isEmpty(responseString))
      {
        json = new JSONObject(responseString);
        JSONObject data = json.optJSONObject("data");
        if (data != null)
        {
          this.mSearchText = data.optString("search_text");
          String searchStr = (String)this.mPageParams.get("search_str");
          // Only accept results that belong to the current search text
          if ((!TextUtils.isEmpty(this.mSearchText)) && (this.mSearchText.equals(searchStr)))
          {
            // Parse order sets list order: all users first, then teams, then goals.
            parseNode(data, "user");
            parseNode(data, "team");
            parseNode(data, "goal");
            isSuccess = true;
          }
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return isSuccess;
  }
  
  /**
   * Appends a model for each JSON object in the named array to mSearchList and also returns them
   * in their own list. A missing or empty array gives null and adds nothing, and non-object
   * elements are skipped.
   */
  private ArrayList<WBBaseEntry> parseNode(JSONObject data, String name)
  {
    if ((!TextUtils.isEmpty(name)) && (data != null))
    {
      JSONArray array = data.optJSONArray(name);
      if ((array == null) || (array.length() <= 0)) {
        return null;
      }
      ArrayList<WBBaseEntry> parsedList = new ArrayList();
      for (int i = 0; i < array.length(); i++)
      {
        JSONObject jsonObject = array.optJSONObject(i);
        if (jsonObject != null)
        {
          // optString yields "" for any absent key, so every setter below gets a non-null string.
          String label = jsonObject.optString("label");
          String value = jsonObject.optString("value");
          String id = jsonObject.optString("id");
          String pic = jsonObject.optString("userPic");
          String type = jsonObject.optString("type");
          String owner = jsonObject.optString("owner");
          String team = jsonObject.optString("team");
          String color = jsonObject.optString("color");
          String progress = jsonObject.optString("progress");
          SearchObjModel model = new SearchObjModel();
          // The row type follows the node name; a name other than the three leaves it unset.
          if (TextUtils.equals(name, "user")) {
            model.setRowType(WBBaseEntry.RowType.SEARCH_USER.ordinal());
          } else if (TextUtils.equals(name, "goal")) {
            model.setRowType(WBBaseEntry.RowType.SEARCH_GOAL.ordinal());
          } else if (TextUtils.equals(name, "team")) {
            model.setRowType(WBBaseEntry.RowType.SEARCH_TEAM.ordinal());
          }
          model.setLabel(label);
          model.setValue(value);
          model.setObjectId(id);
          model.setUserPic(pic);
          model.setType(type);
          model.setOwner(owner);
          model.setTeam(team);
          model.setColor(color);
          model.setProgress(progress);
          parsedList.add(model);
          

          // mSearchList must already exist here; handleData creates it before parsing.
          this.mSearchList.add(model);
        }
      }
      return parsedList;
    }
    return null;
  }
  
  @Override
  public String getUrl(CompositeKey key)
  {
    String url = "";
    if ((key != null) && ("fetch_comments".equals(key.getFilter())))
    {
      // Example: search_str "team a" encodes to "team+a", giving URL_MAIN +
      // "/wb/api/v2/goal/search?t=team+a". If encoding throws, the raw text is used; any other
      // filter gives "".
      String params = (String)this.mPageParams.get("search_str");
      try
      {
        params = URLEncoder.encode(params, "UTF-8");
      }
      catch (UnsupportedEncodingException e)
      {
        e.printStackTrace();
      }
      url = String.format(this.URL_SEARCH_OBJECTIVE, new Object[] { params });
    }
    return url;
  }
  
  @Override
  public Object getPostBody(CompositeKey key)
  {
    return null;
  }
  
  @Override
  public DataController.REQUEST_TAG getRequestTag()
  {
    return DataController.REQUEST_TAG.SEARCH_OBJ;
  }
  
  @Override
  public int getRequestType(CompositeKey key)
  {
    // Returns 0 for the search filter and -1 for any other.
    if ("fetch_comments".equals(key.getFilter())) {
      return 0;
    }
    return -1;
  }
  
  public String getSearchText()
  {
    return this.mSearchText;
  }
  
  public boolean isNewDataAvailable()
  {
    // Set only when a reply is accepted and never cleared here, so it stays true after the first
    // accepted reply.
    return this.mNewDataAvailable;
  }
}
