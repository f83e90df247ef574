/*
 * Robolectric tests of the objectives screens: My Objectives, an objective's detail, its comments,
 * org-wide and team objectives, a key result's detail and sources, and the single and bulk key
 * result update screens. Each test seeds the store through ObjectiveApi with fixed numbers, logs a
 * user in, and reaches the screen through the drawer and taps. It then compares the rendered
 * texts, read with Host.texts and Host.textsOnce, and the stored values. The private helpers
 * chain: openObjective builds on openMyObjectives, which builds on openFromDrawer, and
 * openKeyResult starts from an objective's screen. row finds the list child that tap, type and the
 * other helpers act on.
 */
package com.brilalor.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.fragment.MenuFragment;
import com.brilalor.android.app.objectives.CommentActivity;
import com.brilalor.android.app.objectives.KeyResultActivity;
import com.brilalor.android.app.objectives.KeyResultDataCommentsActivity;
import com.brilalor.android.app.objectives.KeyResultSourceActivity;
import com.brilalor.android.app.objectives.KeyResultUpdateActivity;
import com.brilalor.android.app.objectives.KeyResultUpdateAllActivity;
import com.brilalor.android.app.objectives.ObjectiveDetailsActivity;
import com.brilalor.android.app.objectives.WSObjectiveDetailActivity;
import com.brilalor.android.app.objectives.ObjectivesActivity;
import com.brilalor.android.app.objectives.OrgObjectivesActivity;
import com.brilalor.android.app.objectives.ViewTeamObjectivesActivity;
import com.zenry.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.List;

import backend.ObjectiveApi;
import backend.Store;
import backend.Store.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Objectives and key results, as a user reaches them from the home screen. The screen
 * is a tall phone's, so that the lists fit without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ObjectivesTest {

	/**
	 * Seconds in a day, the same unit as now(), so now() + 30 * DAY is thirty days ahead.
	 */
	private static final long DAY = 86400L;

	private static Store store() {
		return Host.backEnd().store();
	}

	private static long now() {
		// The store keeps dates in seconds, so the millisecond clock is divided by 1000.
		return System.currentTimeMillis() / 1000L;
	}

	/** Opens the drawer entry at the index from a screen that has the drawer; returns the new screen. */
	private static Activity openFromDrawer(final Activity from, int index) {
		// Unlike the notification tests' helper, this one clicks the row through the list's shadow
		// by position alone; index 4 is My Objectives.
		MenuFragment menu = (MenuFragment) ((FragmentActivity) from).getSupportFragmentManager()
				.findFragmentById(R.id.fragment_navigation_drawer);
		ListView list = menu.getListView();
		shadowOf(list).performItemClick(index);
		return Host.opened(from);
	}

	/** Logs in and opens My Objectives from the drawer once it has loaded. */
	private static Activity openMyObjectives(String email) {
		final Activity objectives = openFromDrawer(Host.logIn(email, "secret"), 4);
		assertEquals(ObjectivesActivity.class, objectives.getClass());
		// Either view showing means the screen has finished loading, whether or not there are
		// objectives to list.
		Host.waitUntil(() -> objectives.findViewById(R.id.parentLayout).isShown()
				|| objectives.findViewById(R.id.emptyListMessage).isShown());
		return objectives;
	}

	/** Logs in, opens My Objectives from the drawer and taps the objective; returns its screen once loaded. */
	private static Activity openObjective(String email, String goal) {
		Activity objectives = openMyObjectives(email);
		RecyclerView list = objectives.findViewById(R.id.myObjectiveList);
		// The row's content view takes the tap, not the whole row.
		final Activity detail = tap(objectives, row(list, goal).findViewById(R.id.content));
		assertEquals(ObjectiveDetailsActivity.class, detail.getClass());
		Host.waitUntil(() -> detail.findViewById(R.id.metricListRecyclerView).isShown());
		return detail;
	}

	/** Taps OK on the app's message dialog showing now, after checking its message. */
	private static void confirm(Activity activity, int message) {
		// Waiting for a showing dialog that has dialog_button_ok skips dialogs of other layouts,
		// such as the delete AlertDialog; the message is trimmed before it is compared with the
		// string resource.
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(message), Host.texts(dialog.findViewById(R.id.text_view_dialog_message)).trim());
		dialog.findViewById(R.id.dialog_button_ok).performClick();
	}

	/** From My Objectives, the menu's popup entry Org Objectives; returns that screen once its list loaded. */
	private static Activity openOrgObjectives(Activity objectives) {
		// The toolbar item opens a popup with a single entry, Org Objectives; the clickable view
		// is the parent of its title.
		shadowOf(objectives).clickMenuItem(R.id.action_my_objective);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("Org Objectives\n", Host.texts(popup.getContentView()));
		final Activity org = tap(objectives, (View) popup.getContentView().findViewById(R.id.popup_item_title).getParent());
		assertEquals(OrgObjectivesActivity.class, org.getClass());
		Host.waitUntil(() -> org.findViewById(R.id.orgObjectiveRecyclerView).isShown());
		return org;
	}

	/** Types into the org objectives search box, key by key, and waits for the results list. */
	private static RecyclerView search(Activity org, String text) {
		// Appends one character at a time, so each keystroke reaches the box's listeners as typing
		// would, then waits for the results list to show.
		EditText box = org.findViewById(R.id.etObjectiveSearch);
		for (char c : text.toCharArray()) {
			box.append(String.valueOf(c));
		}
		final RecyclerView results = org.findViewById(R.id.searchRecyclerView);
		Host.waitUntil(() -> results.isShown());
		return results;
	}

	/** From an objective's screen, taps the key result's row; returns the key result's screen once loaded. */
	private static Activity openKeyResult(Activity detail, String name) {
		// The key result's row itself takes the tap, and the new screen counts as loaded once its
		// parentLayout shows.
		final Activity keyResult = tap(detail, row(detail.findViewById(R.id.metricListRecyclerView), name));
		assertEquals(KeyResultActivity.class, keyResult.getClass());
		Host.waitUntil(() -> keyResult.findViewById(R.id.parentLayout).isShown());
		return keyResult;
	}

	/** Types into a field as a user does: it takes the focus, gets the text, and keeps the focus. */
	private static void type(View field, String text) {
		// The focus request must succeed before the text is set, so the field still holds the
		// focus when Update is pressed, as it would for a user.
		assertTrue(field.requestFocus());
		((EditText) field).setText(text);
	}

	/** Drags a seek bar's thumb to the right end of its track, as a finger does. */
	private static void dragToEnd(SeekBar bar) {
		// A down and up at x equal to the bar's width put the thumb at the track's right end; the
		// width check fails the test if the bar was never laid out.
		long time = SystemClock.uptimeMillis();
		float x = bar.getWidth();
		float y = bar.getHeight() / 2f;
		assertTrue(x > 0);
		bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The message of the "Error" alert the screen shows now. */
	private static String errorMessage() {
		// Waits for a showing AlertDialog and returns its message, or the text null when it has
		// none.
		Host.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private static String title(Activity screen) {
		// Reads the toolbar title through WBSuperActivity, which the screen must extend or the
		// cast fails.
		return String.valueOf(((WBSuperActivity) screen).getToolbar().getTitle());
	}

	/** The row of a list whose texts hold the text. */
	private static View row(final RecyclerView list, final String text) {
		// Waits for the text first, then returns the first laid-out child whose texts contain it;
		// if none does, the error lists the whole list's texts.
		Host.waitUntil(() -> Host.texts(list).contains(text));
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
		return Host.opened(from);
	}

	/** The drawer's Objectives lists mine by role with progress; a tap opens one. */
	@Test
	public void seeMyObjectives() {
		int ann = store().addUser("ann.job45@example.com", "secret", "Ann", "Lee");
		int bob = store().addUser("bob.job45@example.com", "secret", "Bob", "Roe");
		int sales = store().addTeam(ann, "Sales");
		store().addMember(sales, bob);
		// Three objectives put Ann in each section: a personal one (team 0) she owns, a team one
		// she owns, and Bob's team one she takes part in.
		int spanish = ObjectiveApi.addObjective(store(), ann, 0, "Learn Spanish", now() - 10 * DAY, now() + 20 * DAY);
		int lessons = ObjectiveApi.addKeyResult(store(), spanish, ann, "Lessons taken", ObjectiveApi.COUNTING_NUMBER, 0, 10);
		// Four of ten lessons gives the 40% shown below.
		ObjectiveApi.recordUpdate(store(), lessons, 0, 4, "");
		ObjectiveApi.addObjective(store(), ann, sales, "Grow revenue", now() - 10 * DAY, now() + 50 * DAY);
		int launch = ObjectiveApi.addObjective(store(), bob, sales, "Launch the app", now() - 10 * DAY, now() + 50 * DAY);
		ObjectiveApi.addParticipant(store(), launch, ann);

		Activity objectives = openMyObjectives("ann.job45@example.com");

		RecyclerView list = objectives.findViewById(R.id.myObjectiveList);
		// Waiting for the last section's title means all three sections are drawn before the full
		// text is compared.
		Host.textsOnce(list, shown -> shown.contains("Launch the app"));
		// Add to meeting labels are stripped so the comparison covers only the objectives' own
		// texts; Grow revenue and Launch the app show no percentage, as neither has key results.
		assertEquals("INDIVIDUAL OBJECTIVES\nLearn Spanish\nAnn Lee\n20 days left\n40%\n"
				+ "RESPONSIBLE FOR\nGrow revenue\nSales: Ann Lee\n50 days left\n"
				+ "CONTRIBUTION TO\nLaunch the app\nSales: Bob Roe\n50 days left\n",
				Host.texts(list).replace("Add to meeting\n", ""));
		Host.textsOnce(objectives.findViewById(R.id.userName), shown -> shown.contains("Ann Lee"));

		Activity detail = tap(objectives, row(list, "Learn Spanish").findViewById(R.id.content));
		assertEquals(ObjectiveDetailsActivity.class, detail.getClass());
		// The objective id reaches the detail screen as a string extra.
		assertEquals(String.valueOf(spanish), detail.getIntent().getStringExtra("objective_id"));
	}

	/** An objective shows its progress, key results, comment count and linked workstreams. */
	@Test
	public void viewAnObjective() {
		int ann = store().addUser("ann.job48@example.com", "secret", "Ann", "Lee");
		int sales = store().addTeam(ann, "Sales");
		int roadmap = store().addWorkStream(sales, "Roadmap");
		int goal = ObjectiveApi.addObjective(store(), ann, sales, "Grow revenue", now() - 10 * DAY, now() + 30 * DAY);
		// Progress averages the key results: 20 of 50 is 40% and 8 of 10 is 80%, so the objective
		// shows 60%.
		int calls = ObjectiveApi.addKeyResult(store(), goal, ann, "Sales calls", ObjectiveApi.COUNTING_NUMBER, 0, 50);
		ObjectiveApi.recordUpdate(store(), calls, 0, 20, "");
		int deals = ObjectiveApi.addKeyResult(store(), goal, ann, "Deals closed", ObjectiveApi.COUNTING_NUMBER, 0, 10);
		ObjectiveApi.recordUpdate(store(), deals, 0, 8, "");
		ObjectiveApi.linkWorkStream(store(), goal, roadmap);
		ObjectiveApi.addComment(store(), goal, ann, "Kick-off done");

		Activity detail = openObjective("ann.job48@example.com", "Grow revenue");

		RecyclerView rows = detail.findViewById(R.id.metricListRecyclerView);
		// The wait ends once the Workstreams count, the last row, is drawn.
		String shown = Host.textsOnce(rows, texts -> texts.endsWith("Workstreams\n1\n"));
		assertTrue(shown, shown.startsWith("Grow revenue\n30 days left\nAchieve by "));
		assertTrue(shown, shown.contains("\n60%\nSales: Ann Lee\n"));
		assertTrue(shown, shown.endsWith("Sales calls\n20\nof 50\nDeals closed\n8\nof 10\nComments\n1\nWorkstreams\n1\n"));

		// The Workstreams row opens the linked workstream list, which here holds only Roadmap.
		final Activity workstreams = tap(detail, row(rows, "Workstreams"));
		assertEquals(WSObjectiveDetailActivity.class, workstreams.getClass());
		Host.waitUntil(() -> Host.texts(workstreams.findViewById(R.id.wsRecyclerView)).equals("Roadmap\n"));
	}

	/** Comments on an objective: add one, edit it, delete another (as the objective's owner). */
	@Test
	public void commentOnAnObjective() {
		int ann = store().addUser("ann.job49@example.com", "secret", "Ann", "Lee");
		int bob = store().addUser("bob.job49@example.com", "secret", "Bob", "Roe");
		int sales = store().addTeam(ann, "Sales");
		store().addMember(sales, bob);
		int goal = ObjectiveApi.addObjective(store(), ann, sales, "Grow revenue", now() - 10 * DAY, now() + 30 * DAY);
		// Bob writes the first comment, so Ann sees it with its edit control invisible, though as
		// owner of the objective she deletes it below.
		ObjectiveApi.addComment(store(), goal, bob, "Kick-off done");

		Activity detail = openObjective("ann.job49@example.com", "Grow revenue");
		final Activity comments = tap(detail, row(detail.findViewById(R.id.metricListRecyclerView), "Comments"));
		assertEquals(CommentActivity.class, comments.getClass());
		final RecyclerView list = comments.findViewById(R.id.commentsList);
		Host.waitUntil(() -> Host.texts(list).contains("Kick-off done"));
		assertEquals(View.INVISIBLE, row(list, "Kick-off done").findViewById(R.id.layout_comment_edit).getVisibility());

		((EditText) comments.findViewById(R.id.addComment)).setText("Budget approved");
		// Adding a comment shows it in the list and raises the count to 2 Comments.
		comments.findViewById(R.id.addButton).performClick();
		Host.waitUntil(() -> Host.texts(list).contains("Budget approved"));
		Host.textsOnce(comments.findViewById(R.id.commentsCount), shown -> shown.trim().equals("2 Comments"));

		// Editing goes through a dialog with its own field and button, followed by a success
		// message.
		row(list, "Budget approved").findViewById(R.id.layout_comment_edit).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.editComment)).setText("Budget approved by finance");
		edit.findViewById(R.id.editButton).performClick();
		confirm(comments, R.string.comment_edit_success);
		Host.waitUntil(() -> Host.texts(list).contains("Budget approved by finance"));

		// Deleting asks for confirmation in an AlertDialog before the success message shows.
		row(list, "Kick-off done").findViewById(R.id.layout_comment_delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		confirm(comments, R.string.comment_delete_success);
		Host.waitUntil(() -> !Host.texts(list).contains("Kick-off done"));

		// Afterwards the store holds only Ann's edited comment.
		List<ObjectiveApi.Comment> stored = ObjectiveApi.comments(store(), goal);
		assertEquals(1, stored.size());
		assertEquals("Budget approved by finance", stored.get(0).text);
		assertEquals(ann, stored.get(0).ownerId);
		// Leaving with back sets RESULT_OK on the comments screen.
		comments.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());
	}

	/** The organisation's people with their progress; a tap shows a person's objectives; search finds one. */
	@Test
	public void browseAndSearchOrgObjectives() {
		int ann = store().addUser("ann.job46@example.com", "secret", "Ann", "Lee");
		int bob = store().addUser("bob.job46@example.com", "secret", "Bob", "Roe");
		int sales = store().addTeam(ann, "Sales");
		store().addMember(sales, bob);
		int launch = ObjectiveApi.addObjective(store(), bob, 0, "Launch the app", now() - 10 * DAY, now() + 30 * DAY);
		int builds = ObjectiveApi.addKeyResult(store(), launch, bob, "Beta builds", ObjectiveApi.COUNTING_NUMBER, 0, 4);
		// Bob's personal objective has one key result at 2 of 4, so he shows 50% with one
		// objective, while Ann shows 0% and 0.
		ObjectiveApi.recordUpdate(store(), builds, 0, 2, "");

		Activity org = openOrgObjectives(openMyObjectives("ann.job46@example.com"));
		RecyclerView people = org.findViewById(R.id.orgObjectiveRecyclerView);
		// Each person shows progress, objective count, first name, then last name.
		assertEquals("0%\n0\nAnn\nLee\n50%\n1\nBob\nRoe\n", Host.textsOnce(people, shown -> shown.contains("Roe")));

		final Activity bobs = tap(org, row(people, "Bob"));
		assertEquals(ObjectivesActivity.class, bobs.getClass());
		// A person's objectives reuse ObjectivesActivity, given their id as the user_id string
		// extra, with the title Objectives and their full name.
		assertEquals(String.valueOf(bob), bobs.getIntent().getStringExtra("user_id"));
		String bobsList = Host.textsOnce(bobs.findViewById(R.id.myObjectiveList), shown -> shown.contains("50%"));
		assertEquals("Objectives", title(bobs));
		assertEquals("Bob Roe", Host.textsOnce(bobs.findViewById(R.id.userName), shown -> !shown.isEmpty()).trim());
		assertEquals("INDIVIDUAL OBJECTIVES\nLaunch the app\nBob Roe\n30 days left\n50%\n",
				bobsList.replace("Add to meeting\n", ""));

		// The lower-case term still finds Launch the app, with owner and progress.
		RecyclerView results = search(org, "launch");
		assertEquals("Launch the app\nBob Roe\n50%\n", Host.textsOnce(results, shown -> shown.contains("%")));
		Activity detail = tap(org, row(results, "Launch the app"));
		assertEquals(ObjectiveDetailsActivity.class, detail.getClass());
		assertEquals(String.valueOf(launch), detail.getIntent().getStringExtra("objective_id"));
	}

	/** A team found by the search lists the team's objectives. */
	@Test
	public void seeATeamsObjectives() {
		int ann = store().addUser("ann.job47@example.com", "secret", "Ann", "Lee");
		int bob = store().addUser("bob.job47@example.com", "secret", "Bob", "Roe");
		int team = store().addTeam(ann, "Field Sales");
		store().addMember(team, bob);
		int revenue = ObjectiveApi.addObjective(store(), ann, team, "Grow revenue", now() - 10 * DAY, now() + 30 * DAY);
		int deals = ObjectiveApi.addKeyResult(store(), revenue, ann, "Deals closed", ObjectiveApi.COUNTING_NUMBER, 0, 10);
		ObjectiveApi.recordUpdate(store(), deals, 0, 4, "");
		ObjectiveApi.addObjective(store(), bob, team, "Open two offices", now() - 10 * DAY, now() + 30 * DAY);
		// Only the team's two objectives should be listed; Learn Spanish is Ann's personal one.
		ObjectiveApi.addObjective(store(), ann, 0, "Learn Spanish", now() - 10 * DAY, now() + 30 * DAY);

		Activity org = openOrgObjectives(openMyObjectives("ann.job47@example.com"));
		RecyclerView results = search(org, "field");
		// The term matches only the team's name, so the team is the single result.
		assertEquals("Field Sales\n", Host.textsOnce(results, shown -> shown.contains("Field Sales")));
		final Activity teamScreen = tap(org, row(results, "Field Sales"));
		assertEquals(ViewTeamObjectivesActivity.class, teamScreen.getClass());
		String teamList = Host.textsOnce(teamScreen.findViewById(R.id.searchRecyclerView), shown -> shown.contains("Open two offices"));

		assertEquals("Field Sales", Host.textsOnce(teamScreen.findViewById(R.id.userName), shown -> !shown.isEmpty()).trim());
		// Grow revenue shows 40% from 4 of 10; Open two offices, with no key results, shows -1%.
		assertEquals("Grow revenue\nField Sales: Ann Lee\n40%\nOpen two offices\nField Sales: Bob Roe\n-1%\n", teamList);
		Activity detail = tap(teamScreen, row(teamScreen.findViewById(R.id.searchRecyclerView), "Grow revenue"));
		assertEquals(ObjectiveDetailsActivity.class, detail.getClass());
		assertEquals(String.valueOf(revenue), detail.getIntent().getStringExtra("objective_id"));
	}

	/** A key result with its value, target and dated comments; pinging its owner for an update. */
	@Test
	public void viewAKeyResultAndPingItsOwner() {
		int ann = store().addUser("ann.job50@example.com", "secret", "Ann", "Lee");
		int bob = store().addUser("bob.job50@example.com", "secret", "Bob", "Roe");
		int sales = store().addTeam(ann, "Sales");
		store().addMember(sales, bob);
		int goal = ObjectiveApi.addObjective(store(), ann, sales, "Grow revenue", now() - 10 * DAY, now() + 30 * DAY);
		// Bob owns the key result, so Ann is the one who pings for an update.
		int calls = ObjectiveApi.addKeyResult(store(), goal, bob, "Sales calls", ObjectiveApi.COUNTING_NUMBER, 0, 50);
		// The second argument counts periods back: 20 with Good start a week ago, then 30 with
		// Better this week, so 30 is the current value.
		ObjectiveApi.recordUpdate(store(), calls, 1, 20, "Good start");
		ObjectiveApi.recordUpdate(store(), calls, 0, 30, "Better");

		Activity keyResult = openKeyResult(openObjective("ann.job50@example.com", "Grow revenue"), "Sales calls");

		String shown = Host.textsOnce(keyResult.findViewById(R.id.parentLayout), texts -> texts.endsWith("Bob Roe\nGood start\n"));
		assertTrue(shown, shown.startsWith("Sales calls\n30\nTarget: 50\nAs of "));
		assertTrue(shown, shown.contains("30\nWeek of "));
		assertTrue(shown, shown.contains("Bob Roe\nBetter\n20\nWeek of "));
		assertTrue(shown, shown.endsWith("Bob Roe\nGood start\n"));
		// Ann does not own this key result, and its update icon is invisible to her.
		assertEquals(View.INVISIBLE, keyResult.findViewById(R.id.updateIcon).getVisibility());

		// The ping adds one metric_update notification for Bob, with the key result as the
		// activity and Ann as the actor, the kind the notification list opens as a key result
		// update.
		keyResult.findViewById(R.id.pingIcon).performClick();
		confirm(keyResult, R.string.ping_success);
		List<Notification> bobs = store().notifications(bob);
		assertEquals(1, bobs.size());
		assertEquals("metric_update", bobs.get(0).actionType);
		assertEquals(calls, bobs.get(0).activityId);
		assertEquals(ann, bobs.get(0).actorId);
	}

	/** The owner updates a key result's value and comment for this period. */
	@Test
	public void updateAKeyResult() {
		int ann = store().addUser("ann.job51@example.com", "secret", "Ann", "Lee");
		int goal = ObjectiveApi.addObjective(store(), ann, 0, "Get fit", now() - 10 * DAY, now() + 30 * DAY);
		int runs = ObjectiveApi.addKeyResult(store(), goal, ann, "Kilometres run", ObjectiveApi.COUNTING_NUMBER, 0, 100);
		// Last week holds 20, so this week's row starts at 20.0 with the comment hint and a Last
		// update line.
		ObjectiveApi.recordUpdate(store(), runs, 1, 20, "First week");

		Activity detail = openObjective("ann.job51@example.com", "Get fit");
		RecyclerView rows = detail.findViewById(R.id.metricListRecyclerView);
		final Activity update = tap(detail, row(rows, "Kilometres run").findViewById(R.id.updateIcon));
		assertEquals(KeyResultUpdateActivity.class, update.getClass());
		final RecyclerView periods = update.findViewById(R.id.kRUpdateRecyclerView);
		String shown = Host.textsOnce(periods, texts -> texts.endsWith("\n20.0\nFirst week\n"));
		assertTrue(shown, shown.startsWith("YOUR UPDATE\nWeek of "));
		assertTrue(shown, shown.contains("\n20.0\n[Metric data comment]\nLast update: 20 on "));
		assertTrue(shown, shown.contains("\nPRIOR UPDATES\nWeek of "));
		assertTrue(shown, shown.endsWith("\n20.0\nFirst week\n"));

		// Child 1 holds the current period's fields.
		View current = periods.getChildAt(1);
		type(current.findViewById(R.id.etMetricDataValue), "35");
		type(current.findViewById(R.id.etMetricDataComment), "Two long runs");
		shadowOf(update).clickMenuItem(R.id.action_update);
		confirm(update, R.string.key_result_update_msg);
		// A successful update closes the screen with RESULT_OK, stores 35 and puts the new comment
		// on the latest period.
		assertTrue(update.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
		assertEquals(35, ObjectiveApi.currentValue(store(), runs), 0);
		List<ObjectiveApi.Period> stored = ObjectiveApi.keyResult(store(), runs).periods;
		assertEquals("Two long runs", stored.get(stored.size() - 1).comment);

		// The result goes back to the objective's screen for the intent it started, after which
		// its row shows the new value.
		shadowOf(detail).receiveResult(shadowOf(detail).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		Host.waitUntil(() -> Host.texts(rows).contains("Kilometres run\n35\nof 100\n"));
	}

	/** From My Objectives, every key result due an update is updated at once. */
	@Test
	public void updateAllMyKeyResults() {
		int ann = store().addUser("ann.job52@example.com", "secret", "Ann", "Lee");
		int fit = ObjectiveApi.addObjective(store(), ann, 0, "Get fit", now() - 10 * DAY, now() + 30 * DAY);
		int runs = ObjectiveApi.addKeyResult(store(), fit, ann, "Kilometres run", ObjectiveApi.COUNTING_NUMBER, 0, 100);
		// A yes/no key result with a target of 4 next to a number one with a target of 100;
		// neither has an update, so both are due and the count reads 2.
		int gym = ObjectiveApi.addKeyResult(store(), fit, ann, "Went to the gym", ObjectiveApi.COUNTING_YES_NO, 0, 4);

		final Activity objectives = openMyObjectives("ann.job52@example.com");
		assertEquals("2", Host.textsOnce(objectives.findViewById(R.id.tvCount), shown -> !shown.trim().isEmpty()).trim());
		final Activity updateAll = tap(objectives, objectives.findViewById(R.id.updateIcon));
		assertEquals(KeyResultUpdateAllActivity.class, updateAll.getClass());
		final RecyclerView rows = updateAll.findViewById(R.id.kRUpdateRecyclerView);
		Host.textsOnce(updateAll.findViewById(R.id.header_text), shown -> shown.trim().equals("UPDATE RESULTS"));
		String shown = Host.textsOnce(rows, texts -> texts.contains("Went to the gym\n") && texts.contains("Kilometres run\n"));
		assertTrue(shown, shown.startsWith("Kilometres run\n0\nof 100\nWeek of "));
		assertTrue(shown, shown.contains("\nWent to the gym\n0\nof 4\nWeek of "));

		type(row(rows, "Kilometres run").findViewById(R.id.etMetricDataValue), "12");
		// Yes records a value of 1, as the check below shows.
		row(rows, "Went to the gym").findViewById(R.id.yesRadioButton).performClick();
		type(row(rows, "Went to the gym").findViewById(R.id.etMetricDataComment), "Twice");
		shadowOf(updateAll).clickMenuItem(R.id.action_update);
		confirm(updateAll, R.string.key_result_update_msg);
		assertEquals(Activity.RESULT_OK, shadowOf(updateAll).getResultCode());
		assertEquals(12, ObjectiveApi.currentValue(store(), runs), 0);
		assertEquals(1, ObjectiveApi.currentValue(store(), gym), 0);

		shadowOf(objectives).receiveResult(shadowOf(objectives).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		// With both results updated, nothing is due any more and the update icon hides.
		Host.waitUntil(() -> !objectives.findViewById(R.id.updateIcon).isShown());
		// Get fit averages 12 of 100 (12%) and 1 of 4 (25%), giving 18.5, shown as 19%.
		String list = Host.textsOnce(objectives.findViewById(R.id.myObjectiveList), texts -> texts.contains("19%"));
		assertTrue(list, list.contains("Get fit\nAnn Lee\n30 days left\n19%\n"));
	}

	/** One of two key results already updated this period; the count and the list both hold the other. */
	@Test
	public void countAndListHoldTheSameKeyResults() {
		int ann = store().addUser("ann.job52due@example.com", "secret", "Ann", "Lee");
		int fit = ObjectiveApi.addObjective(store(), ann, 0, "Get fit", now() - 10 * DAY, now() + 30 * DAY);
		int runs = ObjectiveApi.addKeyResult(store(), fit, ann, "Kilometres run", ObjectiveApi.COUNTING_NUMBER, 0, 100);
		// An update in the current period makes Kilometres run not due, so only the gym result is
		// counted and listed.
		ObjectiveApi.recordUpdate(store(), runs, 0, 12, "");
		ObjectiveApi.addKeyResult(store(), fit, ann, "Went to the gym", ObjectiveApi.COUNTING_YES_NO, 0, 4);

		final Activity objectives = openMyObjectives("ann.job52due@example.com");
		assertEquals("1", Host.textsOnce(objectives.findViewById(R.id.tvCount), shown -> !shown.trim().isEmpty()).trim());
		final Activity updateAll = tap(objectives, objectives.findViewById(R.id.updateIcon));
		final RecyclerView rows = updateAll.findViewById(R.id.kRUpdateRecyclerView);
		String shown = Host.textsOnce(rows, texts -> texts.contains("Week of "));
		assertTrue(shown, shown.startsWith("Went to the gym\n0\nof 4\nWeek of "));
		assertFalse(shown, shown.contains("Kilometres run"));
	}

	// ----------------------------------------------------------------- rules and branches

	/** A user without a subscription sees the promo in place of the list. */
	@Test
	public void promoWhenUnsubscribed() {
		int ann = store().addUser("ann.job45promo@example.com", "secret", "Ann", "Lee");
		ObjectiveApi.addObjective(store(), ann, 0, "Learn Spanish", now() - 10 * DAY, now() + 20 * DAY);
		// With the subscription turned off, the screen must show the promo for users without one
		// and hide both the list and the other promo.
		ObjectiveApi.setSubscribed(store(), ann, false);

		final Activity objectives = openMyObjectives("ann.job45promo@example.com");

		Host.waitUntil(() -> objectives.findViewById(R.id.promoLayoutWithoutSubscription).isShown());
		assertEquals(View.GONE, objectives.findViewById(R.id.myObjectiveList).getVisibility());
		assertEquals(View.GONE, objectives.findViewById(R.id.promoLayoutWithSubscription).getVisibility());
		assertEquals("Ann Lee", Host.textsOnce(objectives.findViewById(R.id.userName), shown -> !shown.isEmpty()).trim());
	}

	/** An empty comment is not sent; the screen asks for one. */
	@Test
	public void emptyCommentIsNotSent() {
		int ann = store().addUser("ann.job49empty@example.com", "secret", "Ann", "Lee");
		int goal = ObjectiveApi.addObjective(store(), ann, 0, "Get fit", now() - 10 * DAY, now() + 30 * DAY);

		Activity detail = openObjective("ann.job49empty@example.com", "Get fit");
		final Activity comments = tap(detail, row(detail.findViewById(R.id.metricListRecyclerView), "Comments"));
		Host.waitUntil(() -> comments.findViewById(R.id.emptyListMessage).isShown());
		// Tapping add with the field untouched brings up the check-comment message, and the store
		// stays empty.
		comments.findViewById(R.id.addButton).performClick();
		confirm(comments, R.string.text_check_comment);
		assertTrue(ObjectiveApi.comments(store(), goal).isEmpty());
	}

	/** A comment of spaces only is not sent; the screen asks for one. */
	@Test
	public void blankCommentIsNotSent() {
		int ann = store().addUser("ann.job49blank@example.com", "secret", "Ann", "Lee");
		int goal = ObjectiveApi.addObjective(store(), ann, 0, "Get fit", now() - 10 * DAY, now() + 30 * DAY);

		Activity detail = openObjective("ann.job49blank@example.com", "Get fit");
		final Activity comments = tap(detail, row(detail.findViewById(R.id.metricListRecyclerView), "Comments"));
		Host.waitUntil(() -> comments.findViewById(R.id.emptyListMessage).isShown());
		((EditText) comments.findViewById(R.id.addComment)).setText("   ");
		// Three spaces count as no comment, just like an empty field.
		comments.findViewById(R.id.addButton).performClick();
		confirm(comments, R.string.text_check_comment);
		assertTrue(ObjectiveApi.comments(store(), goal).isEmpty());
	}

	/**
	 * A key result rolled up from others shows how many, and they list on their own screen;
	 * one rolled up from objectives lists those objectives below its header.
	 */
	@Test
	public void keyResultSources() {
		int ann = store().addUser("ann.job50src@example.com", "secret", "Ann", "Lee");
		int bob = store().addUser("bob.job50src@example.com", "secret", "Bob", "Roe");
		int sales = store().addTeam(ann, "Sales");
		store().addMember(sales, bob);
		int calls = ObjectiveApi.addObjective(store(), ann, sales, "Make calls", now() - 10 * DAY, now() + 30 * DAY);
		int annCalls = ObjectiveApi.addKeyResult(store(), calls, ann, "Ann calls", ObjectiveApi.COUNTING_NUMBER, 0, 10);
		ObjectiveApi.recordUpdate(store(), annCalls, 0, 5, "");
		int bobCalls = ObjectiveApi.addKeyResult(store(), calls, bob, "Bob calls", ObjectiveApi.COUNTING_NUMBER, 0, 20);
		ObjectiveApi.recordUpdate(store(), bobCalls, 0, 10, "");
		int revenue = ObjectiveApi.addObjective(store(), ann, sales, "Grow revenue", now() - 10 * DAY, now() + 30 * DAY);
		int teamCalls = ObjectiveApi.addKeyResult(store(), revenue, ann, "Team calls", ObjectiveApi.COUNTING_NUMBER, 0, 0);
		// Team calls draws from Ann's 5 of 10 and Bob's 10 of 20, so it shows 15 against a target
		// of 30 though its own target is 0.
		ObjectiveApi.addSourceKeyResult(store(), teamCalls, annCalls);
		ObjectiveApi.addSourceKeyResult(store(), teamCalls, bobCalls);
		int health = ObjectiveApi.addKeyResult(store(), revenue, ann, "Team health", ObjectiveApi.COUNTING_NUMBER, 0, 0);
		// Team health draws from the Make calls objective as a whole, not from single key results.
		ObjectiveApi.addSourceObjective(store(), health, calls);

		Activity detail = openObjective("ann.job50src@example.com", "Grow revenue");
		Activity keyResult = openKeyResult(detail, "Team calls");
		String shown = Host.textsOnce(keyResult.findViewById(R.id.parentLayout), texts -> texts.contains("2 Sources"));
		assertTrue(shown, shown.startsWith("Team calls\n15\nTarget: 30\n2 Sources\n"));
		// The sources count is shown in the view with id date; tapping it lists the source key
		// results.
		final Activity sources = tap(keyResult, keyResult.findViewById(R.id.date));
		assertEquals(KeyResultSourceActivity.class, sources.getClass());
		final RecyclerView list = sources.findViewById(R.id.sourcesListView);
		assertEquals("Ann calls\nAnn Lee\n5\nof 10\nBob calls\nBob Roe\n10\nof 20\n", Host.textsOnce(list, texts -> texts.contains("of 20")));
		Activity bobs = tap(sources, row(list, "Bob calls"));
		assertEquals(KeyResultActivity.class, bobs.getClass());
		assertEquals(String.valueOf(bobCalls), bobs.getIntent().getStringExtra("metric_id"));

		final Activity rolledUp = openKeyResult(detail, "Team health");
		// Make calls shows 50%, the average of 5 of 10 and 10 of 20, and a key result sourced from
		// objectives has its graph hidden.
		assertEquals("SOURCES\nMake calls\nSales: Ann Lee\n50%\n", Host.textsOnce(rolledUp.findViewById(R.id.sourceView), texts -> texts.contains("%")));
		assertEquals(View.GONE, rolledUp.findViewById(R.id.graph).getVisibility());
		Activity source = tap(rolledUp, row(rolledUp.findViewById(R.id.sourceRecyclerView), "Make calls"));
		assertEquals(ObjectiveDetailsActivity.class, source.getClass());
		assertEquals(String.valueOf(calls), source.getIntent().getStringExtra("objective_id"));
	}

	/** Ten comments show under the chart; "Show more" lists them all. */
	@Test
	public void allCommentsOfAKeyResult() {
		int ann = store().addUser("ann.job50more@example.com", "secret", "Ann", "Lee");
		// Starting 80 days back leaves room for eleven weekly updates, the oldest ten weeks ago.
		int goal = ObjectiveApi.addObjective(store(), ann, 0, "Get fit", now() - 80 * DAY, now() + 30 * DAY);
		int runs = ObjectiveApi.addKeyResult(store(), goal, ann, "Kilometres run", ObjectiveApi.COUNTING_NUMBER, 0, 100);
		// Weeks 10 down to 0 get values 40 up to 50 and comments naming the week, so week 0, with
		// 50, is the latest.
		for (int week = 10; week >= 0; week--) {
			ObjectiveApi.recordUpdate(store(), runs, week, 50 - week, "Week " + week + " done");
		}

		Activity keyResult = openKeyResult(openObjective("ann.job50more@example.com", "Get fit"), "Kilometres run");
		// Only the latest ten show under the graph: weeks 0 to 9, not week 10.
		String footer = Host.textsOnce(keyResult.findViewById(R.id.graphFooterCommentLayout), shown -> shown.contains("Week 9 done"));
		assertTrue(footer, footer.contains("Week 0 done") && footer.contains("Week 9 done") && !footer.contains("Week 10 done"));
		final Activity all = tap(keyResult, keyResult.findViewById(R.id.showMoreLabel));
		assertEquals(KeyResultDataCommentsActivity.class, all.getClass());
		final RecyclerView list = all.findViewById(R.id.metricDataCommentRecyclerView);
		String first = Host.textsOnce(list, shown -> shown.contains("Week of "));
		assertTrue(first, first.startsWith("50\nWeek of "));
		// Scrolling far down brings the oldest entry, week 10 with value 40, to the end of the
		// list.
		list.scrollBy(0, 100000);
		Host.waitUntil(() -> Host.texts(list).endsWith("Ann Lee\nWeek 10 done\n"));
		assertTrue(Host.texts(list).contains("\n40\nWeek of "));
	}

	/**
	 * The range key result's slider runs past the range's upper bound; the back end refuses
	 * such a value, the screen says the update failed, and the value stays.
	 */
	@Test
	public void rangeValueOutOfBoundsIsRefused() {
		int ann = store().addUser("ann.job51range@example.com", "secret", "Ann", "Lee");
		int goal = ObjectiveApi.addObjective(store(), ann, 0, "Sleep well", now() - 10 * DAY, now() + 30 * DAY);
		// Target 0 here; the range 20 to 80 bounds the value, which starts at 50.
		int hours = ObjectiveApi.addKeyResult(store(), goal, ann, "Sleep score", ObjectiveApi.COUNTING_RANGE, 0, 0);
		ObjectiveApi.setRange(store(), hours, 20, 80);
		ObjectiveApi.recordUpdate(store(), hours, 0, 50, "");

		Activity detail = openObjective("ann.job51range@example.com", "Sleep well");
		final Activity update = tap(detail, row(detail.findViewById(R.id.metricListRecyclerView), "Sleep score")
				.findViewById(R.id.updateIcon));
		final RecyclerView periods = update.findViewById(R.id.kRUpdateRecyclerView);
		Host.waitUntil(() -> periods.isShown() && periods.getChildCount() > 1);
		View current = periods.getChildAt(1);
		assertEquals("50", Host.texts(current.findViewById(R.id.tvMetricDataValue)).trim());

		// The slider reaches 100, past the range's 80, so a value above the bound can be sent.
		dragToEnd((SeekBar) current.findViewById(R.id.progressRangeBar));
		assertEquals("100", Host.texts(current.findViewById(R.id.tvMetricDataValue)).trim());
		// The focus moves to the comment field before Update is pressed.
		assertTrue(current.findViewById(R.id.etMetricDataComment).requestFocus());
		shadowOf(update).clickMenuItem(R.id.action_update);
		// The back end refuses the value: the error message shows, the stored value stays 50 and
		// the screen stays open.
		confirm(update, R.string.key_result_update_error);
		assertEquals(50, ObjectiveApi.currentValue(store(), hours), 0);
		assertFalse(update.isFinishing());
	}

	/**
	 * A yes/no key result answered with a tap on Yes, then Update, no field having had the
	 * focus: the answer is saved.
	 */
	@Test
	public void updateWithNoFieldFocused() {
		// Worked by a finger, the device is in touch mode, where a screen may open with no focus.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		int ann = store().addUser("ann.job51yes@example.com", "secret", "Ann", "Lee");
		int goal = ObjectiveApi.addObjective(store(), ann, 0, "Get fit", now() - 10 * DAY, now() + 30 * DAY);
		int gym = ObjectiveApi.addKeyResult(store(), goal, ann, "Went to the gym", ObjectiveApi.COUNTING_YES_NO, 0, 4);

		Activity detail = openObjective("ann.job51yes@example.com", "Get fit");
		final Activity update = tap(detail, row(detail.findViewById(R.id.metricListRecyclerView), "Went to the gym")
				.findViewById(R.id.updateIcon));
		final RecyclerView periods = update.findViewById(R.id.kRUpdateRecyclerView);
		Host.waitUntil(() -> periods.isShown() && periods.getChildCount() > 1);
		// Only the Yes button is tapped, so no text field takes the focus before Update.
		periods.getChildAt(1).findViewById(R.id.yesRadioButton).performClick();
		shadowOf(update).clickMenuItem(R.id.action_update);
		confirm(update, R.string.key_result_update_msg);
		// The Yes answer is stored as 1.
		assertEquals(1, ObjectiveApi.currentValue(store(), gym), 0);
	}

	/** A cleared value is left out of the update; an earlier period's new comment is still sent. */
	@Test
	public void clearedValueLeavesTheOtherPeriodsSent() {
		int ann = store().addUser("ann.job51clear@example.com", "secret", "Ann", "Lee");
		int goal = ObjectiveApi.addObjective(store(), ann, 0, "Get fit", now() - 10 * DAY, now() + 30 * DAY);
		int runs = ObjectiveApi.addKeyResult(store(), goal, ann, "Kilometres run", ObjectiveApi.COUNTING_NUMBER, 0, 100);
		// Last week holds 20 with First week, and this week's row starts from that value.
		ObjectiveApi.recordUpdate(store(), runs, 1, 20, "First week");

		Activity detail = openObjective("ann.job51clear@example.com", "Get fit");
		final Activity update = tap(detail, row(detail.findViewById(R.id.metricListRecyclerView), "Kilometres run")
				.findViewById(R.id.updateIcon));
		final RecyclerView periods = update.findViewById(R.id.kRUpdateRecyclerView);
		Host.textsOnce(periods, texts -> texts.endsWith("\n20.0\nFirst week\n"));
		// Child 1's value, the current period's, is cleared and left out; child 3 holds last
		// week's comment field, and its new comment must still reach the store.
		type(periods.getChildAt(1).findViewById(R.id.etMetricDataValue), "");
		type(periods.getChildAt(3).findViewById(R.id.etMetricDataComment), "Three runs");
		shadowOf(update).clickMenuItem(R.id.action_update);
		confirm(update, R.string.key_result_update_msg);
		assertTrue(ObjectiveApi.keyResult(store(), runs).periods.stream().anyMatch(p -> "Three runs".equals(p.comment)));
	}

	/** In Update All, a cleared value is left out; the rows after it are still sent. */
	@Test
	public void clearedValueLeavesTheNextRowsSent() {
		int ann = store().addUser("ann.job52clear@example.com", "secret", "Ann", "Lee");
		int fit = ObjectiveApi.addObjective(store(), ann, 0, "Get fit", now() - 10 * DAY, now() + 30 * DAY);
		ObjectiveApi.addKeyResult(store(), fit, ann, "Kilometres run", ObjectiveApi.COUNTING_NUMBER, 0, 100);
		int gym = ObjectiveApi.addKeyResult(store(), fit, ann, "Went to the gym", ObjectiveApi.COUNTING_YES_NO, 0, 4);

		final Activity objectives = openMyObjectives("ann.job52clear@example.com");
		// Waiting for the count means the due results are loaded before the update icon is tapped.
		Host.textsOnce(objectives.findViewById(R.id.tvCount), shown -> !shown.trim().isEmpty());
		final Activity updateAll = tap(objectives, objectives.findViewById(R.id.updateIcon));
		final RecyclerView rows = updateAll.findViewById(R.id.kRUpdateRecyclerView);
		Host.textsOnce(rows, texts -> texts.contains("Went to the gym\n") && texts.contains("Kilometres run\n"));
		// The cleared value on the first row must not stop the gym row's yes and comment from
		// being saved.
		type(row(rows, "Kilometres run").findViewById(R.id.etMetricDataValue), "");
		row(rows, "Went to the gym").findViewById(R.id.yesRadioButton).performClick();
		type(row(rows, "Went to the gym").findViewById(R.id.etMetricDataComment), "Twice");
		shadowOf(updateAll).clickMenuItem(R.id.action_update);
		confirm(updateAll, R.string.key_result_update_msg);
		assertEquals(1, ObjectiveApi.currentValue(store(), gym), 0);
	}

	/** Tapping Update with nothing changed sends nothing and says so. */
	@Test
	public void updateWithoutChangesIsNotSent() {
		int ann = store().addUser("ann.job51same@example.com", "secret", "Ann", "Lee");
		int goal = ObjectiveApi.addObjective(store(), ann, 0, "Get fit", now() - 10 * DAY, now() + 30 * DAY);
		int runs = ObjectiveApi.addKeyResult(store(), goal, ann, "Kilometres run", ObjectiveApi.COUNTING_NUMBER, 0, 100);
		// This week already holds 20 with Easy week, so typing 20 again changes nothing.
		ObjectiveApi.recordUpdate(store(), runs, 0, 20, "Easy week");

		Activity detail = openObjective("ann.job51same@example.com", "Get fit");
		final Activity update = tap(detail, row(detail.findViewById(R.id.metricListRecyclerView), "Kilometres run")
				.findViewById(R.id.updateIcon));
		final RecyclerView periods = update.findViewById(R.id.kRUpdateRecyclerView);
		Host.waitUntil(() -> periods.isShown() && periods.getChildCount() > 1);
		View current = periods.getChildAt(1);
		type(current.findViewById(R.id.etMetricDataValue), "20");
		shadowOf(update).clickMenuItem(R.id.action_update);
		// Update then shows the Error alert instead of sending, and the stored comment is still
		// Easy week.
		assertEquals("No changes found to update. Please update the Key Result", errorMessage());
		assertEquals("Easy week", ObjectiveApi.keyResult(store(), runs).periods.get(
				ObjectiveApi.keyResult(store(), runs).periods.size() - 1).comment);
	}
}
