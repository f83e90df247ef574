/*
 * Hands out one shared DataController per EntryType, creating it on first request and keeping it
 * in a static map for the whole process. getController reuses the cached instance and falls back
 * to newInstance, which builds the concrete controller for the type and stores it. destroyInstance
 * and destroy call each controller's own destroy before dropping it from the map. After either of
 * these, the next getController call for that type builds a fresh controller.
 */
package com.brilalor.android.app.controllers;

import com.torvozo.corelibrary.core.commons.DataController;
import com.brilalor.android.app.actionitem.AttachmentController;
import com.brilalor.android.app.boards.BoardsController;
import com.brilalor.android.app.meeting.MeetingController;
import com.brilalor.android.app.objectives.CommentsController;
import com.brilalor.android.app.objectives.KeyResultController;
import com.brilalor.android.app.objectives.KeyResultSourcesController;
import com.brilalor.android.app.objectives.ObjectiveController;
import com.brilalor.android.app.objectives.ObjectiveDetailController;
import com.brilalor.android.app.objectives.SearchController;
import com.brilalor.android.app.objectives.TeamObjectiveController;
import com.brilalor.android.app.objectives.WorkStreamController;
import com.brilalor.android.app.search.GlobalSearchController;
import com.brilalor.android.app.teamwork.ActionItemController;
import com.brilalor.android.app.teamwork.BadgeController;
import com.brilalor.android.app.teamwork.BoardViewController;
import com.brilalor.android.app.teamwork.TeamWorkController;
import com.brilalor.android.app.today.TodayController;

import java.util.HashMap;
import java.util.Set;

public class WBDataFactory {
	private static final String TAG = "WBDataFactory";

	/**
	 * Static cache holding at most one controller per EntryType; every method in this class reads
	 * or changes it.
	 */
	private static HashMap<EntryType, DataController> mObjectMap = new HashMap<>();

	private static long timeInit = System.currentTimeMillis();

	/**
	 * Kinds of data controller the factory creates.
	 */
	public enum EntryType {

		COMMENTS,
		OBJECTIVES,
		OBJECTIVE_DETAIL,
		KEY_RESULT,
		WORKSTREAM,
		OBJECTIVE_SEARCH,
		KEY_RESULT_SOURCES,
		TEAM_WORK,
		ACTION_ITEM,
		BADGE,
		TEAM_OBJECTIVES,
		MEETINGS,
		CACHE_TIME,
		TODAY,
		BOARD_VIEW,
		BOARDS,
		ATTACHMENT,
		LOOK_UP,
		GLOBAL_SEARCH,
		NOTIFICATIONS
	}

	/**
	 * Returns the cached controller for the type, or creates and caches one through newInstance.
	 * Repeated calls with the same type give the same object until newInstance, destroyInstance or
	 * destroy replaces or removes it.
	 */
	public static DataController getController(EntryType entryType) {

		DataController myObject = null;
		// Every EntryType constant is listed, so each one takes the cache-or-create path and
		// default is never reached by a real constant.
		switch (entryType) {

		case OBJECTIVES:
		case COMMENTS:
		case KEY_RESULT:
		case OBJECTIVE_DETAIL:
		case WORKSTREAM:
		case OBJECTIVE_SEARCH:
		case KEY_RESULT_SOURCES:
		case TEAM_OBJECTIVES:
		case TEAM_WORK:
		case ACTION_ITEM:
		case BADGE:
		case MEETINGS:
		case CACHE_TIME:
		case BOARD_VIEW:
		case TODAY:
		case ATTACHMENT:
		case LOOK_UP:
		case BOARDS:
		case GLOBAL_SEARCH:
		case NOTIFICATIONS:
			myObject = mObjectMap.get(entryType);
			if (myObject == null) {
				myObject = newInstance(entryType);
			}
			break;
		default:
			break;
		}

		return myObject;
	}

	/**
	 * Always builds a new controller for the type and caches it in place of any earlier one, even
	 * when getController would have reused the old one.
	 */
	public static DataController newInstance(EntryType eType) {

		// The previous controller is only dropped from the map; its destroy is not called here.
		// Use destroyInstance first if it holds resources.
		mObjectMap.remove(eType);

		DataController myObject = null;
		switch (eType) {
		case OBJECTIVES:
			myObject = new ObjectiveController();
			break;
		case COMMENTS:
			myObject = new CommentsController();
			break;
		case KEY_RESULT:
			myObject = new KeyResultController();
			break;
		case OBJECTIVE_DETAIL:
			myObject = new ObjectiveDetailController();
			break;
		case WORKSTREAM:
			myObject = new WorkStreamController();
			break;
		case OBJECTIVE_SEARCH:
			myObject = new SearchController();
			break;
		case KEY_RESULT_SOURCES:
			myObject = new KeyResultSourcesController();
			break;
		case TEAM_OBJECTIVES:
			myObject = new TeamObjectiveController();
			break;
		case TEAM_WORK:
			myObject = new TeamWorkController();
			break;
		case ACTION_ITEM:
			myObject = new ActionItemController();
			break;
		case BADGE:
			myObject = new BadgeController();
			break;
		case MEETINGS:
			myObject=new MeetingController();
			break;
		case CACHE_TIME:
			myObject = new CacheTimeController();
			break;
		case BOARD_VIEW:
			myObject = new BoardViewController();
			break;
		case ATTACHMENT:
			myObject = new AttachmentController();
			break;
		case TODAY:
			myObject = new TodayController();
			break;
		case LOOK_UP:
			myObject = new LookUpController();
			break;
		case BOARDS:
			myObject = new BoardsController();
			break;
		case GLOBAL_SEARCH:
			myObject = new GlobalSearchController();
			break;
		case NOTIFICATIONS:
			myObject = new NotificationController();
			break;
		default:
			break;
		}

		// Stores the result so later getController calls return this same object.
		mObjectMap.put(eType, myObject);

		return myObject;
	}

	/**
	 * Destroys every cached controller, then empties the cache. Unlike destroyInstance, this does
	 * not catch exceptions: if one controller's destroy throws, the loop stops and clear is never
	 * reached.
	 */
	public static void destroy() {
		if (mObjectMap != null) {

			Set<EntryType> keys = mObjectMap.keySet();

			for (EntryType key : keys) {
				DataController controller = mObjectMap.get(key);
				if (controller != null) {
					controller.destroy();
				}
			}

			mObjectMap.clear();
		}
	}

	public static void destroyInstance(EntryType eType) {
		if (mObjectMap != null) {
			DataController controller = mObjectMap.get(eType);
			if (controller != null) {
				// Catching the exception means the entry is still removed below, even when the
				// controller's destroy fails.
				try {
					controller.destroy();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mObjectMap.remove(eType);
		}
	}
}
