/*
 * Talks to the board endpoints of a backend for boards screens, with one CompositeKey filter
 * string choosing everything about a request. For each filter the class picks the URL, a request
 * type code, the JSON POST body, a cache file name, and the parser that handleData runs on the
 * response. Request inputs are read from the inherited mPageParams map under the KEY_ constants,
 * and some go into URL placeholders and some into the body. Only the board list and board details
 * parsers keep results: mBoardListGroup and mFlatBoardList, and mBoardModel. The getters return
 * these. The other parsers read the JSON and keep nothing.
 */
package com.brilalor.android.app.boards;

import android.text.TextUtils;

import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.DataController;
import com.torvozo.corelibrary.core.network.NetworkResponse;
import com.brilalor.android.app.WBJsonDataController;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBBaseEntry.RowType;
import com.brilalor.android.app.model.WorkStream;
import com.brilalor.android.app.teamwork.ColumnModel;
import com.brilalor.android.app.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoardsController extends WBJsonDataController {

	/**
	 * Each FILTER_ value is compared with CompositeKey.getFilter() in handleData, getRequestType,
	 * getUrl, getPostBody and getCacheFileName, so a new operation needs a matching branch in each
	 * of these that applies to it. FILTER_FETCH_BOARD_LIST has the same text as TYPE_BOARD_LIST,
	 * "board_list".
	 */
	public static final String FILTER_FETCH_BOARD_LIST = "board_list";
	public static final String FILTER_SORT_BOARD_FAVORITES = "sort_board_favorites";
	public static final String FILTER_FETCH_BOARD_DETAILS = "board_details";
	public static final String FILTER_SAVE_BOARD_INFO = "filter_save_board_info";
	/**
	 * FILTER_DELETE_COLUMN and FILTER_DELETE_BOARD_ITEM both get request type 3 and are both
	 * handled by parseDeleteColumn. They differ only in the URL template that getUrl fills.
	 */
	public static final String FILTER_DELETE_COLUMN = "delete_column";
	public static final String FILTER_DELETE_BOARD_ITEM = "delete_board_item";
	public static final String FILTER_SAVE_COLUMN = "save_column";
	/**
	 * FILTER_UPDATE_COLUMN shares its URL, request type, body and parser with FILTER_SAVE_COLUMN.
	 */
	public static final String FILTER_UPDATE_COLUMN = "update_column";
	public static final String FILTER_SAVE_FREE_TEXT = "save_free_text";
	public static final String FILTER_CHANGE_BOARD_COLUMN = "change_column";
	public static final String FILTER_SORT_COLUMN = "sort_column";

	public static final String TYPE_BOARD_LIST = "board_list";
	public static final String TYPE_BOARD_VIEW = "board_view";

	/**
	 * KEY_ constants are keys into mPageParams. The value types differ by key:
	 * KEY_FAVORITE_BOARD_LIST holds an ArrayList of String ids. KEY_ID_LIST holds Strings for
	 * change column but WBBaseEntry objects for sort column.
	 */
	public static final String KEY_FAVORITE_BOARD_LIST = "fav_board_list";
	public static final String KEY_BOARD_ID = "key_board_Id";
	public static final String KEY_COLUMN_WIDTH = "column_width";
	public static final String KEY_BOARD_NAME = "board_name";
	public static final String KEY_DESCRIPTION = "description";
	/**
	 * KEY_BOARD_INFO is sent as the "description" field of the save-board-info body, while
	 * KEY_DESCRIPTION is used only for the free-text body.
	 */
	public static final String KEY_BOARD_INFO = "board_info";
	public static final String KEY_ITEM_ID = "item_id";
	public static final String KEY_COLUMN_ID = "column_id";
	public static final String KEY_NEW_COLUMN_ID = "new_column_id";
	public static final String KEY_ID_LIST = "id_list";
	public static final String KEY_COLUMN_NAME = "column_name";

	private List<WorkStream> workStreamList;
	private String URL_FETCH_BOARD_LIST = AppConstants.URL_MAIN + "/wb/api/v2/board/board_menu_data";
	private String URL_SORT_BOARD_FAVORITES = AppConstants.URL_MAIN + "/wb/api/v2/sharedBoard/save_favorites_order";

	/**
	 * The two %s placeholders take the board id, then the column width, from mPageParams in
	 * getUrl.
	 */
	private String URL_FETCH_BOARD_DETAILS = AppConstants.URL_MAIN + "/wb/api/v2/sharedBoard/%s?width=%s";

	private String URL_SAVE_BOARD_INFO = AppConstants.URL_MAIN + "/wb/api/v2/board/save_board_info";

	private String URL_SAVE_COLUMN = AppConstants.URL_MAIN + "/wb/api/v2/sharedBoard/save_column";
	/**
	 * Placeholders take the board id first and the column id second.
	 */
	private String URL_DELETE_COLUMN = AppConstants.URL_MAIN + "/wb/api/v2/sharedBoard/%s/columns/%s";
	private String URL_CHANGE_COLUMN = AppConstants.URL_MAIN + "/wb/api/v2/sharedBoard/change_column";
	private String URL_SORT_COLUMN = AppConstants.URL_MAIN + "/wb/api/v2/sharedBoard/sort_column";
	private String URL_SAVE_FREE_TEXT = AppConstants.URL_MAIN + "/wb/api/v2/sharedBoard/save_free_text";
	/**
	 * Placeholders take the board id first and the item id second.
	 */
	private String URL_DELETE_CARD = AppConstants.URL_MAIN + "/wb/api/v2/sharedBoard/%s/deletecard/%s";
	/**
	 * Replaced each time parseBoardDetails finds an inner data object, and otherwise left as it
	 * was.
	 */
	private BoardsModel mBoardModel = null;
	private BoardListGroup mBoardListGroup = null;
	/**
	 * Holds the visual boards and the team workstream boards in the order their groups appear in
	 * the response. Favorites are not added to it.
	 */
	private ArrayList<WBBaseEntry> mFlatBoardList;

	public ArrayList<WBBaseEntry> getFlatBoardList() {
		return mFlatBoardList;
	}

	public BoardListGroup getBoardListGroup() {
		return mBoardListGroup;
	}

	@Override
	public boolean handleData(NetworkResponse networkResponse) {
		// The base class handles the response first. Its result is ignored, and this method
		// returns true for every filter, including unknown ones.
		super.handleData(networkResponse);
		CompositeKey compositeKey = (CompositeKey) networkResponse.getResponseId();
		String responseString = networkResponse.getResponse();
		if (FILTER_FETCH_BOARD_LIST.equals(compositeKey.getFilter())) {
			// Both results are cleared before parsing, so an empty list or a failed parse leaves
			// the getters returning null instead of an earlier list.
			mBoardListGroup = null;
			mFlatBoardList = null;
			parseBoardListView(responseString);
		} else if (FILTER_SORT_BOARD_FAVORITES.equals(compositeKey.getFilter())) {
			parseSortBoardFavorites(responseString);
		} else if (FILTER_FETCH_BOARD_DETAILS.equals(compositeKey.getFilter())) {
			parseBoardDetails(responseString);
		} else if (FILTER_SAVE_BOARD_INFO.equals(compositeKey.getFilter())) {
			parseSaveBoardInfo(responseString);
		} else if (FILTER_DELETE_COLUMN.equals(compositeKey.getFilter())) {
			parseDeleteColumn(responseString);
		} else if (FILTER_SAVE_COLUMN.equals(compositeKey.getFilter()) || FILTER_UPDATE_COLUMN.equals(compositeKey.getFilter())) {
			parseSaveColumn(responseString);
		} else if (FILTER_CHANGE_BOARD_COLUMN.equals(compositeKey.getFilter())) {
			parseChangeColumn(responseString);
		} else if (FILTER_SORT_COLUMN.equals(compositeKey.getFilter())) {
			parseSortColumn(responseString);
		} else if (FILTER_SAVE_FREE_TEXT.equals(compositeKey.getFilter())) {
			parseAddFreeText(responseString);
		} else if (FILTER_DELETE_BOARD_ITEM.equals(compositeKey.getFilter())) {
			// Deleting a board item reuses the column-delete parser, which keeps nothing.
			parseDeleteColumn(responseString);
		}

		return true;

	}

	/**
	 * Builds a JSONObject from the body and reads its data object, but stores nothing. Malformed
	 * JSON is printed and swallowed.
	 */
	private void parseSaveBoardInfo(String responseString) {

		try {
			if (!TextUtils.isEmpty(responseString)) {
				JSONObject jsonResponseData = new JSONObject(responseString);
				JSONObject oData = jsonResponseData.optJSONObject("data");

			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same pattern as parseSaveBoardInfo: the body is parsed, nothing is stored, and errors are
	 * only printed.
	 */
	private void parseSortBoardFavorites(String responseString) {
		try {
			if (!TextUtils.isEmpty(responseString)) {
				JSONObject jsonResponseData = new JSONObject(responseString);
				JSONObject oData = jsonResponseData.optJSONObject("data");

			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Expects {"data":{"boardGroups":[{"boardGroup":{"boardInfo":{...},"boards":[...]}}]}}. The
	 * group list and flat list are built only when boardGroups has at least one element, so an
	 * empty array leaves both null.
	 */
	private void parseBoardListView(String responseString) {
		try {
			if (!TextUtils.isEmpty(responseString)) {
				JSONObject jsonResponseData = new JSONObject(responseString);
				JSONObject oData = jsonResponseData.optJSONObject("data");

				/*
				 * Favorites , Teams and Visual boards
				 */

				if (oData != null) {
					JSONArray aBoardGroup = oData.optJSONArray("boardGroups");

					if (aBoardGroup != null && aBoardGroup.length() > 0) {
						mBoardListGroup = new BoardListGroup();
						mFlatBoardList = new ArrayList<>();
						ArrayList<WBBaseEntry> teamList = new ArrayList<>();
						// group_type 1 means favorites and 2 means visual boards. Any other value,
						// including a missing field that optInt reads as 0, is parsed as a team.
						// With types [2, 3, 3], the flat list gets the visual boards, then the
						// first team's boards, then the second team's, and the teams list has two
						// entries.
						for (int i = 0; i < aBoardGroup.length(); i++) {
							JSONObject oBoardGroup = aBoardGroup.optJSONObject(i);
							JSONObject boardGroup = oBoardGroup.optJSONObject("boardGroup");
							// A group without boardGroup or boardInfo throws a
							// NullPointerException that the generic catch swallows. The loop stops
							// there, and setTeams below is never reached.
							JSONObject boardInfo = boardGroup.optJSONObject("boardInfo");
							int groupType = boardInfo.optInt("group_type");
							if (groupType == 1) {
								String color = boardInfo.optString("color");
								ArrayList<WBBaseEntry> favoriteBoardGroup = parseFavoritesGroup(boardGroup);
								// A second favorites group would replace the first, because these
								// are setters and nothing is added.
								mBoardListGroup.setFavorites(favoriteBoardGroup);
								mBoardListGroup.setFavoriteColor(color);
							} else if (groupType == 2) {
								String color = boardInfo.optString("color");
								ArrayList<WBBaseEntry> visualBoardGroup = parseVisualBoardGroup(boardGroup);
								mFlatBoardList.addAll(visualBoardGroup);
								mBoardListGroup.setVisualBoards(visualBoardGroup);
								mBoardListGroup.setVisualBoardColor(color);
							} else {
								String color = boardInfo.optString("color");
								BoardTeamModel teamGroup = parseTeamGroup(boardGroup);
								teamList.add(teamGroup);
								// Each team group sets the shared team color, so the last team
								// group's color wins.
								mBoardListGroup.setTeamBoardColor(color);
							}
						}
						// Set after the loop, so it is an empty list when the response has no team
						// groups.
						mBoardListGroup.setTeams(teamList);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds one team row whose child rows are its workstream boards, each tagged with the team's
	 * id. As a side effect it appends those boards to mFlatBoardList, so it must only run after
	 * parseBoardListView has created that list.
	 */
	private BoardTeamModel parseTeamGroup(JSONObject jBoardGroup) {
		JSONArray jBoards = jBoardGroup.optJSONArray("boards");
		BoardTeamModel teamModel = new BoardTeamModel();
		JSONObject boardInfo = jBoardGroup.optJSONObject("boardInfo");
		String id = boardInfo.optString("id");

		// Parsing Boards BY teams
		if (jBoards != null && jBoards.length() > 0) {
			ArrayList<WBBaseEntry> boardsList = new ArrayList<>();
			for (int j = 0; j < jBoards.length(); j++) {
				JSONObject objBoards = jBoards.optJSONObject(j);
				BoardWSModel objSubModel = new BoardWSModel();
				String objectId = objBoards.optString("id");
				String name = objBoards.optString("name");
				String full_name = objBoards.optString("fullName");
				// Every board must have a wsInfo object. The counts, pace, health and priority are
				// kept as strings, and a missing field becomes "".
				JSONObject jsonOjbWS = objBoards.optJSONObject("wsInfo");
				String late_count = jsonOjbWS.optString("late_count");
				String doing_count = jsonOjbWS.optString("doing_count");
				String risk_count = jsonOjbWS.optString("risk_count");
				String pace = jsonOjbWS.optString("pace");
				String health = jsonOjbWS.optString("health");
				String priority = jsonOjbWS.optString("priority");
				objSubModel.setObjectId(objectId);
				objSubModel.setName(name);
				objSubModel.setFullName(full_name);
				objSubModel.setLateCount(late_count);
				objSubModel.setDoingCount(doing_count);
				objSubModel.setRiskCount(risk_count);
				objSubModel.setPace(pace);
				objSubModel.setHealth(health);
				objSubModel.setPriority(priority);
				objSubModel.setTeamID(id);
				// The row type ordinal is how entries of different kinds are told apart inside the
				// shared WBBaseEntry lists.
				objSubModel.setRowType(RowType.BOARD_WORKSTREAM.ordinal());
				boardsList.add(objSubModel);
			}
			// Set only when the team has boards, so a team with none keeps whatever BoardTeamModel
			// starts with.
			teamModel.setWSList(boardsList);
			mFlatBoardList.addAll(boardsList);
		}
		String name = boardInfo.optString("name");
		String memberCount = boardInfo.optString("member_count");
		teamModel.setRowType(RowType.BOARD_TEAM.ordinal());
		teamModel.setName(name);
		teamModel.setMemberCount(memberCount);
		teamModel.setObjectId(id);
		return teamModel;
	}

	/**
	 * Returns one VisualBoardModel per board. It is never null, and it is empty when "boards" is
	 * missing or empty. The board's fullName is stored as the owner name.
	 */
	private ArrayList<WBBaseEntry> parseVisualBoardGroup(JSONObject jBoardGroup) {
		JSONArray jBoards = jBoardGroup.optJSONArray("boards");
		ArrayList<WBBaseEntry> visualBoards = new ArrayList<>();
		// Parsing visual boards
		if (jBoards != null && jBoards.length() > 0) {
			for (int j = 0; j < jBoards.length(); j++) {
				JSONObject jVisualBoardList = jBoards.optJSONObject(j);
				String id = jVisualBoardList.optString("id");
				String name = jVisualBoardList.optString("name");
				String full_name = jVisualBoardList.optString("fullName");
				VisualBoardModel boardList = new VisualBoardModel();
				boardList.setObjectId(id);
				boardList.setName(name);
				boardList.setRowType(RowType.VISUAL_BOARD.ordinal());
				boardList.setOwnerName(full_name);
				visualBoards.add(boardList);
			}
		}
		return visualBoards;
	}

	/**
	 * Keeps favorites by board_type: "1" becomes a workstream row with its wsInfo figures and
	 * start date, "4" becomes a visual board row, and any other type is skipped. For types ["1",
	 * "4", "2"], two entries are returned in that order.
	 */
	private ArrayList<WBBaseEntry> parseFavoritesGroup(JSONObject jBoardGroup) {
		JSONArray jFavorites = jBoardGroup.optJSONArray("boards");
		ArrayList<WBBaseEntry> favorites = new ArrayList<>();
		if (jFavorites != null && jFavorites.length() > 0) {
			for (int i = 0; i < jFavorites.length(); i++) {
				JSONObject boards = jFavorites.optJSONObject(i);
				String type = boards.optString("board_type");
				if (type.equals("1")) {
					BoardWSModel objWSModel = new BoardWSModel();
					String id = boards.optString("id");
					String name = boards.optString("name");
					String full_name = boards.optString("fullName");
					String ownerName = boards.optString("ownerName");
					// A type "1" favorite must carry wsInfo, or the NullPointerException ends the
					// whole board list parse in the caller's catch.
					JSONObject jsonOjbWS = boards.optJSONObject("wsInfo");
					String late_count = jsonOjbWS.optString("late_count");
					String doing_count = jsonOjbWS.optString("doing_count");
					String risk_count = jsonOjbWS.optString("risk_count");
					String pace = jsonOjbWS.optString("pace");
					String health = jsonOjbWS.optString("health");
					String priority = jsonOjbWS.optString("priority");
					String startedDate = jsonOjbWS.optString("start_date");
					objWSModel.setObjectId(id);
					objWSModel.setName(name);
					objWSModel.setFullName(full_name);
					objWSModel.setOwnerName(ownerName);
					objWSModel.setLateCount(late_count);
					objWSModel.setDoingCount(doing_count);
					objWSModel.setRiskCount(risk_count);
					objWSModel.setPace(pace);
					objWSModel.setHealth(health);
					objWSModel.setPriority(priority);
					objWSModel.setStartDate(startedDate);
					objWSModel.setRowType(RowType.BOARD_WORKSTREAM.ordinal());
					favorites.add(objWSModel);
				} else if (type.equals("4")) {
					String id = boards.optString("id");
					String name = boards.optString("name");
					String full_name = boards.optString("fullName");
					String ownerName = boards.optString("ownerName");
					VisualBoardModel visualBoardModel = new VisualBoardModel();
					visualBoardModel.setObjectId(id);
					visualBoardModel.setName(name);
					visualBoardModel.setRowType(RowType.VISUAL_BOARD.ordinal());
					visualBoardModel.setFullName(full_name);
					visualBoardModel.setOwnerName(ownerName);
					favorites.add(visualBoardModel);
				}
			}
		}
		return favorites;
	}

	/**
	 * Parses the sort-column response and keeps nothing.
	 */
	private void parseSortColumn(String responseString) {
		try {
			if (!TextUtils.isEmpty(responseString)) {
				JSONObject jsonResponseData = new JSONObject(responseString);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Parses the free-text save response and keeps nothing.
	 */
	private void parseAddFreeText(String responseString) {
		try {
			if (!TextUtils.isEmpty(responseString)) {
				JSONObject jsonResponseData = new JSONObject(responseString);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Used for both save and update column responses. Nothing is kept.
	 */
	private void parseSaveColumn(String responseString) {
		try {
			if (!TextUtils.isEmpty(responseString)) {
				JSONObject jsonResponseData = new JSONObject(responseString);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Used for both column and board-item deletes. Nothing is kept.
	 */
	private void parseDeleteColumn(String responseString) {
		try {
			if (!TextUtils.isEmpty(responseString)) {
				JSONObject jsonResponseData = new JSONObject(responseString);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Parses the card-move response and keeps nothing.
	 */
	private void parseChangeColumn(String responseString) {
		try {
			if (!TextUtils.isEmpty(responseString)) {
				JSONObject jsonResponseData = new JSONObject(responseString);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Expects {"data":{"data":{"board":{...},"columns":[...]}}}. A new BoardsModel is created only
	 * when the inner data object exists. Otherwise mBoardModel keeps the previous board.
	 */
	private void parseBoardDetails(String responseString) {

		try {
			if (!TextUtils.isEmpty(responseString)) {
				JSONObject jsonResponseData = new JSONObject(responseString);
				JSONObject oData = jsonResponseData.optJSONObject("data");

				if (oData != null) {
					JSONObject oData1 = oData.optJSONObject("data");
					if (oData1 != null) {
						// Created before the board check, so a response without "board" still
						// yields a model with its columns set.
						mBoardModel = new BoardsModel();
						JSONObject oBoardObject = oData1.optJSONObject("board");
						if (oBoardObject != null) {
							BoardModel boardModel = parseBoardObject(oBoardObject);
							mBoardModel.setBoardModel(boardModel);
						}

						JSONArray jItems = oData1.optJSONArray("columns");

						// Stays null, not an empty list, when "columns" is missing or empty, and
						// it is stored that way.
						ArrayList<WBBaseEntry> columnList = null;
						if (jItems != null && jItems.length() > 0) {
							columnList = new ArrayList<WBBaseEntry>();
							for (int i = 0; i < jItems.length(); i++) {
								ColumnModel entry = new ColumnModel();

								JSONObject jColumn = jItems.optJSONObject(i);


								String id = jColumn.optString("id");
								String object_id = jColumn.optString("object_id");
								String c_name = jColumn.optString("c_name");
								String create_at = jColumn.optString("create_at");
								String color = jColumn.optString("color");
								String object_type = jColumn.optString("object_type");
								boolean isAutomationExist = jColumn.optBoolean("isAutomationExist");
								String title = jColumn.optString("title");
								// A column's "data" array holds its cards. Each card becomes an
								// ImageTextBoardModel whose board_column value is kept as the
								// column id. The card list stays null for a column with no cards.
								JSONArray columnTextData = jColumn.optJSONArray("data");
								ArrayList<WBBaseEntry> imageTextList = null;
								if (columnTextData != null && columnTextData.length() > 0) {
									imageTextList = new ArrayList<>();
									for (int k = 0; k < columnTextData.length(); k++) {
										// A card element that is not a JSON object comes back as
										// null and throws here. That aborts the whole details
										// parse after mBoardModel has already been replaced.
										JSONObject data = columnTextData.optJSONObject(k);
										String dataId = data.optString("id");
										String description = data.optString("description");
										String owner = data.optString("owner");
										String status = data.optString("status");
										String create_at2 = data.optString("create_at");
										String modified_at = data.optString("modified_at");
										String user_id = data.optString("userId");
										String owner_firstName = data.optString("owner_firstname");
										String owner_lastName = data.optString("owner_lastname");
										String owner_email = data.optString("owner_email");
										String boardColumn = data.optString("board_column");

										ImageTextBoardModel imageText = new ImageTextBoardModel();
										imageText.setObjectId(dataId);
										imageText.setDescription(description);
										imageText.setOwner(owner);
										imageText.setStatus(status);
										imageText.setCreateAt(create_at2);
										imageText.setModifiedAt(modified_at);
										imageText.setUserId(user_id);
										imageText.setOwnerFirstName(owner_firstName);
										imageText.setOwnerLatName(owner_lastName);
										imageText.setOwnerEmail(owner_email);
										imageText.setBoardColumnId(boardColumn);
										imageTextList.add(imageText);
									}

								}

								entry.setObjectId(id);
								entry.setBoardId(object_id);
								entry.setColumnName(c_name);
								entry.setCreateAt(create_at);
								entry.setColor(color);
								entry.setObjectType(object_type);
								entry.setAutomationExist(isAutomationExist);
								entry.setTitle(title);
								entry.setImageTextList(imageTextList);
								columnList.add(entry);

							}

						}
						mBoardModel.setColumnList(columnList);

					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Copies the board's string fields as they are, with missing fields becoming "". canEditBoard
	 * is the only field that is turned into another type.
	 */
	private BoardModel parseBoardObject(JSONObject object) {
		BoardModel boardModel = new BoardModel();

		String id = object.optString("id");
		String name = object.optString("name");
		String description = object.optString("description");
		String owner = object.optString("owner");
		String type = object.optString("type");
		String create_at = object.optString("create_at");
		String modified_at = object.optString("modified_at");
		String share_type = object.optString("share_type");
		String org_id = object.optString("org_id");
		String status = object.optString("status");
		String preferences = object.optString("preferences");
		String firstname = object.optString("firstname");
		String lastname = object.optString("lastname");
		String fullName = object.optString("fullName");
		String canEditBoard = object.optString("canEditBoard");

		boardModel.setObjectId(id);
		boardModel.setName(name);
		boardModel.setDescription(description);
		boardModel.setOwner(owner);
		boardModel.setType(type);
		boardModel.setCreateAt(create_at);
		boardModel.setModifiedAt(modified_at);
		boardModel.setShareType(share_type);
		boardModel.setOrgId(org_id);
		boardModel.setStatus(status);
		boardModel.setPreferences(preferences);
		boardModel.setFirstName(firstname);
		boardModel.setLastName(lastname);
		boardModel.setFullName(fullName);
		// Only the exact string "0" turns editing off. "1", "false" or a missing field (read as
		// "") all give true.
		boolean canEdit = (canEditBoard.equals("0")) ? false : true;
		boardModel.setEditBoard(canEdit);

		return boardModel;
	}

	/**
	 * Fetch filters return 0, filters that build a POST body in getPostBody return 1, and delete
	 * filters return 3. The base class decides what each code means.
	 */
	@Override
	public int getRequestType(CompositeKey compositeKey) {
		if (FILTER_FETCH_BOARD_LIST.equals(compositeKey.getFilter())) {
			return 0;
		} else if (FILTER_SORT_BOARD_FAVORITES.equals(compositeKey.getFilter())) {
			return 1;
		} else if (FILTER_FETCH_BOARD_DETAILS.equals(compositeKey.getFilter())) {
			return 0;
		} else if (FILTER_SAVE_BOARD_INFO.equals(compositeKey.getFilter())) {
			return 1;
		} else if (FILTER_DELETE_COLUMN.equals(compositeKey.getFilter())) {
			return 3;
		} else if (FILTER_SAVE_COLUMN.equals(compositeKey.getFilter()) || FILTER_UPDATE_COLUMN.equals(compositeKey.getFilter()) || FILTER_CHANGE_BOARD_COLUMN.equals(compositeKey.getFilter()) || FILTER_SORT_COLUMN.equals(compositeKey.getFilter())
				|| FILTER_SAVE_FREE_TEXT.equals(compositeKey.getFilter())) {
			return 1;
		} else if (FILTER_DELETE_BOARD_ITEM.equals(compositeKey.getFilter())) {
			return 3;
		}
		// Unknown filters get -1.
		return -1;
	}

	/**
	 * Returns "" for a null key or an unknown filter. The board id and ids for the placeholders
	 * come from mPageParams, not from the key.
	 */
	@Override
	public String getUrl(CompositeKey compositeKey) {
		String url = "";
		if (compositeKey != null) {
			if (FILTER_FETCH_BOARD_LIST.equals(compositeKey.getFilter())) {
				url = URL_FETCH_BOARD_LIST;
			} else if (FILTER_SORT_BOARD_FAVORITES.equals(compositeKey.getFilter())) {
				url = URL_SORT_BOARD_FAVORITES;

			} else if (FILTER_FETCH_BOARD_DETAILS.equals(compositeKey.getFilter())) {
				// String.valueOf turns a missing parameter into the text "null" inside the URL.
				// With board id 42 and width 300, the URL ends in /sharedBoard/42?width=300.
				String boardId = String.valueOf(mPageParams.get(KEY_BOARD_ID));
				String column_width = String.valueOf(mPageParams.get(KEY_COLUMN_WIDTH));
				url = String.format(URL_FETCH_BOARD_DETAILS, boardId, column_width);
			} else if (FILTER_SAVE_BOARD_INFO.equals(compositeKey.getFilter())) {
				url = URL_SAVE_BOARD_INFO;
			} else if (FILTER_DELETE_COLUMN.equals(compositeKey.getFilter())) {
				String columnId = String.valueOf(mPageParams.get(KEY_COLUMN_ID));
				String boardId = String.valueOf(mPageParams.get(KEY_BOARD_ID));
				url = String.format(URL_DELETE_COLUMN, boardId, columnId);
			} else if (FILTER_SAVE_COLUMN.equals(compositeKey.getFilter()) || FILTER_UPDATE_COLUMN.equals(compositeKey.getFilter())) {
				url = URL_SAVE_COLUMN;
			} else if (FILTER_CHANGE_BOARD_COLUMN.equals(compositeKey.getFilter())) {
				url = URL_CHANGE_COLUMN;
			} else if (FILTER_SORT_COLUMN.equals(compositeKey.getFilter())) {
				url = URL_SORT_COLUMN;
			} else if (FILTER_SAVE_FREE_TEXT.equals(compositeKey.getFilter())) {
				url = URL_SAVE_FREE_TEXT;
			} else if (FILTER_DELETE_BOARD_ITEM.equals(compositeKey.getFilter())) {
				String boardId =  String.valueOf(mPageParams.get(KEY_BOARD_ID));
				String itemId =  String.valueOf(mPageParams.get(KEY_ITEM_ID));
				url = String.format(URL_DELETE_CARD, boardId, itemId);
			}
		}
		return url;
	}

	@Override
	public DataController.REQUEST_TAG getRequestTag() {
		return DataController.REQUEST_TAG.BOARD_VIEW;
	}

	/**
	 * Returns null for the fetch and delete filters, which have no body. Unlike getUrl, it does
	 * not check compositeKey for null. Parameter values are cast directly, so a value of another
	 * type throws a ClassCastException that is not caught here.
	 */
	@Override
	public Object getPostBody(CompositeKey compositeKey) {
		JSONObject jsonObject = null;
		if (FILTER_SORT_BOARD_FAVORITES.equals(compositeKey.getFilter())) {
			jsonObject = new JSONObject();
			try {
				// The list must be present, because only JSONException is caught in this branch.
				// The ids are sent under "ids" in the list's order.
				ArrayList<String> favoriteIds = (ArrayList<String>) mPageParams.get(KEY_FAVORITE_BOARD_LIST);
				JSONArray favoritesArray = new JSONArray();
				for (int i = 0; i < favoriteIds.size(); i++) {
					favoritesArray.put(favoriteIds.get(i));
				}
				jsonObject.put("ids", favoritesArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (FILTER_SAVE_BOARD_INFO.equals(compositeKey.getFilter())) {
			jsonObject = new JSONObject();
			try {
				String boardId = (String) mPageParams.get(KEY_BOARD_ID);
				String boardName = (String) mPageParams.get(KEY_BOARD_NAME);
				// The board description comes from KEY_BOARD_INFO, not KEY_DESCRIPTION.
				String description = (String) mPageParams.get(KEY_BOARD_INFO);
				jsonObject.put("id", boardId);
				jsonObject.put("name", boardName);
				jsonObject.put("description", description);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (FILTER_SAVE_COLUMN.equals(compositeKey.getFilter()) || FILTER_UPDATE_COLUMN.equals(compositeKey.getFilter())) {
			jsonObject = new JSONObject();
			try {
				String boardId = (String) mPageParams.get(KEY_BOARD_ID);
				String columnId = (String) mPageParams.get(KEY_COLUMN_ID);
				String column_name = (String) mPageParams.get(KEY_COLUMN_NAME);
				jsonObject.put("board_id", boardId);
				jsonObject.put("c_name", column_name);
				// The column id is sent only when it is non-empty. Without one, the body carries
				// just board_id and c_name.
				if (!TextUtils.isEmpty(columnId))
					jsonObject.put("id", columnId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (FILTER_CHANGE_BOARD_COLUMN.equals(compositeKey.getFilter())) {
			jsonObject = new JSONObject();
			try {
				String boardId = (String) mPageParams.get(KEY_BOARD_ID);
				String item_id = (String) mPageParams.get(KEY_ITEM_ID);
				String column_id = (String) mPageParams.get(KEY_COLUMN_ID);
				String new_column_Id = (String) mPageParams.get(KEY_NEW_COLUMN_ID);
				// Here KEY_ID_LIST holds String ids. A missing list sends an empty sorting_items
				// array.
				ArrayList<String> sortingItems = (ArrayList<String>) mPageParams.get(KEY_ID_LIST);
				JSONArray itemsArr = new JSONArray();
				if (sortingItems != null) {
					for (int i = 0; i < sortingItems.size(); i++) {
						itemsArr.put(sortingItems.get(i));
					}
				}
				jsonObject.put("board_id", boardId);
				jsonObject.put("item_id", item_id);
				jsonObject.put("column_id", column_id);
				jsonObject.put("new_column_id", new_column_Id);
				jsonObject.put("sorting_items", itemsArr);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (FILTER_SORT_COLUMN.equals(compositeKey.getFilter())) {
			jsonObject = new JSONObject();
			try {
				String boardId = (String) mPageParams.get(KEY_BOARD_ID);
				String column_id = (String) mPageParams.get(KEY_COLUMN_ID);

				// Here KEY_ID_LIST holds entries, and their object ids are sent in list order. For
				// entries with ids a, b, c the body gets "items":["a","b","c"].
				ArrayList<WBBaseEntry> items = (ArrayList<WBBaseEntry>) mPageParams.get(KEY_ID_LIST);
				JSONArray itemsArr = new JSONArray();
				if (items != null) {
					for (int i = 0; i < items.size(); i++) {
						itemsArr.put(items.get(i).getObjectId());
					}
				}
				jsonObject.put("board_id", boardId);
				jsonObject.put("column_id", column_id);
				jsonObject.put("items", itemsArr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (FILTER_SAVE_FREE_TEXT.equals(compositeKey.getFilter())) {
			jsonObject = new JSONObject();
			try {
				String columnId = (String) mPageParams.get(KEY_COLUMN_ID);
				String item_id = (String) mPageParams.get(KEY_ITEM_ID);
				String description = (String) mPageParams.get(KEY_DESCRIPTION);
				jsonObject.put("column_id", columnId);
				jsonObject.put("description", description);
				// The card id is added only when it is present and non-empty. Without it, only
				// column_id and description are sent.
				if (!TextUtils.isEmpty(item_id)) {
					jsonObject.put("id", item_id);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return jsonObject;
	}

	/**
	 * Names a cache file only for request type 0 filters, using the current mCompositeKey field,
	 * not a parameter. The board list gives "zboard_list". Board details give "board_details" plus
	 * the board id, such as "board_details42". Every other filter gives "".
	 */
	@Override
	public String getCacheFileName() {
		String cacheName = "";
		if (mCompositeKey != null) {
			if (getRequestType(mCompositeKey) == 0) {
				if (FILTER_FETCH_BOARD_LIST.equals(mCompositeKey.getFilter())) {
					cacheName = "z" + TYPE_BOARD_LIST;
				} else if (FILTER_FETCH_BOARD_DETAILS.equals(mCompositeKey.getFilter())) {
					// A missing board id is concatenated as "null", giving "board_detailsnull".
					cacheName = FILTER_FETCH_BOARD_DETAILS + (String) mPageParams.get(KEY_BOARD_ID);
				}
			}
		}
		return cacheName;
	}

	/**
	 * Returns the last parsed board details, which is null until a details response with an inner
	 * data object has been handled.
	 */
	public BoardsModel getVisualBoardDetailModel() {
		return mBoardModel;
	}

	public List<WorkStream> getWorkStreamList() {
		return workStreamList;
	}

}
