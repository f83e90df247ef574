package com.brilalor.android.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilalor.android.app.activity.ActionItemListActivity;
import com.brilalor.android.app.activity.MemberActionItemListActivity;
import com.brilalor.android.app.delegate.DelegateActivity;
import com.brilalor.android.app.mywork.MyWorkListActivity;
import com.zenry.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the lists of action items (jobs 24, 26, 27, 44). */
@RunWith(RobolectricTestRunner.class)
public class ActionItemListsTest {

	static final long DAY = 86400L;

	/**
	 * Job 24: My Work from the drawer lists the open items by priority; the filter and the sort
	 * change what it shows; "Hide Subactions" in its menu is saved and hides the sub-actions.
	 */
	@Test
	public void myWorkAsAList() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("lists.mywork@example.com", "secret", "Ann", "Lee");
		int ws = store.user(ann).personalWsId;
		long now = System.currentTimeMillis() / 1000L;
		int report = store.addActionItem(ann, ws, "Write the report", now + 5 * DAY, 1, 1);
		store.addActionItem(ann, ws, "Water the plants", now + DAY, 1, 3);
		store.addActionItem(ann, ws, "Plan the party", now + 2 * DAY, 2, 2);
		int outline = store.addActionItem(ann, ws, "Outline the report", now + 3 * DAY, 1, 2);
		store.actionItem(outline).parentId = report;

		Activity myWork = openFromDrawer(Host.logIn("lists.mywork@example.com", "secret"), 2);
		assertEquals(MyWorkListActivity.class, myWork.getClass());
		final ListView list = myWork.findViewById(R.id.my_work_list_view);
		assertRows(list, "Write the report", "Outline the report", "Water the plants"));

		myWork.findViewById(R.id.button_sort_due_date).performClick();
		assertRows(list, "Water the plants", "Outline the report", "Write the report");
		myWork.findViewById(R.id.button_filter_next).performClick();
		assertRows(list, "Water the plants", "Plan the party", "Outline the report", "Write the report");

		shadowOf(myWork).clickMenuItem(R.id.action_overflow_button);
		clickPopupItem("Hide Subactions");
		Host.waitUntil(() -> "1".equals(store.user(ann).subaction));
		assertRows(list, "Water the plants", "Plan the party", "Write the report");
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
		Host.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return Host.next(from);
	}

	/** Taps the row of the open popup menu that shows {@code title}. */
	static void clickPopupItem(String title) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View view = find(popup.getContentView(), title);
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
