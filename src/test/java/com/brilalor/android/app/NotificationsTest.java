/*
 * End-to-end Robolectric tests of the notification list, the unseen count in the drawer, the
 * drawer's search and the badge-giving flow. Each test seeds the back end through
 * Host.backEnd().store() and the NotificationApi, ObjectiveApi, MeetingApi and BadgeApi helpers.
 * It then logs in with Host.logIn, drives the screens with clicks and touch events, and checks
 * both the views and the store. A tap that starts a screen is only recorded as an intent by
 * Robolectric, so each test hands that intent to Host.start itself. For screens started for a
 * result, returnResult passes the result back to the parent. The static helpers at the end turn a
 * drawer row, a grid cell, a list-row tap or a sideways swipe into the clicks or events a finger
 * would send.
 */
package com.brilalor.android.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalor.android.app.actionitem.ActionItemDetailsActivity;
import com.brilalor.android.app.activity.GiveBadgeActivity;
import com.brilalor.android.app.activity.NotificationActivity;
import com.brilalor.android.app.activity.SelectBadgeActivity;
import com.brilalor.android.app.activity.SelectBadgeMemberActivity;
import com.brilalor.android.app.activity.SuccessBadgeActivity;
import com.brilalor.android.app.activity.ViewTeamActivity;
import com.brilalor.android.app.objectives.KeyResultUpdateActivity;
import com.brilalor.android.app.receiver.AlarmNotificationCountReceiver;
import com.brilalor.android.app.search.SearchActivity;
import com.zenry.android.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BadgeApi;
import backend.MeetingApi;
import backend.NotificationApi;
import backend.ObjectiveApi;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notifications, their count, search and badges. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundTest.KeptWork.class)
public class NotificationsTest {

	/**
	 * JUnit calls this before each test method, and each test then adds its own users, with e-mail
	 * addresses no other test uses, to the store.
	 */
	@Before
	public void newProcess() {
		BackgroundTest.startAfresh();
	}

	/** A colleague's ping shows in the notifications; a tap opens the item; a swipe deletes it. */
	@Test
	public void seeOpenAndDeleteNotifications() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("notes.ann@example.com", "secret", "Ann", "Lee");
		int bob = store.addUser("notes.bob@example.com", "secret", "Bob", "Ray");
		int team = store.addTeam(ann, "Crew");
		store.addMember(team, bob);
		int ws = store.addWorkStream(team, "Launch");
		int item = store.addActionItem(ann, ws, "Print the flyers", 0, 2, 3);
		// Bob is the actor and Ann receives the ping; the notification carries the action item's
		// id and the team, and the tap below opens that item.
		NotificationApi.addNotification(store, ann, bob, "activity", "ping", "pinged you on", "Print the flyers", item, team);

		Activity today = Host.logIn("notes.ann@example.com", "secret");
		// Drawer row 0 is the notifications screen, as the class check right after confirms.
		final Activity notes = openFromDrawer(today, 0);
		assertEquals(NotificationActivity.class, notes.getClass());
		final ListView list = notes.findViewById(R.id.list_view_notifications);
		// The list fills only after the notifications are fetched, so the test waits for the
		// item's title before it reads the rows.
		Host.waitUntil(() -> Host.texts(list).contains("Print the flyers"));
		assertTrue(Host.texts(list).contains("Bob"));

		// The tap goes through the list as touch events, the same path the swipe below takes,
		// rather than through performItemClick.
		tap(list, list.getChildAt(0));
		// Robolectric only records the intent the tap starts; Host.start turns it into the details
		// screen so its description can be checked.
		Activity details = Host.start(Host.started(notes));
		assertEquals(ActionItemDetailsActivity.class, details.getClass());
		Host.waitUntil(() -> "Print the flyers".equals(((TextView) details.findViewById(R.id.description)).getText().toString()));

		// A leftward drag reveals the row's delete handle, which is clicked next.
		swipe(list, list.getChildAt(0), false);
		View delete = list.getChildAt(0).findViewById(R.id.delete_handle);
		delete.performClick();
		// Both sides are checked: the store must lose the notification, and the screen must show
		// the empty-list message without the old title.
		Host.waitUntil(() -> store.notifications(ann).isEmpty());
		View screen = notes.findViewById(R.id.root_layout_frag);
		Host.waitUntil(() -> Host.texts(screen).contains(notes.getString(R.string.text_no_notifications)));
		assertFalse(Host.texts(screen).contains("Print the flyers"));
	}

	/**
	 * The refresh alarm fetches the unseen count; the drawer shows it on the
	 * notifications row; opening the notifications resets it on the back end.
	 */
	@Test
	public void unseenNotificationCount() {
		// Two notifications for Ann, neither seen yet, so the count fetched below must come to 2.
		Store store = Host.backEnd().store();
		int ann = store.addUser("count.ann@example.com", "secret", "Ann", "Lee");
		int bob = store.addUser("count.bob@example.com", "secret", "Bob", "Ray");
		NotificationApi.addNotification(store, ann, bob, "activity", "ping", "pinged you on", "Sweep the floor", 0, 0);
		NotificationApi.addNotification(store, ann, bob, "activity", "ping", "pinged you on", "Mop the floor", 0, 0);

		Activity home = Host.logIn("count.ann@example.com", "secret");
		// The alarm set for AlarmNotificationCountReceiver is fired at once instead of waiting for
		// its time; the count it leads to is read from the app's shared preferences under
		// notification_count.
		BackgroundTest.fire(shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)),
				AlarmNotificationCountReceiver.class);
		Host.waitUntil(() -> home.getSharedPreferences("com.brilalor.android.app.PREFERENCE_BRILALOR",
				Context.MODE_PRIVATE).getInt("notification_count", 0) == 2);

		// Row 7 opens the badges screen, whose drawer is built after the count is stored; its row
		// 0, the notifications entry, shows the count as text.
		Activity badges = openFromDrawer(home, 7);
		View row = menu(badges).getChildAt(0);
		TextView count = row.findViewById(R.id.text_view_badge_count);
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals("2", count.getText().toString());

		// Opening the notifications marks them all seen in the store, and a drawer built on a
		// later screen hides the count view (GONE).
		Activity notes = openFromDrawer(badges, 0);
		assertEquals(NotificationActivity.class, notes.getClass());
		Host.waitUntil(() -> store.notifications(ann).stream().allMatch(n -> n.seen));
		assertEquals(View.GONE, menu(openFromDrawer(notes, 7)).getChildAt(0).findViewById(R.id.text_view_badge_count).getVisibility());
	}

	/**
	 * The drawer's search box opens the search; a term finds items, objectives and
	 * meetings; a modifier narrows it; a result opens its item. An empty term is refused.
	 */
	@Test
	public void searchEverything() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("search.ann@example.com", "secret", "Ann", "Lee");
		// Only the item, objective and meeting with banner in their titles should match; Water the
		// plants gives the search something to leave out.
		int item = store.addActionItem(ann, store.user(ann).personalWsId, "Order the banner", 0, 2, 3);
		store.addActionItem(ann, store.user(ann).personalWsId, "Water the plants", 0, 2, 3);
		// Times are in seconds since the epoch: the objective runs 90 days from now and the
		// meeting is one day ahead.
		long now = System.currentTimeMillis() / 1000L;
		ObjectiveApi.addObjective(store, ann, 0, "Sell more banners", now, now + 90 * 86400L);
		MeetingApi.addMeeting(store, ann, "Banner review", now + 86400L);

		// The search opens from the fab inside the navigation drawer fragment, not from a drawer
		// row.
		Activity home = Host.logIn("search.ann@example.com", "secret");
		((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer)
				.getView().findViewById(R.id.fab).performClick();
		final Activity search = Host.opened(home);
		assertEquals(SearchActivity.class, search.getClass());
		RecyclerView results = search.findViewById(R.id.searchRecyclerView);

		// Searching while the box is still empty shows a dialog instead of results; it is
		// dismissed before the real search.
		search.findViewById(R.id.searchIcon).performClick();
		assertTrue(dialogText().contains("Please enter term to search"));
		ShadowDialog.getLatestDialog().dismiss();

		((EditText) search.findViewById(R.id.etObjectiveSearch)).setText("banner");
		search.findViewById(R.id.searchIcon).performClick();
		// Results list action items, then objectives, then meetings, and the full text comparison
		// depends on that order.
		Host.waitForTexts(results, "Order the banner\nSell more banners\nBanner review\n");
		assertEquals("Order the banner\nSell more banners\nBanner review\n", Host.texts(results));

		// Each modifier is paired by index with the one result it should leave: objective,
		// meeting, then action item; the cross icon clears the earlier term and filter before each
		// round.
		int[] modifiers = {R.id.objective_modifier, R.id.meeting_modifier, R.id.ai_modifier};
		String[] found = {"Sell more banners\n", "Banner review\n", "Order the banner\n"};
		for (int i = 0; i < modifiers.length; i++) {
			search.findViewById(R.id.cross_icon).performClick();
			search.findViewById(modifiers[i]).performClick();
			((EditText) search.findViewById(R.id.etObjectiveSearch)).setText("banner");
			search.findViewById(R.id.searchIcon).performClick();
			Host.waitForTexts(results, found[i]);
			assertEquals(found[i], Host.texts(results));
		}
		// After the loop the action item filter is on, so row 0 is Order the banner, and its
		// intent carries the item id as a string extra.
		results.getChildAt(0).performClick();
		Intent opened = Host.started(search);
		assertEquals(ActionItemDetailsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(String.valueOf(item), opened.getStringExtra("action_item_id"));

		// A term with no match hides the results list and shows the empty message.
		search.findViewById(R.id.cross_icon).performClick();
		((EditText) search.findViewById(R.id.etObjectiveSearch)).setText("zebra");
		search.findViewById(R.id.searchIcon).performClick();
		Host.waitUntil(() -> search.findViewById(R.id.emptyListMessage).isShown());
		assertFalse(results.isShown());
	}

	/**
	 * From the drawer, a badge, then a colleague, then a message: the back end keeps the
	 * badge and tells the colleague; the success screen closes back to the badges.
	 */
	@Test
	public void giveBadge() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("badge.ann@example.com", "secret", "Ann", "Lee");
		int bob = store.addUser("badge.bob@example.com", "secret", "Bob", "Ray");
		// Bob joins a team Ann created, which puts him among the people Ann can give a badge to.
		store.addMember(store.addTeam(ann, "Crew"), bob);

		Activity home = Host.logIn("badge.ann@example.com", "secret");
		Activity badges = openFromDrawer(home, 7);
		assertEquals(SelectBadgeActivity.class, badges.getClass());
		GridView grid = badges.findViewById(R.id.gridView);
		Host.waitUntil(() -> Host.texts(grid).contains("Rocket"));
		assertTrue(Host.texts(grid).contains("Star\n"));
		// Rocket and Star are among the badges the back end offers; the test picks Rocket.
		tapCell(grid, "Rocket");

		Intent toMembers = Host.started(badges);
		Activity members = Host.start(toMembers);
		assertEquals(SelectBadgeMemberActivity.class, members.getClass());
		GridView people = members.findViewById(R.id.gridView);
		Host.waitUntil(() -> Host.texts(people).contains("Bob"));
		// The member list shows Bob but not Ann, the one giving the badge.
		assertFalse(Host.texts(people).contains("Ann"));
		tapCell(people, "Bob");
		// The member screen has finished with its choice; once the badges screen receives it, it
		// starts the give screen read below.
		returnResult(badges, toMembers, members);

		Intent toGive = Host.started(badges);
		Activity give = Host.start(toGive);
		assertEquals(GiveBadgeActivity.class, give.getClass());
		assertEquals("Rocket", ((TextView) give.findViewById(R.id.text_view_badge_name)).getText().toString());
		((EditText) give.findViewById(R.id.edit_text_comment)).setText("Great launch");
		give.findViewById(R.id.button_send).performClick();
		// Sending finishes the give screen after the back end answers, so the store's gifts are
		// only checked after that.
		Host.waitUntil(give::isFinishing);
		returnResult(badges, toGive, give);

		List<BadgeApi.Gift> gifts = BadgeApi.giftsTo(store, bob);
		assertEquals(1, gifts.size());
		assertEquals(ann, gifts.get(0).giverId);
		// The badge list is read at badgeId - 1, so a badge with id 1 is the list's first entry.
		assertEquals("Rocket", BadgeApi.badges(store).get(gifts.get(0).badgeId - 1).name);
		assertEquals("Great launch", gifts.get(0).message);
		// Giving also adds a notification of type badge for Bob.
		assertEquals("badge", store.notifications(bob).get(0).type);

		Intent toSuccess = Host.started(badges);
		Activity success = Host.start(toSuccess);
		assertEquals(SuccessBadgeActivity.class, success.getClass());
		// Closing the success screen returns to the badges screen, which stays open here, unlike
		// the run that starts from a notification.
		success.findViewById(R.id.image_button_close).performClick();
		returnResult(badges, toSuccess, success);
		assertFalse(badges.isFinishing());
	}

	/**
	 * A tap opens what the notification names: a key result to update, a team (not as its manager
	 * when someone else owns it); "Clear" deletes them all.
	 */
	@Test
	public void notificationTapsOpenTheirTargetsAndClearDeletesAll() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("targets.ann@example.com", "secret", "Ann", "Lee");
		int bob = store.addUser("targets.bob@example.com", "secret", "Bob", "Ray");
		// Bob owns the team and Ann is only a member, so the team screen must open without the
		// manager view.
		int team = store.addTeam(bob, "Choir");
		store.addMember(team, ann);
		long now = System.currentTimeMillis() / 1000L;
		int goal = ObjectiveApi.addObjective(store, ann, 0, "Sing on stage", now, now + 90 * 86400L);
		int result = ObjectiveApi.addKeyResult(store, goal, ann, "Songs learnt", ObjectiveApi.COUNTING_NUMBER, 0, 10);
		// Two notifications for Ann: a team invite that carries the team id, and a request to
		// update the key result that carries its id.
		NotificationApi.addNotification(store, ann, bob, "team_invite", "team_invite", "Bob Ray", "added you to the team", 0, team);
		NotificationApi.addNotification(store, ann, bob, "goal", "metric_update", "Bob Ray", "asked you to update Songs learnt", result, 0);

		Activity notes = openFromDrawer(Host.logIn("targets.ann@example.com", "secret"), 0);
		ListView list = notes.findViewById(R.id.list_view_notifications);
		// Row 0 turns out to be the metric update, added second, so the list puts the later
		// notification first.
		Host.waitUntil(() -> list.getChildCount() == 2);

		tap(list, list.getChildAt(0));
		Intent keyResult = Host.started(notes);
		assertEquals(KeyResultUpdateActivity.class.getName(), keyResult.getComponent().getClassName());
		// The key result id is passed as a string extra, metric_id.
		assertEquals(String.valueOf(result), keyResult.getStringExtra("metric_id"));

		tap(list, list.getChildAt(1));
		Intent teamScreen = Host.started(notes);
		assertEquals(ViewTeamActivity.class.getName(), teamScreen.getComponent().getClassName());
		assertEquals(team, teamScreen.getIntExtra("team_id", 0));
		// The default given here is true, so the assertion fails unless the intent sets
		// launch_managed_team to false.
		assertFalse(teamScreen.getBooleanExtra("launch_managed_team", true));

		// The toolbar's Clear item must empty Ann's notifications in the store and leave the
		// empty-list message on screen.
		shadowOf(notes).clickMenuItem(R.id.action_clear_button);
		Host.waitUntil(() -> store.notifications(ann).isEmpty());
		Host.waitUntil(() -> Host.texts(notes.findViewById(R.id.root_layout_frag)).contains(notes.getString(R.string.text_no_notifications)));
	}

	/**
	 * From a notification about a colleague's item (swipe right, "Give badge"): the team is
	 * known, so no member is asked for. The back end refuses a colleague who has left the team
	 * and the screen says so; once back, the badge is given for the item and the screens close.
	 */
	@Test
	public void giveBadgeFromANotification() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("loop.ann@example.com", "secret", "Ann", "Lee");
		int bob = store.addUser("loop.bob@example.com", "secret", "Bob", "Ray");
		int team = store.addTeam(ann, "Garage");
		store.addMember(team, bob);
		int item = store.addActionItem(bob, store.addWorkStream(team, "Repairs"), "Fix the bike", 0, 2, 3);
		// Bob owns the item in Ann's team, and the loop notification carries both the item id and
		// the team id.
		NotificationApi.addNotification(store, ann, bob, "activity", "loop", "looped you in on", "Fix the bike", item, team);

		Activity notes = openFromDrawer(Host.logIn("loop.ann@example.com", "secret"), 0);
		ListView list = notes.findViewById(R.id.list_view_notifications);
		Host.waitUntil(() -> list.getChildCount() == 1);
		// A rightward drag reveals the give-badge handle, on the side opposite the delete handle.
		swipe(list, list.getChildAt(0), true);
		list.getChildAt(0).findViewById(R.id.give_badge_handle).performClick();
		// Picking a badge here goes straight to the give screen: no member screen is started,
		// because the notification already names the team.
		Activity badges = Host.start(Host.started(notes));
		assertEquals(SelectBadgeActivity.class, badges.getClass());
		GridView grid = badges.findViewById(R.id.gridView);
		Host.waitUntil(() -> Host.texts(grid).contains("Star"));
		tapCell(grid, "Star");

		Intent toGive = Host.started(badges);
		Activity give = Host.start(toGive);
		assertEquals(GiveBadgeActivity.class, give.getClass());
		// Bob is taken out of the team in the store while the give screen is open, so the send
		// fails, the dialog says so and no gift is stored.
		store.team(team).memberIds.remove(Integer.valueOf(bob));
		give.findViewById(R.id.button_send).performClick();
		Host.waitUntil(() -> dialogText().contains(give.getString(R.string.text_message_give_badge_failed)));
		assertTrue(BadgeApi.giftsTo(store, bob).isEmpty());
		ShadowDialog.getLatestDialog().dismiss();

		// With Bob back in the team, sending again from the same screen succeeds, and the gift
		// keeps the item and team from the notification.
		store.addMember(team, bob);
		give.findViewById(R.id.button_send).performClick();
		Host.waitUntil(give::isFinishing);
		BadgeApi.Gift gift = BadgeApi.giftsTo(store, bob).get(0);
		assertEquals(item, gift.actionItemId);
		assertEquals(team, gift.teamId);
		returnResult(badges, toGive, give);

		Intent toSuccess = Host.started(badges);
		Activity success = Host.start(toSuccess);
		success.findViewById(R.id.image_button_close).performClick();
		returnResult(badges, toSuccess, success);
		// In this flow, closing the success screen also finishes the badges screen.
		assertTrue(badges.isFinishing());
	}



	/** Taps row {@code index} of the drawer and returns the screen it opens. */
	static Activity openFromDrawer(final Activity from, int index) {
		// getView with a null convertView builds a fresh row for the index, and the index serves
		// as both position and id; Host.opened then gives the screen the drawer started.
		ListView menu = menu(from);
		menu.performItemClick(menu.getAdapter().getView(index, null, menu), index, index);
		return Host.opened(from);
	}

	/** The drawer's list of a screen. */
	static ListView menu(Activity screen) {
		// The drawer is the ListFragment kept under fragment_navigation_drawer in the screen's
		// support fragment manager.
		return ((ListFragment) ((FragmentActivity) screen).getSupportFragmentManager()
				.findFragmentById(R.id.fragment_navigation_drawer)).getListView();
	}

	/** Taps the grid cell that shows {@code text}. */
	static void tapCell(GridView grid, String text) {
		// Only the cells laid out now are searched. The first one whose texts hold the text is
		// clicked with its adapter position and id, and the test fails if none does.
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			if (Host.texts(cell).contains(text)) {
				int position = grid.getPositionForView(cell);
				grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
				return;
			}
		}
		throw new AssertionError("no cell shows " + text);
	}

	/** The child screen has closed: its result goes back to the screen that started it. */
	static void returnResult(Activity parent, Intent started, Activity child) {
		// The child must already be finishing; its result code and data are then delivered to the
		// parent for the intent that started the child.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** The texts of the dialog on top, or "" when none shows. */
	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// An empty string stands for no dialog or a dismissed one, so callers can wait on
		// contains() without a null check.
		return dialog == null || !dialog.isShowing() ? "" : Host.texts(dialog.getWindow().getDecorView());
	}

	/** A finger tapping a list row. */
	static void tap(ListView list, View row) {
		// The touch lands at the row's vertical middle, halfway across the list. The up comes 50
		// ms after the down, well short of a long press, and idling the main looper by 500 ms runs
		// the work the touch posted with a delay.
		float x = list.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	/** A finger dragging a list row sideways, which reveals the actions on that side. */
	static void swipe(ListView list, View row, boolean toTheRight) {
		// The drag starts 10 px in from the edge it moves away from and goes ten 30 px steps, 20
		// ms apart: rightward from x=10 to x=310, leftward from width-10 to width-310. The up
		// lands at that last point at 300 ms, and a second of looper time runs what the drag
		// posted.
		float y = row.getTop() + row.getHeight() / 2f;
		float x = toTheRight ? 10f : list.getWidth() - 10f;
		int step = toTheRight ? 30 : -30;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x + i * step, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x + 10 * step, y, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}
}
