package com.brilalor.android.app;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.woxthebox.draglistview.BoardView;

import com.zenry.android.app.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerGlobal;

import java.time.Duration;
import java.util.Arrays;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The board screens: the board list, workstream and My Work boards, visual boards. */
@RunWith(RobolectricTestRunner.class)
public class BoardsTest {

	private boolean wasInTouchMode;
	private boolean wasPaused;
	private Duration wasFrameDelay;

	/**
	 * A user who has touched the screen (touch mode) and frames at a screen's pace: the drag
	 * managers scroll on every frame while a drag lasts, which at the host's default frame timing
	 * would keep the looper busy. Both are put back afterwards for other tests in this JVM.
	 */
	@Before
	public void touchModeAndFramesEvery16ms() {
		wasInTouchMode = ShadowWindowManagerGlobal.getInTouchMode();
		wasPaused = ShadowChoreographer.isPaused();
		wasFrameDelay = ShadowChoreographer.getFrameDelay();
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
	}

	@After
	public void restoreTouchModeAndFrames() {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(wasInTouchMode);
		ShadowChoreographer.setPaused(wasPaused);
		ShadowChoreographer.setFrameDelay(wasFrameDelay);
	}

	// ------------------------------------------------------------------ what a user does

	/** Taps the drawer row at index and returns the screen it opens. */
	static Activity openFromDrawer(Activity screen, int index) {
		ListFragment menu = (ListFragment) ((FragmentActivity) screen).getSupportFragmentManager()
				.findFragmentById(R.id.fragment_navigation_drawer);
		ListView list = menu.getListView();
		list.performItemClick(list.getChildAt(index), index, list.getItemIdAtPosition(index));
		return Host.opened(screen);
	}

	/** The first shown child of the group whose texts start with text, or null. */
	static View row(ViewGroup parent, String text) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (Host.texts(parent.getChildAt(i)).startsWith(text)) {
				return parent.getChildAt(i);
			}
		}
		return null;
	}

	/** The shown child of parent whose texts start with text, once there is one. */
	static View shown(final ViewGroup parent, final String text) {
		try {
			Host.waitUntil(() -> row(parent, text) != null);
		} catch (AssertionError e) {
			throw new AssertionError("no \"" + text + "\" in:\n" + Host.texts(parent));
		}
		return row(parent, text);
	}



	/** Waits until the board has the column and its texts start with start. */
	private static void waitForColumn(final BoardView board, final int column, final String start) {
		try {
			Host.waitUntil(() -> board.getColumnCount() > column && columnTexts(board, column).startsWith(start));
		} catch (AssertionError e) {
			throw new AssertionError("no column " + column + " starting \"" + start + "\" among "
					+ board.getColumnCount() + " columns" + (board.getColumnCount() > column ? ":\n" + columnTexts(board, column) : ""));
		}
	}

	/** The centre of view in host's coordinates. */
	static float[] centre(View host, View view) {
		int[] h = new int[2];
		int[] v = new int[2];
		host.getLocationInWindow(h);
		view.getLocationInWindow(v);
		return new float[]{v[0] - h[0] + view.getWidth() / 2f, v[1] - h[1] + view.getHeight() / 2f};
	}

	static void touch(View host, int action, float[] at) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, at[0], at[1], 0);
		host.dispatchTouchEvent(event);
		event.recycle();
	}

	static void idle(long millis) {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A tap on view, given to host. */
	static void tap(View host, View view) {
		float[] at = centre(host, view);
		touch(host, MotionEvent.ACTION_DOWN, at);
		idle(50);
		touch(host, MotionEvent.ACTION_UP, at);
		idle(300);
	}

	/** A long press on view, then a drag (in steps) to the centre of target, then the drop. */
	static void drag(View host, View view, View target) {
		float[] from = centre(host, view);
		float[] to = centre(host, target);
		touch(host, MotionEvent.ACTION_DOWN, from);
		idle(700);
		for (int step = 1; step <= 10; step++) {
			touch(host, MotionEvent.ACTION_MOVE, new float[]{from[0] + (to[0] - from[0]) * step / 10,
					from[1] + (to[1] - from[1]) * step / 10});
			idle(50);
		}
		touch(host, MotionEvent.ACTION_UP, to);
		idle(500);
	}

	/**
	 * Waits, as a user does, until the screen's progress overlay has gone for good: the board
	 * screens share one controller per kind between their requests, so an action taken while one
	 * is running would be mistaken for it.
	 */
	static void settle(Activity screen) {
		final View root = screen.getWindow().getDecorView();
		final int[] quiet = {0};
		Host.waitUntil(() -> {
			idle(200);
			quiet[0] = busy(root) ? 0 : quiet[0] + 1;
			return quiet[0] >= 2;
		});
	}

	static boolean busy(View view) {
		if (view.getId() == R.id.progress_layout && view.isShown()) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (busy(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/** Taps the clickable view that shows text (or holds the TextView showing it) under root. */
	static void clickText(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			throw new AssertionError("no \"" + text + "\" in:\n" + Host.texts(root));
		}
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		idle(300);
	}


	/** Any view under root whose text is exactly text, shown or not (a read-only board must hold none). */
	static View find(View root, String text) {
		if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The content of the popup menu shown last. */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Taps the toolbar action. */
	static void clickMenu(Activity screen, int itemId) {
		shadowOf(screen).clickMenuItem(itemId);
		idle(300);
	}

	/** Types text into a field and presses the keyboard's Done key. */
	static void typeAndDone(android.widget.EditText field, String text) {
		field.setText(text);
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle(300);
	}

	/** The card views of the board's column, top to bottom. */
	static RecyclerView column(BoardView board, int column) {
		return board.getRecyclerView(column);
	}

	/** Texts of the board's column header and cards. */
	static String columnTexts(BoardView board, int column) {
		return Host.texts(board.getHeaderView(column)) + Host.texts(board.getRecyclerView(column));
	}

	/**
	 * Drags view by long press onto the board to the point of target given by fractions of its
	 * width and height (0.5, 0.25 is the middle of its upper half).
	 */
	static void dragOnBoard(BoardView board, View view, View target, float fx, float fy) {
		float[] from = centre(board, view);
		int[] b = new int[2];
		int[] t = new int[2];
		board.getLocationInWindow(b);
		target.getLocationInWindow(t);
		float[] to = {t[0] - b[0] + target.getWidth() * fx, t[1] - b[1] + target.getHeight() * fy};
		// a point short of the right edge, where the board would scroll on
		to[0] = Math.min(to[0], board.getWidth() - board.getWidth() / 9f);
		touch(board, MotionEvent.ACTION_DOWN, from);
		idle(700);
		touch(board, MotionEvent.ACTION_MOVE, to);
		idle(50);
		touch(board, MotionEvent.ACTION_UP, to);
		idle(1000);
		redraw(board);
	}

	/** A finger moved across host from one x to another at height y, as to scroll a board. */
	static void swipe(View host, float fromX, float toX, float y) {
		touch(host, MotionEvent.ACTION_DOWN, new float[]{fromX, y});
		for (int step = 1; step <= 10; step++) {
			idle(16);
			touch(host, MotionEvent.ACTION_MOVE, new float[]{fromX + (toX - fromX) * step / 10, y});
		}
		// held still a moment before lifting, so the board does not fling on
		idle(300);
		touch(host, MotionEvent.ACTION_MOVE, new float[]{toX, y});
		touch(host, MotionEvent.ACTION_UP, new float[]{toX, y});
		idle(1000);
		redraw(host);
	}

	/**
	 * The display's part: draws the window once, which moves scroll animations (the board's snap
	 * to a column) to where their time has brought them. The host draws nothing by itself, and
	 * a board whose snap has not ended takes the next touch as a scroll.
	 */
	static void redraw(View view) {
		View root = view.getRootView();
		root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
				Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
		idle(50);
	}

	/**
	 * Opens a workstream's board as a user does: Boards in the drawer, the workstream among the
	 * favourites, which opens its item list, and "Board View" from the list's menu.
	 */
	static Activity openWorkStreamBoard(String email, String wsName) {
		Activity boards = openFromDrawer(Host.logIn(email, "secret"), 3);
		final RecyclerView list = boards.findViewById(R.id.recycler_view);
		tap(list, shown(list, "Favorites"));
		shown(list, wsName).performClick();
		Activity items = Host.opened(boards);
		clickMenu(items, R.id.action_ai_board_view);
		clickText(popup(), "Board View");
		Activity board = Host.opened(items);
		final BoardView view = board.findViewById(R.id.boardView);
		Host.waitUntil(() -> view.getColumnCount() > 0);
		settle(board);
		return board;
	}

	/** Opens a visual board as a user does: Boards in the drawer, the board among Visual Boards. */
	static Activity openVisualBoard(String email, String boardName) {
		Activity boards = openFromDrawer(Host.logIn(email, "secret"), 3);
		final RecyclerView list = boards.findViewById(R.id.recycler_view);
		tap(list, shown(list, "Visual Boards"));
		shown(list, boardName).performClick();
		Activity board = Host.opened(boards);
		final BoardView view = board.findViewById(R.id.boardView);
		Host.waitUntil(() -> view.getColumnCount() > 0);
		settle(board);
		return board;
	}

	/**
	 * The cards of a visual board's column as they are shown: each card's editor shows the HTML
	 * the adapter keeps in its tag.
	 */
	static java.util.List<String> cards(BoardView board, int column) {
		java.util.List<String> out = new java.util.ArrayList<>();
		RecyclerView list = board.getRecyclerView(column);
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add((String) list.getChildAt(i).findViewById(R.id.description).getTag());
		}
		return out;
	}

	// ------------------------------------------------------------------ jobs

	/**
	 * The Boards screen from the drawer lists favourites, visual boards and teams; dragging
	 * a favourite above another and a team above another saves both orders.
	 */
	@Test
	public void browseBoardsAndReorderFavouritesAndTeams() {
		Store store = Host.backEnd().store();
		int userId = store.addUser("boards.list@example.com", "secret", "Ann", "Lee");
		int rockets = store.addTeam(userId, "Rockets");
		int comets = store.addTeam(userId, "Comets");
		int launch = store.addWorkStream(rockets, "Launch");
		int ideas = store.addVisualBoard(userId, "Ideas", "Now", "Later");
		store.addFavouriteBoard(userId, "workstream_" + launch);
		store.addFavouriteBoard(userId, "board_" + ideas);
		Activity boards = openFromDrawer(Host.logIn("boards.list@example.com", "secret"), 3);
		final RecyclerView list = boards.findViewById(R.id.recycler_view);

		settle(boards);
		tap(list, shown(list, "Favorites"));
		drag(list, shown(list, "Ideas"), shown(list, "Launch"));
		settle(boards);
		Host.waitForBackEnd(() -> Arrays.asList("board_" + ideas, "workstream_" + launch).equals(store.boards().favourites(userId)));
		assertEquals(Arrays.asList("board_" + ideas, "workstream_" + launch), store.boards().favourites(userId));

		tap(list, shown(list, "Favorites"));
		tap(list, shown(list, "Teams"));
		drag(list, shown(list, "Comets"), shown(list, "Rockets"));
		settle(boards);
		Host.waitForBackEnd(() -> Arrays.asList(comets, rockets).equals(store.user(userId).teamOrder));
		assertEquals(Arrays.asList(comets, rockets), store.user(userId).teamOrder);
		Host.waitUntil(() -> Host.texts(list).startsWith("Favorites\nVisual Boards\nTeams\nComets\n"));
		assertTrue(Host.texts(list).startsWith("Favorites\nVisual Boards\nTeams\nComets\n"));
	}

	/** A workstream's board shows its state columns with their items and owners. */
	@Test
	public void viewAWorkStreamBoard() {
		Store store = Host.backEnd().store();
		int userId = store.addUser("boards.ws@example.com", "secret", "Ann", "Lee");
		int launch = store.addWorkStream(store.addTeam(userId, "Rockets"), "Launch");
		store.addActionItem(userId, launch, "Order fuel", 0, 2, 3);
		store.addActionItem(userId, launch, "Paint the hull", 0, 1, 1);
		store.addActionItem(userId, launch, "Hire a pilot", 0, 4, 3);
		store.addFavouriteBoard(userId, "workstream_" + launch);
		Activity board = openWorkStreamBoard("boards.ws@example.com", "Launch");
		BoardView view = board.findViewById(R.id.boardView);

		waitForColumn(view, 0, "NEXT\n+ Add item\nOrder fuel\nNo Date\nAnn Lee\n");
		waitForColumn(view, 1, "DOING\n+ Add item\nPaint the hull\n");
		waitForColumn(view, 2, "PAUSE\n+ Add item\nHire a pilot\n");
		waitForColumn(view, 3, "DONE\n+ Add item\n");
		assertEquals(4, view.getColumnCount());
		assertEquals("NEXT\n+ Add item\nOrder fuel\nNo Date\nAnn Lee\n", columnTexts(view, 0));
		assertTrue(columnTexts(view, 1), columnTexts(view, 1).startsWith("DOING\n+ Add item\nPaint the hull\n"));
		assertTrue(columnTexts(view, 2), columnTexts(view, 2).startsWith("PAUSE\n+ Add item\nHire a pilot\n"));
		assertEquals("DONE\n+ Add item\n", columnTexts(view, 3));
	}

	/**
	 * Dragging a card onto the next column moves the item to that state; dragging a card
	 * above another in its column saves the column's new order.
	 */
	@Test
	public void moveAnItemBetweenColumnsAndReorderIt() {
		Store store = Host.backEnd().store();
		int userId = store.addUser("boards.move@example.com", "secret", "Ann", "Lee");
		int launch = store.addWorkStream(store.addTeam(userId, "Rockets"), "Launch");
		int fuel = store.addActionItem(userId, launch, "Order fuel", 0, 2, 3);
		int hull = store.addActionItem(userId, launch, "Paint the hull", 0, 2, 3);
		int pilot = store.addActionItem(userId, launch, "Hire a pilot", 0, 2, 3);
		store.addFavouriteBoard(userId, "workstream_" + launch);
		Activity board = openWorkStreamBoard("boards.move@example.com", "Launch");
		final BoardView view = board.findViewById(R.id.boardView);

		dragOnBoard(view, column(view, 0).getChildAt(0), view.getHeaderView(1), 0.5f, 0.5f);
		settle(board);
		Host.waitForBackEnd(() -> store.actionItem(fuel).state == 1);
		Host.waitUntil(() -> columnTexts(view, 1).contains("Order fuel"));
		assertEquals(1, store.actionItem(fuel).state);
		assertTrue(columnTexts(view, 1).contains("Order fuel"));
		// the board has moved on to the drop's column: back to the first one
		swipe(view, 20, view.getWidth() - 20, view.getHeight() / 2f);

		dragOnBoard(view, column(view, 0).getChildAt(1), column(view, 0).getChildAt(0), 0.5f, 0.25f);
		settle(board);
		Host.waitForBackEnd(() -> Arrays.asList(pilot, hull).equals(store.boards().itemOrder(launch, 2)));
		assertEquals(Arrays.asList(pilot, hull), store.boards().itemOrder(launch, 2));
		waitForColumn(view, 0, "NEXT\n+ Add item\nHire a pilot\n");
		assertTrue(columnTexts(view, 0).startsWith("NEXT\n+ Add item\nHire a pilot\n"));
	}

	/**
	 * My Work from the drawer, switched to its board, shows the user's items by state
	 * with each item's workstream.
	 */
	@Test
	public void seeMyWorkAsABoard() {
		Store store = Host.backEnd().store();
		int userId = store.addUser("boards.mywork@example.com", "secret", "Ann", "Lee");
		int launch = store.addWorkStream(store.addTeam(userId, "Rockets"), "Launch");
		store.addActionItem(userId, launch, "Order fuel", 0, 1, 3);
		store.addActionItem(userId, store.user(userId).personalWsId, "Book a dentist", 0, 2, 3);
		Activity myWork = openFromDrawer(Host.logIn("boards.mywork@example.com", "secret"), 2);
		Host.waitUntil(() -> Host.texts(myWork.getWindow().getDecorView()).contains("Order fuel"));
		clickMenu(myWork, R.id.action_overflow_button);
		clickText(popup(), "Board View");
		Activity board = Host.opened(myWork);
		final BoardView view = board.findViewById(R.id.boardView);
		Host.waitUntil(() -> view.getColumnCount() == 4);
		settle(board);

		waitForColumn(view, 0, "NEXT\nBook a dentist\nNo Date\nPersonal Stream\n");
		waitForColumn(view, 1, "DOING\nOrder fuel\nNo Date\nLaunch\n");
		waitForColumn(view, 2, "PAUSE\n");
		waitForColumn(view, 3, "DONE\n");
		assertEquals("NEXT\nBook a dentist\nNo Date\nPersonal Stream\n", columnTexts(view, 0));
		assertEquals("DOING\nOrder fuel\nNo Date\nLaunch\n", columnTexts(view, 1));
		assertEquals("PAUSE\n", columnTexts(view, 2));
		assertEquals("DONE\n", columnTexts(view, 3));
	}

	/**
	 * On a board with its own columns, "+" adds a column, the column menu's "Edit Name"
	 * renames it and "Delete" removes it.
	 */
	@Test
	public void addRenameAndDeleteAColumn() {
		Store store = Host.backEnd().store();
		int userId = store.addUser("boards.columns@example.com", "secret", "Ann", "Lee");
		int fuel = store.addWorkStream(store.addTeam(userId, "Rockets"), "Fuel", "2");
		store.addFavouriteBoard(userId, "workstream_" + fuel);
		Activity board = openWorkStreamBoard("boards.columns@example.com", "Fuel");
		final BoardView view = board.findViewById(R.id.boardView);
		assertEquals(3, view.getColumnCount());

		find(view, "+").performClick();
		idle(300);
		typeAndDone((android.widget.EditText) view.getHeaderView(3).findViewById(R.id.et_column_title), "Testing");
		settle(board);
		Host.waitForBackEnd(() -> store.workStream(fuel).columns.size() > 3 && "Testing".equals(store.workStream(fuel).columns.get(3).name));
		assertEquals("Testing", store.workStream(fuel).columns.get(3).name);
		waitForColumn(view, 3, "Testing");
		assertTrue(columnTexts(view, 3).startsWith("Testing"));

		swipe(view, view.getWidth() - 20, 20, view.getHeight() / 2f);
		swipe(view, view.getWidth() - 20, 20, view.getHeight() / 2f);
		swipe(view, view.getWidth() - 20, 20, view.getHeight() / 2f);
		assertEquals(3, view.getCurrentColumn());
		view.getHeaderView(3).findViewById(R.id.overFlowMenu).performClick();
		clickText(popup(), "Edit Name");
		typeAndDone((android.widget.EditText) view.getHeaderView(3).findViewById(R.id.et_column_title), "Checks");
		settle(board);
		Host.waitForBackEnd(() -> "Checks".equals(store.workStream(fuel).columns.get(3).name));
		assertEquals("Checks", store.workStream(fuel).columns.get(3).name);
		waitForColumn(view, 3, "Checks");
		assertTrue(columnTexts(view, 3).startsWith("Checks"));

		view.getHeaderView(3).findViewById(R.id.overFlowMenu).performClick();
		clickText(popup(), "Delete");
		settle(board);
		Host.waitUntil(() -> view.getColumnCount() == 3);
		Host.waitForBackEnd(() -> store.workStream(fuel).columns.size() == 3);
		assertEquals(3, view.getColumnCount());
		assertEquals(3, store.workStream(fuel).columns.size());
	}

	/**
	 * The board's menu hides sub-actions and sets the done days (the user's filters); a
	 * state column's "Hide Column" hides it from the workstream's board.
	 */
	@Test
	public void setBoardFiltersAndPreferences() {
		Store store = Host.backEnd().store();
		int userId = store.addUser("boards.filters@example.com", "secret", "Ann", "Lee");
		int launch = store.addWorkStream(store.addTeam(userId, "Rockets"), "Launch");
		store.addFavouriteBoard(userId, "workstream_" + launch);
		Activity board = openWorkStreamBoard("boards.filters@example.com", "Launch");
		final BoardView view = board.findViewById(R.id.boardView);

		clickMenu(board, R.id.action_my_objective);
		clickText(popup(), "Hide Subactions");
		settle(board);
		Host.waitForBackEnd(() -> "1".equals(store.boards().settings(userId).subaction));
		assertEquals("1", store.boards().settings(userId).subaction);
		clickMenu(board, R.id.action_my_objective);
		typeAndDone((android.widget.EditText) popup().findViewById(R.id.popup_item_edit), "7");
		settle(board);
		Host.waitForBackEnd(() -> store.boards().settings(userId).doneItems == 7);
		assertEquals(7, store.boards().settings(userId).doneItems);

		assertEquals(4, view.getColumnCount());
		// the rebuilt board may have moved on to the next column (the focus goes there): back to the first one
		swipe(view, 20, view.getWidth() - 20, view.getHeight() / 2f);
		assertEquals(0, view.getCurrentColumn());
		view.getHeaderView(0).findViewById(R.id.overFlowMenu).performClick();
		clickText(popup(), "Hide Column");
		settle(board);
		Host.waitForBackEnd(() -> store.boards().stateBoard(launch).nextHidden);
		Host.waitUntil(() -> view.getColumnCount() == 3);
		waitForColumn(view, 0, "DOING");
		assertTrue(store.boards().stateBoard(launch).nextHidden);
		assertEquals(3, view.getColumnCount());
		assertTrue(columnTexts(view, 0).startsWith("DOING"));
	}

	/** A visual board from the board list shows its name, its columns and their cards. */
	@Test
	public void viewAVisualBoard() {
		Store store = Host.backEnd().store();
		int userId = store.addUser("boards.visual@example.com", "secret", "Ann", "Lee");
		int ideas = store.addVisualBoard(userId, "Ideas", "Now", "Later");
		store.addCard(ideas, 0, userId, "Fly to <b>Mars</b>");
		store.addCard(ideas, 0, userId, "Build a rover");
		store.addCard(ideas, 1, userId, "Visit Venus");
		Activity board = openVisualBoard("boards.visual@example.com", "Ideas");
		final BoardView view = board.findViewById(R.id.boardView);
		Host.waitUntil(() -> "Ideas\n".equals(Host.texts(board.findViewById(R.id.card))));
		waitForColumn(view, 0, "Now\n");
		waitForColumn(view, 1, "Later\n");
		Host.waitUntil(() -> cards(view, 0).size() == 2 && cards(view, 1).size() == 1);

		assertEquals("Ideas\n", Host.texts(board.findViewById(R.id.card)));
		assertEquals(2, view.getColumnCount());
		assertTrue(columnTexts(view, 0).startsWith("Now\n"));
		assertTrue(columnTexts(view, 1).startsWith("Later\n"));
		assertEquals(Arrays.asList("Fly to <b>Mars</b>", "Build a rover"), cards(view, 0));
		assertEquals(Arrays.asList("Visit Venus"), cards(view, 1));
	}

	/**
	 * "+ Add card" adds a text card; a card's "Edit" screen adds a picked image to it; its
	 * "Delete" removes it.
	 */
	@Test
	public void addEditAndDeleteACard() throws Exception {
		Store store = Host.backEnd().store();
		int userId = store.addUser("boards.cards@example.com", "secret", "Ann", "Lee");
		int ideas = store.addVisualBoard(userId, "Ideas", "Now");
		Activity board = openVisualBoard("boards.cards@example.com", "Ideas");
		final BoardView view = board.findViewById(R.id.boardView);

		clickText(view.getHeaderView(0), "+ Add card");
		typeAndDone((android.widget.EditText) view.getHeaderView(0).findViewById(R.id.et_add_ai), "Fly to Mars");
		settle(board);
		Host.waitUntil(() -> cards(view, 0).contains("Fly to Mars"));
		assertEquals(Arrays.asList("Fly to Mars"), cards(view, 0));
		final backend.BoardApi.Card card = store.boards().visualBoard(ideas).columns.get(0).cards.get(0);
		assertEquals("Fly to Mars", card.description);

		column(view, 0).getChildAt(0).findViewById(R.id.edit_icon).performClick();
		clickText(popup(), "Edit");
		Activity edit = Host.opened(board);
		edit.findViewById(R.id.add_image).performClick();
		((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		java.io.File picked = new java.io.File(edit.getCacheDir(), "mars.png");
		java.nio.file.Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3});
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
				new android.content.Intent().setData(android.net.Uri.fromFile(picked)));
		Host.waitForBackEnd(() -> card.fileId != 0 && card.description.contains("<img"));
		assertTrue(card.description, card.description.startsWith("Fly to Mars<img src=\""));
		Host.waitUntil(edit::isFinishing);
		shadowOf(board).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
		settle(board);
		Host.waitUntil(() -> cards(view, 0).size() == 1 && cards(view, 0).get(0).contains("<img"));
		assertEquals(1, cards(view, 0).size());
		assertTrue(cards(view, 0).get(0).contains("<img"));

		column(view, 0).getChildAt(0).findViewById(R.id.edit_icon).performClick();
		clickText(popup(), "Delete");
		settle(board);
		Host.waitForBackEnd(() -> store.boards().visualBoard(ideas).columns.get(0).cards.isEmpty());
		Host.waitUntil(() -> cards(view, 0).isEmpty());
		assertTrue(store.boards().visualBoard(ideas).columns.get(0).cards.isEmpty());
		assertTrue(cards(view, 0).isEmpty());
	}

	/** A tap on the board's name opens its details, where the name and description are saved. */
	@Test
	public void editABoardsNameAndDescription() {
		Store store = Host.backEnd().store();
		int userId = store.addUser("boards.header@example.com", "secret", "Ann", "Lee");
		int ideas = store.addVisualBoard(userId, "Ideas", "Now");
		Activity board = openVisualBoard("boards.header@example.com", "Ideas");

		board.findViewById(R.id.card).performClick();
		Activity details = Host.opened(board);
		((android.widget.EditText) details.findViewById(R.id.board_name)).setText("Big ideas");
		((android.widget.EditText) details.findViewById(R.id.description)).setText("For the next decade");
		clickMenu(details, R.id.action_ai_save);
		Host.waitUntil(details::isFinishing);
		assertEquals("Big ideas", store.boards().visualBoard(ideas).name);
		assertEquals("For the next decade", store.boards().visualBoard(ideas).description);

		shadowOf(board).receiveResult(details.getIntent(), shadowOf(details).getResultCode(), null);
		settle(board);
		Host.waitUntil(() -> "Big ideas\n".equals(Host.texts(board.findViewById(R.id.card))));
		assertEquals("Big ideas\n", Host.texts(board.findViewById(R.id.card)));
	}

	// ------------------------------------------------------------------ rules the jobs rest on

	/**
	 * A state board shows no sub-action items, and with done days set it leaves off done items
	 * due longer ago than that, and done items without a due date.
	 */
	@Test
	public void aStateBoardLeavesOffSubActionsAndOldDoneItems() {
		Store store = Host.backEnd().store();
		int userId = store.addUser("boards.rules@example.com", "secret", "Ann", "Lee");
		int launch = store.addWorkStream(store.addTeam(userId, "Rockets"), "Launch");
		long day = 24 * 3600L;
		long now = System.currentTimeMillis() / 1000L;
		int parent = store.addActionItem(userId, launch, "Build the rocket", 0, 1, 3);
		int child = store.addActionItem(userId, launch, "Weld the fins", 0, 1, 3);
		store.actionItem(child).parentId = parent;
		store.addActionItem(userId, launch, "Test the engine", now - day, 0, 3);
		store.addActionItem(userId, launch, "Draw the plans", now - 10 * day, 0, 3);
		store.addActionItem(userId, launch, "Pick a name", 0, 0, 3);
		store.boards().settings(userId).doneItems = 3;
		store.addFavouriteBoard(userId, "workstream_" + launch);
		Activity board = openWorkStreamBoard("boards.rules@example.com", "Launch");
		BoardView view = board.findViewById(R.id.boardView);

		waitForColumn(view, 1, "DOING\n+ Add item\nBuild the rocket\nNo Date\nAnn Lee\n");
		waitForColumn(view, 3, "DONE\n+ Add item\nTest the engine\n");
		assertEquals("DOING\n+ Add item\nBuild the rocket\nNo Date\nAnn Lee\n", columnTexts(view, 1));
		assertTrue(columnTexts(view, 3), columnTexts(view, 3).startsWith("DONE\n+ Add item\nTest the engine\n"));
		assertEquals(1, column(view, 3).getChildCount());
	}

	/**
	 * A member who neither manages the team nor owns an item gets the permission message when
	 * dragging it to another column; the card goes back and the item keeps its state.
	 */
	@Test
	public void onlyManagersAndOwnersMoveAnItemToAnotherColumn() {
		Store store = Host.backEnd().store();
		int ownerId = store.addUser("boards.owner@example.com", "secret", "Ann", "Lee");
		int memberId = store.addUser("boards.member@example.com", "secret", "Bob", "Ray");
		int rockets = store.addTeam(ownerId, "Rockets");
		store.addMember(rockets, memberId);
		int launch = store.addWorkStream(rockets, "Launch");
		int fuel = store.addActionItem(ownerId, launch, "Order fuel", 0, 2, 3);
		store.addFavouriteBoard(memberId, "workstream_" + launch);
		Activity board = openWorkStreamBoard("boards.member@example.com", "Launch");
		final BoardView view = board.findViewById(R.id.boardView);
		assertEquals(View.GONE, view.getHeaderView(0).findViewById(R.id.overFlowMenu).getVisibility());

		dragOnBoard(view, column(view, 0).getChildAt(0), view.getHeaderView(1), 0.5f, 0.5f);
		Host.waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
				&& org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains(board.getString(R.string.error_ai_owner_permission)));
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		idle(300);
		Host.waitUntil(() -> columnTexts(view, 0).contains("Order fuel"));
		assertTrue(columnTexts(view, 0).contains("Order fuel"));
		assertEquals(2, store.actionItem(fuel).state);
	}

	/** A visual board shared read-only offers no column menus, no card adding and no new column. */
	@Test
	public void aReadOnlyVisualBoardOffersNoEditing() {
		Store store = Host.backEnd().store();
		int ownerId = store.addUser("boards.shared@example.com", "secret", "Ann", "Lee");
		int readerId = store.addUser("boards.reader@example.com", "secret", "Bob", "Ray");
		int ideas = store.addVisualBoard(ownerId, "Ideas", "Now");
		store.addCard(ideas, 0, ownerId, "Fly to Mars");
		store.boards().visualBoard(ideas).sharedWith.put(readerId, false);
		Activity board = openVisualBoard("boards.reader@example.com", "Ideas");
		final BoardView view = board.findViewById(R.id.boardView);
		waitForColumn(view, 0, "Now\n");
		Host.waitUntil(() -> column(view, 0).getChildCount() > 0);

		assertEquals("Now\n", columnTexts(view, 0));
		assertEquals(View.GONE, view.getHeaderView(0).findViewById(R.id.overFlowMenu).getVisibility());
		assertEquals(View.GONE, column(view, 0).getChildAt(0).findViewById(R.id.edit_icon).getVisibility());
		assertEquals(null, find(view, "+"));
	}

	/** An empty name for a new column is refused on the screen: nothing is sent. */
	@Test
	public void anEmptyColumnNameIsRefused() {
		Store store = Host.backEnd().store();
		int userId = store.addUser("boards.empty@example.com", "secret", "Ann", "Lee");
		int fuel = store.addWorkStream(store.addTeam(userId, "Rockets"), "Fuel", "2");
		store.addFavouriteBoard(userId, "workstream_" + fuel);
		Activity board = openWorkStreamBoard("boards.empty@example.com", "Fuel");
		BoardView view = board.findViewById(R.id.boardView);

		find(view, "+").performClick();
		idle(300);
		typeAndDone((android.widget.EditText) view.getHeaderView(3).findViewById(R.id.et_column_title), "");
		settle(board);
		assertEquals("Column name cannot be empty", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(3, store.workStream(fuel).columns.size());
	}
}
