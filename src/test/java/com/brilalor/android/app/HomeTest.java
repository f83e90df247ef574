package com.brilalor.android.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalor.android.app.activity.NotificationActivity;
import com.brilalor.android.app.activity.SelectBadgeActivity;
import com.brilalor.android.app.boards.BoardListActivity;
import com.brilalor.android.app.help.HelpActivity;
import com.brilalor.android.app.meeting.MeetingActivity;
import com.brilalor.android.app.mywork.MyBrilaLorActivity;
import com.brilalor.android.app.mywork.MyWorkListActivity;
import com.brilalor.android.app.objectives.ObjectivesActivity;
import com.brilalor.android.app.search.SearchActivity;
import com.brilalor.android.app.settings.SettingsActivity;
import com.brilalor.android.app.teamwork.TeamsActivity;
import com.zenry.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import backend.MeetingApi;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * The home screen shows the meetings and the items due on the shown day; the arrows
	 * move a day forward and back, each day fetched from the back end.
	 */
	@Test
	public void todayShowsItemsDayByDay() {
		Store store = Host.backEnd().store();
		int userId = store.addUser("eve.today@example.com", "secret", "Eve", "Hart");
		int ws = store.user(userId).personalWsId;
		Calendar noon = Calendar.getInstance();
		noon.set(Calendar.HOUR_OF_DAY, 12);
		long today = noon.getTimeInMillis() / 1000L;
		store.addActionItem(userId, ws, "Call the printer", today, 2, 3);
		store.addActionItem(userId, ws, "Send the invoices", today + 86400, 2, 3);
		store.addActionItem(userId, ws, "Book the room", today - 86400, 2, 3);
		MeetingApi.addMeeting(store, userId, "Budget review", today + 3600);

		Activity home = Host.logIn("eve.today@example.com", "secret");
		final RecyclerView list = home.findViewById(R.id.recyclerView);
		Host.waitUntil(() -> Host.texts(list).contains("Call the printer"));
		assertTrue(Host.texts(list).contains("Budget review"));
		assertFalse(Host.texts(list).contains("Send the invoices"));

		home.findViewById(R.id.nextDate).performClick();
		Host.waitUntil(() -> Host.texts(list).contains("Send the invoices"));
		assertFalse(Host.texts(list).contains("Call the printer"));
		assertFalse(Host.texts(list).contains("Budget review"));
		noon.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(new SimpleDateFormat("MMM dd,yy", Locale.getDefault()).format(noon.getTime()),
				((TextView) home.findViewById(R.id.dateText)).getText().toString());

		// As a user would, each day is seen before the next tap: two days asked at once may answer
		// in either order, and the list shows the day whose answer it takes last.
		home.findViewById(R.id.previousDate).performClick();
		Host.waitUntil(() -> Host.texts(list).contains("Call the printer"));
		home.findViewById(R.id.previousDate).performClick();
		Host.waitUntil(() -> Host.texts(list).contains("Book the room"));
		assertFalse(Host.texts(list).contains("Send the invoices"));
	}

	/**
	 * Each row of the drawer opens its section from the home screen (My Work as a list,
	 * the default view), and the search box opens the search screen.
	 */
	@Test
	public void drawerOpensSections() {
		Activity home = Host.logInNewUser("finn.menu@example.com");
		Class<?>[] sections = {NotificationActivity.class, null, MyWorkListActivity.class, BoardListActivity.class,
				ObjectivesActivity.class, MeetingActivity.class, TeamsActivity.class, SelectBadgeActivity.class,
				SettingsActivity.class, HelpActivity.class};
		for (int row = 0; row < sections.length; row++) {
			if (sections[row] != null) {
				assertEquals(sections[row].getName(), openFromDrawer(home, row).getComponent().getClassName());
			}
		}
		drawer(home).findViewById(R.id.fab).performClick();
		assertEquals(SearchActivity.class.getName(), Host.started(home).getComponent().getClassName());
	}

	/** For a user whose stored view is the board: My Work in the drawer opens My Work as a board. */
	@Test
	public void myWorkOpensBoardForBoardView() {
		Store store = Host.backEnd().store();
		store.setView(store.addUser("hal.board@example.com", "secret", "Hal", "Dunn"), "board");
		Activity home = Host.logIn("hal.board@example.com", "secret");
		assertEquals(MyBrilaLorActivity.class.getName(), openFromDrawer(home, 2).getComponent().getClassName());
	}

	/** Choosing Today in the drawer of a section closes the section, back to the home screen underneath. */
	@Test
	public void todayInDrawerClosesSection() {
		Activity home = Host.logInNewUser("gail.back@example.com");
		final Activity settings = Host.start(openFromDrawer(home, 8));
		ListView menu = drawer(settings).findViewById(android.R.id.list);
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, menu.getItemIdAtPosition(1));
		Host.waitUntil(settings::isFinishing);
		assertNull(shadowOf(settings).peekNextStartedActivity());
		assertFalse(home.isFinishing());
	}

	/** Taps row {@code index} of the drawer's list and returns the intent of the screen it starts. */
	static Intent openFromDrawer(Activity from, int index) {
		ListView menu = drawer(from).findViewById(android.R.id.list);
		menu.performItemClick(menu.getAdapter().getView(index, null, menu), index, menu.getItemIdAtPosition(index));
		return Host.started(from);
	}

	/** The drawer's view (MenuFragment). */
	static View drawer(Activity activity) {
		return ((FragmentActivity) activity).getSupportFragmentManager()
				.findFragmentById(R.id.fragment_navigation_drawer).getView();
	}

}
