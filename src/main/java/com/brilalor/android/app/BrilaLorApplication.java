/*
 * Holds the app-wide in-memory cache of work streams, teams, action items, the user profile and
 * notifications, and the shared services the rest of the app reaches through static accessors.
 * onCreate stores the application context and the static instance, measures the screen width,
 * opens or recreates the BrilaLorDB database, copies any stored rows into the cache fields, and
 * writes default preferences. Each cached value has a matching fetched flag, and clearData resets
 * both after cancelling the four repeating alarms that initBackGroundTasks schedules. The Volley
 * request queue, image loader, inflater and analytics tracker are created lazily on first use. The
 * static helpers return null or fail if they are used before onCreate has run.
 */
package com.brilalor.android.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.segment.analytics.Analytics;
import com.segment.analytics.Traits;
import com.brilalor.android.app.model.ActionItem;
import com.brilalor.android.app.model.MyActionItem;
import com.brilalor.android.app.model.Notification;
import com.brilalor.android.app.model.Profile;
import com.brilalor.android.app.model.SortType;
import com.brilalor.android.app.model.Team;
import com.brilalor.android.app.model.TeamInfo;
import com.brilalor.android.app.model.WorkStream;
import com.brilalor.android.app.model.WorkStreamMemberData;
import com.brilalor.android.app.receiver.AlarmMyWorkServiceReceiver;
import com.brilalor.android.app.receiver.AlarmNotificationCountReceiver;
import com.brilalor.android.app.receiver.AlarmTeamListServiceReceiver;
import com.brilalor.android.app.receiver.AlarmWSTeamServiceReceiver;
import com.brilalor.android.app.util.AppLog;
import com.brilalor.android.app.util.DateTimeUtils;
import com.brilalor.android.app.util.LruBitmapCache;
import com.brilalor.android.app.util.WBUtils;
import com.zenry.android.app.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends MultiDexApplication so the app can span several dex files; attachBaseContext completes
 * that setup before onCreate runs.
 */
public class BrilaLorApplication extends MultiDexApplication {

	/**
	 * Used as the log tag and as the default Volley request tag, so cancelPendingRequests(TAG)
	 * reaches every request added without its own tag.
	 */
	private static final String TAG = BrilaLorApplication.class.getSimpleName();

	/**
	 * Shared database handle, assigned in initWbDb and replaced by a new instance in
	 * deleteWBDatabase; read the field each time, because a reference kept elsewhere would still
	 * point to the old instance.
	 */
	public static BrilaLorDB wbDB;

	/**
	 * Work streams grouped by organisation name; LinkedHashMap keeps the order of insertion.
	 * clearData sets it to null, after which setWorkStreamList adopts the next incoming map whole.
	 */
	private Map<String, List<WorkStream>> workStreamList = new LinkedHashMap<String, List<WorkStream>>();
	/**
	 * Each flag records whether the matching cache field holds loaded data; clearData resets every
	 * one to false, while onCreate sets only the profile, member data, my-work and today flags.
	 */
	private boolean isWorkStreamListFetched, isTeamListFetched,
			isTodayFetched, isWorkStreamMemberDataFetched, isMyWorkActionItemsFetched,
			isProfileFetched, isNotificationsFetched;

	/**
	 * Teams grouped by the same kind of string key, merged by setTeamList in the same way as the
	 * work stream map.
	 */
	private Map<String, List<Team>> teamList = new LinkedHashMap<String, List<Team>>();
	private WorkStreamMemberData workStreamMemberData;
	private List<MyActionItem> myWorkActionItems;
	private List<MyActionItem> todayActionItems;

	/**
	 * Only read and written through its getter and setter here; clearData leaves it untouched.
	 */
	private Map<String, Map<WorkStream, Integer>> workStreamOrder = new LinkedHashMap<String, Map<WorkStream, Integer>>();
	private List<Notification> notificationsList;
	private int maxIndex;

	public static ActionItem currentActionItem = null;
	/**
	 * Action items keyed by id; adding an item whose id is already present replaces the earlier
	 * one. clearData swaps in a new empty map.
	 */
	private Map<Integer, ActionItem> actionItemMap = new LinkedHashMap<Integer, ActionItem>();

	public static TeamInfo currTeamInfo;
	private Profile profile;

	/**
	 * Set in onCreate; getApp returns null before that point.
	 */
	private static BrilaLorApplication mWBApp;
	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;
	private static Context context;
	private static LayoutInflater mInflater;
	/**
	 * Logo bitmap, decoded on the first call to getLocalImageBitmap or getLocalImageRes and then
	 * reused.
	 */
	private static Bitmap mDefaultBitmap;
	/**
	 * Reset to 0 by clearData; otherwise changed only through setNotificationCount.
	 */
	int notificationCount = 0;
	/**
	 * Public static page flags that other classes read and write; nothing in this class sets them.
	 */
	public static boolean isOnMyWorkPage = false, isOnTodayPage = false,
			isOnTeamPage = false;

	/**
	 * scheduleAlarmNotificationCount overwrites this default with the stored preference, converted
	 * to milliseconds.
	 */
	private long mNotificationCacheTime = (1000 * 60 * 1); /*
															 * 1minute
															 */
	private long mTodayCacheTime = (1000 * 60 * 3); /* 3minutes */
	/**
	 * Written by both scheduleWSTeamDataService and scheduleTeamListDataService, each from the
	 * same preference key.
	 */
	private long mTeamsCacheTime = (1000 * 60 * 3); /* 3minutes */
	/**
	 * Overwritten by scheduleMyDataService with the stored preference, converted to milliseconds.
	 */
	private long mMyWorkCacheTime = (1000 * 60 * 3); /* 3minutes */
	/**
	 * Set once by setWidth during onCreate, in pixels.
	 */
	public static int screenWidth;

	/**
	 * Cache subdirectory for attachments, resolved during onCreate.
	 */
	public static File attachmentsDir;

	/**
	 * Offsets that stagger the first alarm triggers: the my-work alarm starts one minute after
	 * scheduling and both team alarms start two minutes after it.
	 */
	private static final int ONE_MINUTE = (60 * 1000);
	private static final int TWO_MINUTE = (2 * 60 * 1000);
	private static final int THREE_MINUTE = (3 * 60 * 1000);

	/**
	 * Kept in memory only, so every new process starts again at 2.
	 */
	private int mWSViewPreferenceType = 2;

	/**
	 * Decoded bitmaps for the lowercase letters a to z, filled once in onCreate and shared by all
	 * callers.
	 */
	private static HashMap<String, Bitmap> mLocalImageBitmapMap = new HashMap();
	/**
	 * Drawable ids for the same 26 letters, filled alongside the bitmap map.
	 */
	private static HashMap<String, Integer> mLocalImageResourceMap = new HashMap();

	@Override
	protected void attachBaseContext(Context base) {
		// MultiDex.install has to run here, before onCreate, so that classes in secondary dex
		// files can be loaded from then on.
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	/**
	 * Cancels the background alarms first, then drops every cached list, flag and counter so the
	 * next reads see no data. workStreamList and teamList become null, which their setters treat
	 * as the signal to adopt the next incoming map whole.
	 */
	public void clearData() {
		cancelBackGroundTask();
		maxIndex = 0;
		workStreamList = null;
		isWorkStreamListFetched = false;
		teamList = null;
		isTeamListFetched = false;
		workStreamMemberData = null;
		isWorkStreamMemberDataFetched = false;
		myWorkActionItems = null;
		isMyWorkActionItemsFetched = false;
		todayActionItems = null;
		isTodayFetched = false;
		profile = null;
		isProfileFetched = false;
		notificationsList = null;
		isNotificationsFetched = false;
		actionItemMap = new LinkedHashMap<Integer, ActionItem>();
		notificationCount = 0;
	}

	/**
	 * The item is dropped when the my-work list has not been loaded (null).
	 */
	public void addCreatedActionItemInMyWorkList(MyActionItem ai) {
		if (myWorkActionItems == null) {
			return;
		}
		myWorkActionItems.add(ai);
	}

	/**
	 * As for the my-work list, nothing is added while the today list is null.
	 */
	public void addCreatedActionItemInTodayList(MyActionItem ai) {
		if (todayActionItems == null) {
			return;
		}
		todayActionItems.add(ai);
	}


	/**
	 * Searches the member data's work streams in order and returns the team name of the first
	 * stream with this id; null when member data is not flagged as fetched or no id matches.
	 */
	public String getTeamNameByWorkStreamId(int id) {

		if (!isWorkStreamMemberDataFetched) {
			return null;
		}
		for (WorkStream ws : workStreamMemberData.getWorkStreams()) {
			if (ws.getId() == id) {
				return ws.getTeamName();
			}
		}
		return null;
	}

	/*
	 * Get ActionItem from "MyWork" list by action item id
	 */
	public MyActionItem getMyWorkActionItem(int actionItemId) {

		if (myWorkActionItems == null) {
			return null;
		}
		// Linear scan; if two items share an id, the first one in the list wins.
		for (MyActionItem ai : myWorkActionItems) {
			if (ai.getId() == actionItemId) {
				return ai;
			}
		}
		return null;
	}

	public MyActionItem getTodayActionItem(int actionItemId) {

		if (todayActionItems == null) {
			return null;
		}
		for (MyActionItem ai : todayActionItems) {
			if (ai.getId() == actionItemId) {
				return ai;
			}
		}
		return null;
	}

	/**
	 * Returns the first work stream whose name matches "Personal Stream" ignoring case, so
	 * "personal stream" also matches; null when member data is not loaded or no name matches.
	 */
	public WorkStream getPersonalStreamWorkStream() {
		if (!isWorkStreamMemberDataFetched
				|| workStreamMemberData.getWorkStreams() == null) {
			return null;
		}
		for (WorkStream ws : workStreamMemberData.getWorkStreams()) {
			if (ws.getName().equalsIgnoreCase("Personal Stream")) {
				return ws;
			}
		}
		return null;
	}

	public void addActionItemInWorkStreamActionItems(ActionItem ai) {
		// Keyed by the item's id, so a later put with the same id replaces the stored item.
		actionItemMap.put(new Integer(ai.getId()), ai);
	}

	public ActionItem getActionItemFromWorkStreamActionItems(int id) {
		return actionItemMap.get(new Integer(id));
	}

	private static Tracker tracker;

	/**
	 * Synchronized so that concurrent first calls create a single tracker; it depends on
	 * getContext, so it works only after onCreate has run.
	 */
	public synchronized static Tracker getTracker() {
		if (tracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(getContext());
			tracker = analytics.newTracker(R.xml.global_tracker);
		}

		return tracker;
	}
	
	/**
	 * The screen name stays set on the shared tracker, so later hits sent through it carry this
	 * title until it is changed again.
	 */
	public static void sendScreenTracker(String title) {
		Tracker tracker = BrilaLorApplication.getTracker();
		tracker.setScreenName(title);
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The context has to be stored first, because setWidth reads it through getContext.
		context = getApplicationContext();
		setWidth();
		// mWBApp has to be set before initLocalImageBitmapHashMap, which loads resources through
		// it.
		mWBApp = this;
		CoreApplication.getInstance().setAppContext(mWBApp);
		Analytics.setSingletonInstance(new Analytics.Builder(context,
				"YOUR_SEGMENT_WRITE_KEY").build());
		attachmentsDir = WBUtils.getOwnCacheDirectory(
				getApplicationContext(), "brilalor/attachments");

		AppLog.d(TAG, "initializing db connection");
		// The database is opened before any of the wbDB reads below.
		initWbDb();

		AppLog.d(TAG, "check if profile exists in db");
		if (wbDB.isProfileExists()) {
			AppLog.d(TAG, "profile exists in db");
			setProfile(wbDB.getProfile());
			setProfileFetched(true);
		}

		AppLog.d(TAG, "check if work stream order in db");
		if (wbDB.isWorkStreamOrderExists()) {
			AppLog.d(TAG, "work stream order exists in db");
			// At this point workStreamList is still the initial empty map, so the merge in
			// setWorkStreamList adds every stored key; the list-fetched flag is left false.
			setWorkStreamList(wbDB.getWorkStreamOrder());
		}

		AppLog.d(TAG, "check if team order in db");
		if (wbDB.isTeamOrderExists()) {
			AppLog.d(TAG, "team order exists in db");
			// Same merge into the still-empty team map; isTeamListFetched stays false.
			setTeamList(wbDB.getTeamOrder());
		}

		AppLog.d(TAG, "check if work stream members data exists in db");
		WorkStreamMemberData wsmd = wbDB.getWorkStreamMemberData();
		if (wsmd != null) {
			AppLog.d(TAG, "work stream members data exists in db");
			setWorkStreamMemberData(wsmd);
			setWorkStreamMemberDataFetched(true);
		}

		AppLog.d(TAG, "check if mywork data exists in db");
		List<MyActionItem> myWorkActionItems = wbDB.getMyWorkActionItems();
		// An empty stored list counts as no data, so the fetched flag stays false and the list
		// stays null.
		if ((myWorkActionItems != null) && (myWorkActionItems.size() > 0)) {
			setMyWorkActionItems(myWorkActionItems);
			setMyWorkActionItemsFetched(true);
		}

		AppLog.d(TAG, "check if today data exists in db");
		List<MyActionItem> todayActionItems = wbDB.getTodayActionItems();
		if ((todayActionItems != null) && (todayActionItems.size() > 0)) {
			// Like my-work, today items are cached and flagged only when the stored list is
			// non-empty.
			setTodayActionItems(todayActionItems);
			setTodayFetched(true);
		}
		/*
		 * Initialize local images list
		 */
		initLocalImageBitmapHashMap();
		// Both letter maps are filled on every launch, the bitmap map by decoding all 26 drawables
		// up front.
		initLocalImageResHashMap();

		// insert today fetched date in preferences
		Editor editor = context.getSharedPreferences(
				"com.brilalor.android.app.PREFERENCE_BRILALOR", Context.MODE_PRIVATE).edit();
		// Records the current day in yyyy-MM-dd form on every launch.
		editor.putString("pref_today_fetched_date",
				WBUtils.getDateString(System.currentTimeMillis(), "yyyy-MM-dd"));
		editor.commit();
		
		setMyWorkPreferences();
	}

	/**
	 * Writes defaults only where nothing is set. The sort preference is stored as the ordinal of
	 * SortType.PRIORITY in text form. If none of the four filter flags is true, the doing filter
	 * is switched on, so the my-work list always has at least one filter enabled.
	 */
	private void setMyWorkPreferences() {
		Editor editor = getAppSharedPreferences().edit();
		
		// Set sort by priority if not set
		if (TextUtils.isEmpty(
				getAppSharedPreferences().getString(
						"my_work_sort", ""))) {
			
			editor.putString("my_work_sort",
					String.valueOf(SortType.PRIORITY.ordinal()));
			editor.commit();
		}
		
		// Set default filter if no filter is set
		boolean doingState = getAppSharedPreferences().getBoolean("filter_doing", false);
        boolean nextState = getAppSharedPreferences().getBoolean("filter_next", false);
        boolean pausedState = getAppSharedPreferences().getBoolean("filter_pause", false);
        // progressState holds the filter_done flag despite its name.
        boolean progressState = getAppSharedPreferences().getBoolean("filter_done", false);
		
        if (!doingState && !nextState && !progressState && !pausedState) {
			editor.putBoolean("filter_doing", true);
			editor.commit();
        }
	}
	
	/**
	 * Maps each lowercase letter to its rounded letter drawable id, for use by getLocalImageRes.
	 */
	private void initLocalImageResHashMap() {
		mLocalImageResourceMap.put("a", R.drawable.letter_a_rnd);
		mLocalImageResourceMap.put("b", R.drawable.letter_b_rnd);
		mLocalImageResourceMap.put("c", R.drawable.letter_c_rnd);
		mLocalImageResourceMap.put("d", R.drawable.letter_d_rnd);
		mLocalImageResourceMap.put("e", R.drawable.letter_e_rnd);
		mLocalImageResourceMap.put("f", R.drawable.letter_f_rnd);
		mLocalImageResourceMap.put("g", R.drawable.letter_g_rnd);
		mLocalImageResourceMap.put("h", R.drawable.letter_h_rnd);
		mLocalImageResourceMap.put("i", R.drawable.letter_i_rnd);
		mLocalImageResourceMap.put("j", R.drawable.letter_j_rnd);
		mLocalImageResourceMap.put("k", R.drawable.letter_k_rnd);
		mLocalImageResourceMap.put("l", R.drawable.letter_l_rnd);
		mLocalImageResourceMap.put("m", R.drawable.letter_m_rnd);
		mLocalImageResourceMap.put("n", R.drawable.letter_n_rnd);
		mLocalImageResourceMap.put("o", R.drawable.letter_o_rnd);
		mLocalImageResourceMap.put("p", R.drawable.letter_p_rnd);
		mLocalImageResourceMap.put("q", R.drawable.letter_q_rnd);
		mLocalImageResourceMap.put("r", R.drawable.letter_r_rnd);
		mLocalImageResourceMap.put("s", R.drawable.letter_s_rnd);
		mLocalImageResourceMap.put("t", R.drawable.letter_t_rnd);
		mLocalImageResourceMap.put("u", R.drawable.letter_u_rnd);
		mLocalImageResourceMap.put("v", R.drawable.letter_v_rnd);
		mLocalImageResourceMap.put("w", R.drawable.letter_w_rnd);
		mLocalImageResourceMap.put("x", R.drawable.letter_x_rnd);
		mLocalImageResourceMap.put("y", R.drawable.letter_y_rnd);
		mLocalImageResourceMap.put("z", R.drawable.letter_z_rnd);
	}
	
	/**
	 * Decodes each letter drawable with the application's resources; this requires mWBApp to be
	 * set, which onCreate does beforehand.
	 */
	private void initLocalImageBitmapHashMap() {
		Bitmap mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_a_rnd));
		mLocalImageBitmapMap.put("a", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_b_rnd));
		mLocalImageBitmapMap.put("b", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_c_rnd));
		mLocalImageBitmapMap.put("c", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_d_rnd));
		mLocalImageBitmapMap.put("d", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_e_rnd));
		mLocalImageBitmapMap.put("e", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_f_rnd));
		mLocalImageBitmapMap.put("f", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_g_rnd));
		mLocalImageBitmapMap.put("g", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_h_rnd));
		mLocalImageBitmapMap.put("h", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_i_rnd));
		mLocalImageBitmapMap.put("i", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_j_rnd));
		mLocalImageBitmapMap.put("j", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_k_rnd));
		mLocalImageBitmapMap.put("k", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_l_rnd));
		mLocalImageBitmapMap.put("l", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_m_rnd));
		mLocalImageBitmapMap.put("m", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_n_rnd));
		mLocalImageBitmapMap.put("n", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_o_rnd));
		mLocalImageBitmapMap.put("o", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_p_rnd));
		mLocalImageBitmapMap.put("p", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_q_rnd));
		mLocalImageBitmapMap.put("q", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_r_rnd));
		mLocalImageBitmapMap.put("r", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_s_rnd));
		mLocalImageBitmapMap.put("s", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_t_rnd));
		mLocalImageBitmapMap.put("t", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_u_rnd));
		mLocalImageBitmapMap.put("u", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_v_rnd));
		mLocalImageBitmapMap.put("v", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_w_rnd));
		mLocalImageBitmapMap.put("w", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_x_rnd));
		mLocalImageBitmapMap.put("x", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_y_rnd));
		mLocalImageBitmapMap.put("y", mBitmap);
		mBitmap = BitmapFactory.decodeResource(mWBApp.getResources(),
				(R.drawable.letter_z_rnd));
		mLocalImageBitmapMap.put("z", mBitmap);
	}
	
	/**
	 * Empty or null input returns null. Otherwise the first character is lowercased and, if it
	 * lies in 'a' to 'z' (codes 97 to 122), its decoded bitmap is returned. For example "Alpha"
	 * gives "a" and the a bitmap, while "7days" or an accented first letter, whose code is above
	 * 122, gives the logo bitmap.
	 */
	public static Bitmap getLocalImageBitmap(String letter) {
		if (mDefaultBitmap == null) {
			mDefaultBitmap = BitmapFactory.decodeResource(
					BrilaLorApplication.getApp().getResources(),
					(R.drawable.logo));
		}
		if (TextUtils.isEmpty(letter)) {
			return null;
		}
		String pre = letter.substring(0, 1).toLowerCase();
	    char[] letterChar = pre.toCharArray();
	    
	    if (letterChar[0] >= 97 && letterChar[0] <=  122) {
	        return mLocalImageBitmapMap.get(pre);
	    } else {
	        return mDefaultBitmap;
	    }
	}
	
	/**
	 * Same first-letter rule as getLocalImageBitmap, but it returns a drawable id: the logo for
	 * empty input or a character outside 'a' to 'z', otherwise the letter's drawable.
	 */
	public static int getLocalImageRes(String letter) {
		if (TextUtils.isEmpty(letter)) {
			return R.drawable.logo;
		}
		if (mDefaultBitmap == null) {
			mDefaultBitmap = BitmapFactory.decodeResource(
					BrilaLorApplication.getApp().getResources(),
					(R.drawable.logo));
		}
		String pre = letter.substring(0, 1).toLowerCase();
	    char[] letterChar = pre.toCharArray();
	    int res;
	    
	    if (letterChar[0] >= 97 && letterChar[0] <=  122) {
	    	// The unboxing here relies on the map holding all 26 letters, which
	    	// initLocalImageResHashMap ensures during onCreate.
	    	res = mLocalImageResourceMap.get(pre).intValue();
	    } else {
	    	res = R.drawable.logo;
	    }
	    return res;
	}
	
	public static View inflateView(int layout, ViewGroup root,
			boolean attachToRoot) {
		if (mInflater == null) {
			// Built once from the application and reused for every inflation.
			mInflater = LayoutInflater.from(getApp());
		}
		return mInflater.inflate(layout, root, attachToRoot);
	}

	public static BrilaLorApplication getApp() {
		return mWBApp;
	}

	public static Context getContext() {
		return context;
	}

	public void identifyUser() {
		Profile profile = getProfile();
		
		// Sends an identify call keyed by the profile id as a string, with name, email and
		// creation date traits; it reads getProfile(), so a profile must already be loaded.
		Analytics.with(BrilaLorApplication.getContext()).identify("" + profile.getId(),
				new Traits().putFirstName(profile.getFirstName())
						.putLastName(profile.getLastName())
						.putEmail(profile.getEmail())
						.putCreatedAt("" + DateTimeUtils.getMixpanelDate(profile.getCreatedAt())),
						null);
	}

	/**
	 * @return The Volley Request queue, the queue will be created if it is null
	 */
	public RequestQueue getRequestQueue() {
		// Created on first use and then reused for every request.
		if (mRequestQueue == null) {
			mRequestQueue = Volley
					.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	/**
	 * Returns instance of ImageLoader initialized with {@link LruBitmapCache},
	 * creating it on first use.
	 */
	public ImageLoader getImageLoader() {
		// Called first so that mRequestQueue is non-null before the ImageLoader constructor reads
		// the field directly.
		getRequestQueue();
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader(this.mRequestQueue,
					new LruBitmapCache());
		}

		return this.mImageLoader;
	}

	/**
	 * Adds the specified request to the global queue, if tag is specified then
	 * it is used else Default TAG is used.
	 * 
	 * @param req
	 * @param tag
	 */
	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// set the default tag if tag is empty
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		// An empty or null tag falls back to TAG.
		getRequestQueue().add(req);
	}

	/**
	 * Adds the specified request to the global queue using the Default TAG.
	 * 
	 * @param req
	 */
	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	/**
	 * Cancels all pending requests by the specified TAG, it is important to
	 * specify a TAG so that the pending/ongoing requests can be cancelled.
	 * 
	 * @param tag
	 */
	public void cancelPendingRequests(Object tag) {
		// Nothing to cancel when the queue was never created.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}

	private void setWidth() {
		// Uses the default display reached through the stored application context.
		Display display = ((WindowManager) BrilaLorApplication.getContext()
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		Point size = new Point();
		try {
			Class<?> clazz = Display.class;
			// Display.getSize is called through reflection; where it cannot be invoked, any
			// exception falls back to the older getWidth.
			Method method = clazz.getMethod("getSize",
					new Class<?>[] { Point.class });
			method.invoke(display, size);
			screenWidth = size.x;
		} catch (Exception e) {
			screenWidth = display.getWidth();
		}
	}

	private void initWbDb() {
		// If the database cannot be opened, the stored login entries are removed from the default
		// preferences, the database file is deleted and a fresh database is created, so the user
		// has to sign in again against an empty store.
		if (!createAndVerifywbDB()) {
			AppLog.e(TAG,
					"Invalid database, sign out user and delete database");
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(this).edit();
			editor.remove("logged_in");
			editor.remove("logged_in_password");
			editor.commit();
			BrilaLorDB.deleteDatabase(this);
			wbDB = new BrilaLorDB(this);
		}
	}

	/**
	 * Reports whether the constructor ran without throwing; on a failure wbDB keeps its previous
	 * value and the stack trace is logged.
	 */
	private boolean createAndVerifywbDB() {
		try {
			wbDB = new BrilaLorDB(this);
		} catch (SQLiteException ex) {
			AppLog.e(TAG, Log.getStackTraceString(ex));
			return false;
		} catch (RuntimeException ex) {
			AppLog.e(TAG, Log.getStackTraceString(ex));
			return false;
		}
		return true;
	}

	/**
	 * The same private preferences file that the schedulers and setDefaultWSID open directly.
	 */
	public static SharedPreferences getAppSharedPreferences() {
		return getContext().getSharedPreferences(
				"com.brilalor.android.app.PREFERENCE_BRILALOR", Context.MODE_PRIVATE);
	}

	/**
	 * The first triggers are staggered: notification count now, my work after one minute, and both
	 * team services after two minutes.
	 */
	public void initBackGroundTasks() {
		scheduleAlarmNotificationCount();
		scheduleMyDataService();
		scheduleWSTeamDataService();
		scheduleTeamListDataService();
	}

	/**
	 * Each cancel rebuilds the matching PendingIntent, so it works even when called from a fresh
	 * process.
	 */
	public void cancelBackGroundTask() {
		cancelAlarmNotificationCount();
		cancelAlarmMyWorkDataService();
		cancelAlarmWSTeamDataService();
		cancelAlarmTeamListDataService();
	}

	/**
	 * The deleted database is replaced at once with an empty one so that wbDB never refers to a
	 * removed file.
	 */
	public void deleteWBDatabase() {
		BrilaLorDB.deleteDatabase(this);
		wbDB = new BrilaLorDB(this);
	}

	private void scheduleAlarmNotificationCount() {
		Intent notificationReceiverIntent = new Intent(
				getApplicationContext(), AlarmNotificationCountReceiver.class);
		// The receiver class together with the request code identifies this PendingIntent;
		// cancelAlarmNotificationCount builds the same pair, which is what lets the cancel match.
		PendingIntent pendingNotificationIntent = PendingIntent.getBroadcast(
				this, 12345, notificationReceiverIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		long firstMillis = System.currentTimeMillis();
		AlarmManager am = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);
		SharedPreferences prefs = this.getSharedPreferences(
				"com.brilalor.android.app.PREFERENCE_BRILALOR", Context.MODE_PRIVATE);
		// stored value is in minutes
		mNotificationCacheTime = prefs
				.getLong(
						"notification_invalidation_time",
						1L);
		// The preference is stored in minutes: the default 1 gives 60000 ms, and a stored 5 gives
		// 300000 ms.
		mNotificationCacheTime = 1000 * 60 * mNotificationCacheTime;
		// RTC_WAKEUP can wake the device, and the inexact repeat lets the system batch deliveries,
		// so the spacing between broadcasts is approximate.
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstMillis,
				mNotificationCacheTime, pendingNotificationIntent);
	}

	private void scheduleMyDataService() {
		Intent myDataIntent = new Intent(getApplicationContext(),
				AlarmMyWorkServiceReceiver.class);
		PendingIntent pendingMyDataIntent = PendingIntent.getBroadcast(this,
				12346, myDataIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		long firstMillis = System.currentTimeMillis();
		AlarmManager myDataAlarm = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);
		SharedPreferences prefs = this.getSharedPreferences(
				"com.brilalor.android.app.PREFERENCE_BRILALOR", Context.MODE_PRIVATE);
		mMyWorkCacheTime = prefs
				.getLong(
						"my_work_invalidation_time",
						3L);
		// The default of 3 minutes gives 180000 ms between my-work refreshes.
		mMyWorkCacheTime = 1000 * 60 * mMyWorkCacheTime;
		myDataAlarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, (firstMillis
				+ BrilaLorApplication.ONE_MINUTE), mMyWorkCacheTime,
				pendingMyDataIntent);

	}

	private void scheduleWSTeamDataService() {
		Intent myDataIntent = new Intent(getApplicationContext(),
				AlarmWSTeamServiceReceiver.class);
		PendingIntent pendingWSTeamIntent = PendingIntent.getBroadcast(this,
				12348, myDataIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		long firstMillis = System.currentTimeMillis();
		AlarmManager myDataAlarm = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);

		// mTeamsCacheTime is read from the teams_invalidation_time preference here, as in
		// scheduleTeamListDataService.
		SharedPreferences prefs = this.getSharedPreferences(
				"com.brilalor.android.app.PREFERENCE_BRILALOR", Context.MODE_PRIVATE);
		// Minutes to milliseconds: the default 3 gives 180000 ms.
		mTeamsCacheTime = 1000 * 60 * prefs.getLong("teams_invalidation_time", 3L);
		myDataAlarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, (firstMillis
				+ BrilaLorApplication.TWO_MINUTE), mTeamsCacheTime,
				pendingWSTeamIntent);
	}

	private void scheduleTeamListDataService() {
		Intent teamListDataIntent = new Intent(getApplicationContext(),
				AlarmTeamListServiceReceiver.class);
		PendingIntent pendingTeamListIntent = PendingIntent.getBroadcast(this,
				12349, teamListDataIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		long firstMillis = System.currentTimeMillis();
		AlarmManager teamListDataAlarm = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);
		SharedPreferences prefs = this.getSharedPreferences(
				"com.brilalor.android.app.PREFERENCE_BRILALOR", Context.MODE_PRIVATE);
		mTeamsCacheTime = prefs
				.getLong(
						"teams_invalidation_time",
						3L);
		mTeamsCacheTime = 1000 * 60 * mTeamsCacheTime;
		// The interval is the teams_invalidation_time value read above, as for the WS team alarm.
		teamListDataAlarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, (firstMillis
				+ BrilaLorApplication.TWO_MINUTE), mTeamsCacheTime,
				pendingTeamListIntent);
	}

	/**
	 * Getting a PendingIntent with the same receiver and request code returns the one that was
	 * scheduled, so the AlarmManager cancel removes that repeating alarm.
	 */
	private void cancelAlarmNotificationCount() {
		Intent notificationIntent = new Intent(getApplicationContext(),
				AlarmNotificationCountReceiver.class);
		PendingIntent pendingNotificationIntent = PendingIntent.getBroadcast(
				this, 12345, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager notificationAlarm = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);
		notificationAlarm.cancel(pendingNotificationIntent);
	}

	private void cancelAlarmMyWorkDataService() {
		Intent myWorkIntent = new Intent(getApplicationContext(),
				AlarmMyWorkServiceReceiver.class);
		PendingIntent pendingMyWorkIntent = PendingIntent.getBroadcast(this,
				12346, myWorkIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager myWorkAlarm = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);
		myWorkAlarm.cancel(pendingMyWorkIntent);
	}

	private void cancelAlarmWSTeamDataService() {
		Intent wsTeamIntent = new Intent(getApplicationContext(),
				AlarmWSTeamServiceReceiver.class);
		PendingIntent pendingWSTeamIntent = PendingIntent.getBroadcast(this,
				12348, wsTeamIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager wsTeamAlarm = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);
		wsTeamAlarm.cancel(pendingWSTeamIntent);
	}

	private void cancelAlarmTeamListDataService() {
		Intent teamListIntent = new Intent(getApplicationContext(),
				AlarmTeamListServiceReceiver.class);
		PendingIntent pendingTeamListIntent = PendingIntent.getBroadcast(this,
				12349, teamListIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager teamListAlarm = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);
		teamListAlarm.cancel(pendingTeamListIntent);
	}

	/**
	 * Builds a new map whose keys are sorted ignoring case, so "beta" and "Alpha" come out as
	 * "Alpha", "beta". Each list is sorted in place by WorkStream's natural order, and the
	 * returned lists are the same objects held in the cache, so edits to them change the cache.
	 */
	public Map<String, List<WorkStream>> getWorkStreamList() {
		List<String> organisationNames = new ArrayList<String>();
		Map<String, List<WorkStream>> result = new LinkedHashMap<String, List<WorkStream>>();
		// After clearData the map is null until it is set again: no work streams then.
		if (workStreamList == null) {
			return result;
		}
		for (String s : workStreamList.keySet()) {
			organisationNames.add(s);
		}

		Collections.sort(organisationNames, String.CASE_INSENSITIVE_ORDER);

		for (String key : organisationNames) {
			List<WorkStream> streams = workStreamList.get(key);
			Collections.sort(streams);
			result.put(key, streams);
		}
		return result;
	}

	/**
	 * A null input is ignored. With no cache the input map is adopted as is; otherwise it is
	 * merged so that the cache keeps its own WorkStream objects, with matches found through
	 * WorkStream's equals.
	 */
	public void setWorkStreamList(Map<String, List<WorkStream>> inWSList) {
		if (inWSList == null) {
			return;
		}
		if (workStreamList == null) {
			workStreamList = inWSList;
		} else {
			for (Map.Entry<String, List<WorkStream>> entry : inWSList
					.entrySet()) {
				// For a known key, new streams are appended and existing ones take the incoming
				// name and goal; an unknown key stores the incoming list object itself.
				if (workStreamList.keySet().contains(entry.getKey())) {
					List<WorkStream> wsl = workStreamList.get(entry.getKey());
					for (WorkStream ws : entry.getValue()) {
						if (!wsl.contains(ws)) {
							wsl.add(ws);
						} else {
							wsl.get(wsl.indexOf(ws)).setName(ws.getName());
							wsl.get(wsl.indexOf(ws)).setGoal(ws.getGoal());
						}
					}

				} else {
					workStreamList.put(entry.getKey(), entry.getValue());
				}

			}

			// loop through existing map and new map to remove outdated entries
			Iterator<Map.Entry<String, List<WorkStream>>> it = workStreamList
					.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, List<WorkStream>> entry = it.next();
				if (inWSList.containsKey(entry.getKey())) {
					List<WorkStream> wsl = inWSList.get(entry.getKey());
					Iterator<WorkStream> wsIterator = entry.getValue()
							.iterator();
					while (wsIterator.hasNext()) {
						WorkStream ws = wsIterator.next();
						if (!wsl.contains(ws)) {
							wsIterator.remove();
						}
					}
				} else {
					it.remove();
				}
			}

		}
	}

	public boolean isWorkStreamListFetched() {
		return isWorkStreamListFetched;
	}

	public void setWorkStreamListFetched(boolean isWorkStreamListFetched) {
		this.isWorkStreamListFetched = isWorkStreamListFetched;
	}

	public WorkStreamMemberData getWorkStreamMemberData() {
		return workStreamMemberData;
	}

	public void setWorkStreamMemberData(
			WorkStreamMemberData workStreamMemberData) {
		this.workStreamMemberData = workStreamMemberData;
	}

	public boolean isWorkStreamMemberDataFetched() {
		return isWorkStreamMemberDataFetched;
	}

	public void setWorkStreamMemberDataFetched(
			boolean isWorkStreamMemberDataFetched) {
		this.isWorkStreamMemberDataFetched = isWorkStreamMemberDataFetched;
	}

	public List<MyActionItem> getMyWorkActionItems() {
		return myWorkActionItems;
	}

	public void setMyWorkActionItems(
			List<MyActionItem> myWorkActionItems) {
		this.myWorkActionItems = myWorkActionItems;
	}

	public boolean isMyWorkActionItemsFetched() {
		return isMyWorkActionItemsFetched;
	}

	public void setMyWorkActionItemsFetched(
			boolean isMyWorkActionItemsFetched) {
		this.isMyWorkActionItemsFetched = isMyWorkActionItemsFetched;
	}

	public Profile getProfile() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	public boolean isProfileFetched() {
		return isProfileFetched;
	}

	public void setProfileFetched(boolean isProfileFetched) {
		this.isProfileFetched = isProfileFetched;
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, Map<WorkStream, Integer>> getWorkStreamOrder() {
		return workStreamOrder;
	}

	public void setWorkStreamOrder(
			Map<String, Map<WorkStream, Integer>> workStreamOrder) {
		this.workStreamOrder = workStreamOrder;
	}

	public int getMaxIndex() {
		return maxIndex;
	}

	public void setMaxIndex(int maxIndex) {
		this.maxIndex = maxIndex;
	}

	public List<Notification> getNotificationsList() {
		return notificationsList;
	}

	public void setNotificationsList(List<Notification> notificationsList) {
		this.notificationsList = notificationsList;
	}

	public boolean isNotificationsFetched() {
		return isNotificationsFetched;
	}

	public void setNotificationsFetched(boolean isNotificationsFetched) {
		this.isNotificationsFetched = isNotificationsFetched;
	}

	public int getNotificationCount() {
		return notificationCount;
	}

	public void setNotificationCount(int notificationCount) {
		this.notificationCount = notificationCount;
	}

	public boolean isTodayFetched() {
		return isTodayFetched;
	}

	public void setTodayFetched(boolean isTodayFetched) {
		this.isTodayFetched = isTodayFetched;
	}

	public List<MyActionItem> getTodayActionItems() {
		return todayActionItems;
	}

	public void setTodayActionItems(
			List<MyActionItem> todayActionItems) {
		this.todayActionItems = todayActionItems;
	}

	public Map<String, List<Team>> getTeamList() {
		return teamList;
	}

	/**
	 * Same merge and prune as setWorkStreamList, but only the name of a matched team is refreshed;
	 * with a null cache the input map is adopted whole.
	 */
	public void setTeamList(Map<String, List<Team>> inTeamList) {
		if (teamList == null) {
			teamList = inTeamList;
		} else {
			for (Map.Entry<String, List<Team>> entry : inTeamList.entrySet()) {
				if (teamList.keySet().contains(entry.getKey())) {
					List<Team> tl = teamList.get(entry.getKey());
					for (Team t : entry.getValue()) {
						if (!tl.contains(t)) {
							tl.add(t);
						} else {
							tl.get(tl.indexOf(t)).setName(t.getName());
						}
					}

				} else {
					teamList.put(entry.getKey(), entry.getValue());
				}
			}
			// loop through existing map and new map to remove outdated entries
			Iterator<Map.Entry<String, List<Team>>> it = teamList.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<String, List<Team>> entry = it.next();
				if (inTeamList.containsKey(entry.getKey())) {
					List<Team> tl = inTeamList.get(entry.getKey());
					Iterator<Team> tIterator = entry.getValue().iterator();
					while (tIterator.hasNext()) {
						Team t = tIterator.next();
						if (!tl.contains(t)) {
							tIterator.remove();
						}
					}
				} else {
					it.remove();
				}
			}

		}

	}

	public boolean isTeamListFetched() {
		return isTeamListFetched;
	}

	public void setTeamListFetched(boolean isTeamListFetched) {
		this.isTeamListFetched = isTeamListFetched;
	}

	/**
	 * Not persisted, so the value is lost when the process ends.
	 */
	public void setWSViewPreferenceType(int type) {
		mWSViewPreferenceType = type;
	}

	public int getWSViewPreferenceType() {
		return mWSViewPreferenceType;
	}
	/**
	 * The parent of the cache directory is the app's data directory; every entry in it except
	 * "lib" is removed recursively, including the databases and preferences directories.
	 */
	public void clearApplicationData() {
		File cache = getCacheDir();
		File appDir = new File(cache.getParent());
		if(appDir.exists()){
			String[] children = appDir.list();
			for(String s : children){
				if(!s.equals("lib")){
					deleteDir(new File(appDir, s));
				}
			}
		}
	}
	/**
	 * Depth-first: children are deleted before their directory, and the first failure stops the
	 * walk with false, leaving the remaining entries in place.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// Deletes a plain file directly, or a directory once it has been emptied above.
		return dir.delete();
	}

	/**
	 * Recreates an empty database, then clears both the app preferences file and the core_prefs
	 * file.
	 */
	public void clearPreferences() {
		deleteWBDatabase();
		SharedPreferences appPrefs = getContext().getSharedPreferences(
				"com.brilalor.android.app.PREFERENCE_BRILALOR", Context.MODE_PRIVATE);
		if (appPrefs != null) {
			appPrefs.edit().clear().commit();
		}
		SharedPreferences corePrefs = getContext().getSharedPreferences(
				"core_prefs", Context.MODE_PRIVATE);
		if (corePrefs != null) {
			corePrefs.edit().clear().commit();
		}

	}

	public void setDefaultWSID(String wid) {
		SharedPreferences prefs = BrilaLorApplication.getContext()
				.getSharedPreferences("com.brilalor.android.app.PREFERENCE_BRILALOR", Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		// Stored as a string under default_work_stream_id; commit writes it synchronously before
		// returning.
		edit.putString("default_work_stream_id", wid);
		edit.commit();
		
	}

}
