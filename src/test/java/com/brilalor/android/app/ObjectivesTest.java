package com.brilalor.android.app;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.brilalor.android.app.fragment.MenuFragment;
import com.brilalor.android.app.objectives.ObjectiveDetailsActivity;
import com.brilalor.android.app.objectives.ObjectivesActivity;
import com.zenry.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.ObjectiveApi;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 45-52: objectives and key results, as a user reaches them from the home screen. The screen
 * is a tall phone's, so that the lists fit without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ObjectivesTest {

	private static final long DAY = 86400L;

	private static Store store() {
		return Host.backEnd().store();
	}

	private static long now() {
		return System.currentTimeMillis() / 1000L;
	}

	/** Opens the drawer entry at the index from a screen that has the drawer; returns the new screen. */
	private static Activity openFromDrawer(final Activity from, int index) {
		MenuFragment menu = (MenuFragment) ((FragmentActivity) from).getSupportFragmentManager()
				.findFragmentById(R.id.fragment_navigation_drawer);
		ListView list = menu.getListView();
		shadowOf(list).performItemClick(index);
		Host.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return Host.next(from);
	}

	/** Logs in and opens My Objectives from the drawer once it has loaded. */
	private static Activity openMyObjectives(String email) {
		final Activity objectives = openFromDrawer(Host.logIn(email, "secret"), 4);
		assertEquals(ObjectivesActivity.class, objectives.getClass());
		Host.waitUntil(() -> objectives.findViewById(R.id.parentLayout).isShown()
				|| objectives.findViewById(R.id.emptyListMessage).isShown());
		return objectives;
	}

	/** The row of a list whose texts hold the text. */
	private static View row(RecyclerView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (Host.texts(child).contains(text)) {
				return child;
			}
		}
		throw new AssertionError("no row with " + text + " in\n" + Host.texts(list));
	}

	/** Taps a row (its clickable part) and returns the screen it starts. */
	private static Activity tap(Activity from, View view) {
		view.performClick();
		Host.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return Host.next(from);
	}

	/** Job 45: the drawer's Objectives lists mine by role with progress; a tap opens one. */
	@Test
	public void job45SeeMyObjectives() {
		int ann = store().addUser("ann.job45@example.com", "secret", "Ann", "Lee");
		int bob = store().addUser("bob.job45@example.com", "secret", "Bob", "Roe");
		int sales = store().addTeam(ann, "Sales");
		store().addMember(sales, bob);
		int spanish = ObjectiveApi.addObjective(store(), ann, 0, "Learn Spanish", now() - 10 * DAY, now() + 20 * DAY);
		int lessons = ObjectiveApi.addKeyResult(store(), spanish, ann, "Lessons taken", ObjectiveApi.COUNTING_NUMBER, 0, 10);
		ObjectiveApi.recordUpdate(store(), lessons, 0, 4, "");
		ObjectiveApi.addObjective(store(), ann, sales, "Grow revenue", now() - 10 * DAY, now() + 50 * DAY);
		int launch = ObjectiveApi.addObjective(store(), bob, sales, "Launch the app", now() - 10 * DAY, now() + 50 * DAY);
		ObjectiveApi.addParticipant(store(), launch, ann);

		Activity objectives = openMyObjectives("ann.job45@example.com");

		RecyclerView list = objectives.findViewById(R.id.myObjectiveList);
		assertEquals("INDIVIDUAL OBJECTIVES\nLearn Spanish\nAnn Lee\n20 days left\n40%\n"
				+ "RESPONSIBLE FOR\nGrow revenue\nSales: Ann Lee\n50 days left\n"
				+ "CONTRIBUTION TO\nLaunch the app\nSales: Bob Roe\n50 days left\n",
				Host.texts(list).replace("Add to meeting\n", ""));
		assertTrue(Host.texts(objectives.findViewById(R.id.userName)).contains("Ann Lee"));

		Activity detail = tap(objectives, row(list, "Learn Spanish").findViewById(R.id.content));
		assertEquals(ObjectiveDetailsActivity.class, detail.getClass());
		assertEquals(String.valueOf(spanish), detail.getIntent().getStringExtra("objective_id"));
	}
}
