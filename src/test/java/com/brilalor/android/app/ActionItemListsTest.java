package com.brilalor.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilalor.android.app.activity.ActionItemListActivity;
import com.brilalor.android.app.activity.MemberActionItemListActivity;
import com.brilalor.android.app.delegate.DelegateActivity;
import com.brilalor.android.app.mywork.MyWorkListActivity;
import com.woxthebox.draglistview.DragListView;
import com.zenry.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lists of action items. */
@RunWith(RobolectricTestRunner.class)
public class ActionItemListsTest {

	static final long DAY = 86400L;

	/**
	 * My Work from the drawer lists the items being done by priority; the sort changes the
	 * order; "Hide Subactions" in its menu is saved and hides the sub-actions; the filter picks
	 * the states shown.
	 */
	@Test
	public void myWorkAsAList() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("lists.mywork@example.com", "secret", "Ann", "Lee");
		int ws = store.user(ann).personalWsId;
		long now = System.currentTimeMillis() / 1000L;
		int report = store.addActionItem(ann, ws, "Write the annual report", now + 5 * DAY, 1, 1);
		store.addActionItem(ann, ws, "Water the ferns", now + DAY, 1, 3);
		store.addActionItem(ann, ws, "Plan the party", now + 2 * DAY, 2, 2);
		int outline = store.addActionItem(ann, ws, "Outline the annual report", now + 3 * DAY, 1, 2);
		store.actionItem(outline).parentId = report;

		Activity myWork = openFromDrawer(Host.logIn("lists.mywork@example.com", "secret"), 2);
		assertEquals(MyWorkListActivity.class, myWork.getClass());
		final ListView list = myWork.findViewById(R.id.my_work_list_view);
		assertRows(list, "Write the annual report", "Outline the annual report", "Water the ferns");

		myWork.findViewById(R.id.button_sort_due_date).performClick();
		assertRows(list, "Water the ferns", "Outline the annual report", "Write the annual report");

		shadowOf(myWork).clickMenuItem(R.id.action_overflow_button);
		clickPopupItem("Hide Subactions");
		Host.waitUntil(() -> "1".equals(store.user(ann).subaction));
		assertRows(list, "Water the ferns", "Write the annual report");

		myWork.findViewById(R.id.button_filter_next).performClick();
		myWork.findViewById(R.id.button_filter_doing).performClick();
		assertRows(list, "Plan the party");
	}

	/** The states picked in the filter stay picked when My Work is fetched again. */
	@Test
	public void myWorkKeepsItsFilterWhenFetchedAgain() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("lists.refetch@example.com", "secret", "Ann", "Lee");
		int ws = store.user(ann).personalWsId;
		long now = System.currentTimeMillis() / 1000L;
		store.addActionItem(ann, ws, "Water the ferns", now + DAY, 1, 3);
		store.addActionItem(ann, ws, "Plan the party", now + 2 * DAY, 2, 2);

		Activity myWork = openFromDrawer(Host.logIn("lists.refetch@example.com", "secret"), 2);
		final ListView list = myWork.findViewById(R.id.my_work_list_view);
		assertRows(list, "Water the ferns");
		myWork.findViewById(R.id.button_filter_next).performClick();
		assertRows(list, "Plan the party", "Water the ferns");

		final Object shown = list.getAdapter();
		shadowOf(myWork).clickMenuItem(R.id.action_overflow_button);
		clickPopupItem("Hide Subactions");
		Host.waitUntil(() -> list.getAdapter() != shown);
		assertRows(list, "Plan the party", "Water the ferns");
	}

	/**
	 * "Delegated" in the drawer lists the items the user gave to others, with whom they
	 * went to; the owner sort orders them by that person.
	 */
	@Test
	public void itemsIDelegated() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("lists.delegated@example.com", "secret", "Ann", "Lee");
		int bob = store.addUser("lists.delegated.bob@example.com", "secret", "Bob", "Ray");
		int cy = store.addUser("lists.delegated.cy@example.com", "secret", "Cy", "Adams");
		int team = store.addTeam(ann, "Ops");
		store.addMember(team, bob);
		store.addMember(team, cy);
		int ws = store.addWorkStream(team, "Supplies");
		long now = System.currentTimeMillis() / 1000L;
		delegate(store, ann, store.addActionItem(bob, ws, "Order paper", now + DAY, 1, 2));
		delegate(store, ann, store.addActionItem(cy, ws, "Order toner", now + 2 * DAY, 1, 1));
		store.addActionItem(bob, ws, "Bob's own idea", now + DAY, 1, 1);

		Activity delegated = openFromDrawer(Host.logIn("lists.delegated@example.com", "secret"), 10);
		assertEquals(DelegateActivity.class, delegated.getClass());
		final ListView list = delegated.findViewById(R.id.my_work_list_view);
		assertRows(list, "Order toner", "Order paper");
		assertTrue(Host.texts(list).contains("Cy Adams"));

		delegated.findViewById(R.id.button_sort_owner).performClick();
		assertRows(list, "Order paper", "Order toner");
	}

	/** The list fetched again after an item is edited keeps its priority order. */
	@Test
	public void delegatedKeepsItsOrderAfterAnEdit() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("lists.delegated.edit@example.com", "secret", "Ann", "Lee");
		int bob = store.addUser("lists.delegated.edit.bob@example.com", "secret", "Bob", "Ray");
		int team = store.addTeam(ann, "Ops");
		store.addMember(team, bob);
		int ws = store.addWorkStream(team, "Supplies");
		long now = System.currentTimeMillis() / 1000L;
		delegate(store, ann, store.addActionItem(bob, ws, "Order paper", now + DAY, 1, 2));
		delegate(store, ann, store.addActionItem(bob, ws, "Order toner", now + 2 * DAY, 1, 1));

		Activity delegated = openFromDrawer(Host.logIn("lists.delegated.edit@example.com", "secret"), 10);
		final ListView list = delegated.findViewById(R.id.my_work_list_view);
		assertRows(list, "Order toner", "Order paper");
		NotificationsTest.tap(list, list.getChildAt(1));
		Intent open = Host.started(delegated);
		Activity details = Host.start(open);
		Host.waitUntil(() -> "Order paper".equals(ActionItemTest.text(details, R.id.description)));
		((EditText) details.findViewById(R.id.description)).setText("Order more paper");
		shadowOf(details).clickMenuItem(R.id.action_ai_save);
		Host.waitUntil(details::isFinishing);

		shadowOf(delegated).receiveResult(open, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		assertRows(list, "Order toner", "Order more paper");
	}

	/**
	 * A team's workstream opened from the boards list shows its items being done, by
	 * priority, with their owners; the Done filter fetches and adds the finished ones.
	 */
	@Test
	public void aWorkStreamsActionItems() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("lists.ws@example.com", "secret", "Ann", "Lee");
		int bob = store.addUser("lists.ws.bob@example.com", "secret", "Bob", "Ray");
		int team = store.addTeam(ann, "Garden");
		store.addMember(team, bob);
		int ws = store.addWorkStream(team, "Lawn");
		long now = System.currentTimeMillis() / 1000L;
		store.addActionItem(bob, ws, "Mow the lawn", now + DAY, 1, 2);
		store.addActionItem(ann, ws, "Buy seeds", now + DAY, 1, 1);
		store.addActionItem(bob, ws, "Rake leaves", now - DAY, 0, 1);

		Activity items = openWorkStream("lists.ws@example.com", "Garden", "Lawn");
		final ListView list = items.findViewById(R.id.my_work_list_view);
		assertRows(list, "Buy seeds", "Mow the lawn");
		assertTrue(Host.texts(list).contains("Bob Ray"));

		// After the done items come, the list is sorted by priority with the direction flipped (the
		// screen sets its toggle to 1 there).
		items.findViewById(R.id.button_filter_done).performClick();
		assertRows(list, "Mow the lawn", "Buy seeds", "Rake leaves");
	}

	/** A team member's row on the team screen opens that member's items in the team. */
	@Test
	public void aTeamMembersActionItems() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("lists.member@example.com", "secret", "Ann", "Lee");
		int bob = store.addUser("lists.member.bob@example.com", "secret", "Bob", "Ray");
		int kitchen = store.addTeam(ann, "Kitchen");
		store.addMember(kitchen, bob);
		int ws = store.addWorkStream(kitchen, "Menu");
		long now = System.currentTimeMillis() / 1000L;
		store.addActionItem(bob, ws, "Taste the soup", now + DAY, 1, 2);
		store.addActionItem(bob, ws, "Plan the menu", now + 2 * DAY, 1, 1);
		store.addActionItem(ann, ws, "Buy spices", now + DAY, 1, 1);
		store.addActionItem(bob, store.user(bob).personalWsId, "Bob's private note", now + DAY, 1, 1);

		Activity memberItems = openMemberItems("lists.member@example.com", "Kitchen", "Bob Ray");
		final ListView list = memberItems.findViewById(R.id.list_view);
		assertRows(list, "Plan the menu", "Taste the soup");
	}

	// ------------------------------------------------------------------ rules

	/**
	 * The sort rules (comparators) on a member's list: by due date an item without one comes
	 * last, and tapping the same sort again reverses the order but keeps it last; by red the red
	 * item comes first.
	 */
	@Test
	public void sortRules() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("lists.sort@example.com", "secret", "Ann", "Lee");
		int bob = store.addUser("lists.sort.bob@example.com", "secret", "Bob", "Ray");
		int team = store.addTeam(ann, "Yard");
		store.addMember(team, bob);
		int ws = store.addWorkStream(team, "Fence");
		long now = System.currentTimeMillis() / 1000L;
		store.addActionItem(bob, ws, "Stain the fence", now + 3 * DAY, 1, 3);
		store.addActionItem(bob, ws, "Fix the gate", 0, 1, 3);
		int posts = store.addActionItem(bob, ws, "Set the posts", now + DAY, 1, 3);
		store.actionItem(posts).rag = 2;

		Activity memberItems = openMemberItems("lists.sort@example.com", "Yard", "Bob Ray");
		final ListView list = memberItems.findViewById(R.id.list_view);
		Host.waitUntil(() -> rows(list).size() == 3);

		memberItems.findViewById(R.id.button_sort_due_date).performClick();
		assertRows(list, "Set the posts", "Stain the fence", "Fix the gate");
		memberItems.findViewById(R.id.button_sort_due_date).performClick();
		assertRows(list, "Stain the fence", "Set the posts", "Fix the gate");
		memberItems.findViewById(R.id.button_sort_red).performClick();
		Host.waitUntil(() -> rows(list).size() == 3 && "Set the posts".equals(rows(list).get(0)));
		assertEquals("Set the posts", rows(list).get(0));
	}

	/** Store side of "Ann gave this item to its owner": Ann created it. */
	static void delegate(Store store, int creator, int itemId) {
		store.actionItem(itemId).createdBy = creator;
	}

	/** Boards in the drawer, Teams, the team, then its workstream: its action item list. */
	static Activity openWorkStream(String email, String team, String workStream) {
		Activity boards = openFromDrawer(Host.logIn(email, "secret"), 3);
		final RecyclerView groups = boards.findViewById(R.id.recycler_view);
		Host.waitUntil(() -> Host.find(groups, "Teams") != null);
		tap(Host.find(groups, "Teams"));
		Host.waitUntil(() -> Host.find(groups, team) != null);
		click(Host.find(groups, team));
		Activity workStreams = Host.opened(boards);
		final View rows = workStreams.findViewById(R.id.drag_list_view);
		Host.waitUntil(() -> Host.find(rows, workStream) != null);
		click(Host.find(rows, workStream));
		Activity items = Host.opened(workStreams);
		assertEquals(ActionItemListActivity.class, items.getClass());
		return items;
	}

	/** Teams in the drawer, the team, then the member's row: that member's item list. */
	static Activity openMemberItems(String email, String teamName, String member) {
		Activity teams = openFromDrawer(Host.logIn(email, "secret"), 6);
		final RecyclerView teamList = ((DragListView) teams.findViewById(R.id.drag_list_view)).getRecyclerView();
		ActionItemPartsTest.rowOf(teamList, teamName).performClick();
		final Activity team = Host.opened(teams);
		final ListView members = team.findViewById(R.id.list_view_team_members);
		Host.waitUntil(() -> Host.texts(members).contains(member));
		int row = rowShowing(members, member);
		members.performItemClick(members.getChildAt(row), row + members.getFirstVisiblePosition(), 0);
		Activity memberItems = Host.opened(team);
		assertEquals(MemberActionItemListActivity.class, memberItems.getClass());
		return memberItems;
	}

	/** A finger's tap on the view (the expandable groups of the boards list open on touch). */
	static void tap(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		Activity activity = (Activity) view.getContext();
		long down = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
	}

	/** The index among the list's shown rows of the row showing {@code text}. */
	static int rowShowing(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Host.texts(list.getChildAt(i)).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row " + text + " in " + Host.texts(list));
	}

	/** Taps a view, or the row it is drawn in when it takes no taps itself. */
	static void click(View view) {
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** Waits for the list to show these descriptions, top to bottom. */
	static void assertRows(ListView list, String... descriptions) {
		List<String> expected = Arrays.asList(descriptions);
		try {
			Host.waitUntil(() -> expected.equals(rows(list)));
		} catch (AssertionError e) {
			assertEquals(expected, rows(list));
		}
	}

	/** The descriptions the list shows, top to bottom. */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView description = list.getChildAt(i).findViewById(R.id.list_item_ai_description);
			if (description != null && description.isShown()) {
				out.add(description.getText().toString());
			}
		}
		return out;
	}

	/** Taps the drawer entry at {@code index} and returns the screen it opens. */
	static Activity openFromDrawer(final Activity from, int index) {
		ListView menu = ((ListFragment) ((FragmentActivity) from).getSupportFragmentManager()
				.findFragmentById(R.id.fragment_navigation_drawer)).getListView();
		menu.performItemClick(menu.getAdapter().getView(index, null, menu), index, index);
		return Host.opened(from);
	}

	/** Taps the row of the open popup menu that shows {@code title}. */
	static void clickPopupItem(String title) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		click(Host.find(popup.getContentView(), title));
	}

}
