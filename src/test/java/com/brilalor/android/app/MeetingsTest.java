/*
 * Robolectric tests that drive the meetings features the way a user does, through the Host helpers
 * and the screens' own views. Each test seeds the back end's store with users, teams, meetings and
 * entries through Store, MeetingApi and ObjectiveApi, logs in, and reaches a screen by drawer,
 * button, menu and popup clicks. It then waits on the main looper for lists and dialogs to fill,
 * and asserts on both the visible texts and what the store now holds. Robolectric does not run a
 * started activity by itself, so each one is built from its recorded intent, and any result is
 * handed back to its caller with receiveResult. Every test uses its own email addresses, and the
 * refusal tests compare meeting counts taken beforehand instead of assuming an empty store.
 */
package com.brilalor.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.brilalor.android.app.fragment.MenuFragment;
import com.brilalor.android.app.meeting.MeetingActivity;
import com.zenry.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import backend.MeetingApi;
import backend.ObjectiveApi;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Meetings, as a user reaches them from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MeetingsTest {

	/**
	 * Host.backEnd() starts the server on its first call, so every helper and test below shares
	 * one store.
	 */
	private static Store store() {
		return Host.backEnd().store();
	}

	/** Tomorrow at 10:00 local time, in epoch seconds. */
	private static long tomorrowAtTen() {
		// Uses the default time zone, the same one the screens format times in, so the lists show
		// "10:00am". For example, a clock reading of day D at 18:42:07.123 becomes day D+1 at
		// 10:00:00.000, and dividing by 1000 gives whole epoch seconds.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 10);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis() / 1000L;
	}

	/** Opens the drawer entry at the index from a screen that has the drawer; returns the new screen. */
	private static Activity openFromDrawer(final Activity from, int index) {
		// Only works for a support FragmentActivity that hosts the drawer fragment under
		// R.id.fragment_navigation_drawer; any other screen fails the cast or gets a null menu.
		// The item click makes the screen start an intent, and Host.opened waits up to 20 s for it
		// and builds that activity.
		MenuFragment menu = (MenuFragment) ((android.support.v4.app.FragmentActivity) from).getSupportFragmentManager()
				.findFragmentById(R.id.fragment_navigation_drawer);
		ListView list = menu.getListView();
		shadowOf(list).performItemClick(index);
		return Host.opened(from);
	}



	/** Logs in and opens the meetings from the drawer once the list has loaded. */
	private static Activity openMeetings(String email) {
		// Drawer index 5 is the entry the class assertion below expects to be the meetings screen.
		Activity meetings = openFromDrawer(Host.logIn(email, "secret"), 5);
		assertEquals(MeetingActivity.class, meetings.getClass());
		final RecyclerView list = meetings.findViewById(R.id.meetingList);
		// Loading ends in one of four states: rows in the list, either promo layout, or the empty
		// message. Waiting for any of them lets users with no meetings return here instead of
		// timing out.
		Host.waitUntil(() -> (list.isShown() && list.getChildCount() > 0)
				|| meetings.findViewById(R.id.promoLayoutWithSubscription).isShown()
				|| meetings.findViewById(R.id.promoLayoutWithoutSubscription).isShown()
				|| meetings.findViewById(R.id.emptyListMessage).isShown());
		return meetings;
	}

	/** Starts what the screen started for a result, runs the picker, and hands its result back. */
	private interface Picker {
		/**
		 * Receives the activity started for a result, so a test can act on it inline, or nest
		 * another startForResult inside it.
		 */
		void pick(Activity picker);
	}

	/**
	 * Host.started waits for the pending intent and also consumes it, so a later Host.started or
	 * Host.opened on the same screen only sees newer starts. The picker has to finish its activity
	 * before the result code and data are read; the assertion checks this. Idling afterwards runs
	 * whatever the calling screen's result handler posts.
	 */
	private static void startForResult(Activity from, Picker picker) {
		Intent intent = Host.started(from);
		assertNotNull(intent);
		Activity started = Host.start(intent);
		picker.pick(started);
		assertTrue(started.isFinishing());
		shadowOf(from).receiveResult(intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/** Clicks the row of the list that shows the text. */
	private static void clickRow(final RecyclerView list, final String text) {
		// The rows appear only after an asynchronous load, hence the wait. Idling after the click
		// runs the handlers the click posts, such as a started intent or a reloaded list.
		Host.waitUntil(() -> rowWith(list, text) != null);
		rowWith(list, text).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Searches only the children the RecyclerView has laid out, and matches by substring of the
	 * row's visible texts. The first matching row wins, so "Platform" would also match a row
	 * reading "Platform sync".
	 */
	private static View rowWith(RecyclerView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Host.texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Picks the day and then the time in the two pickers the date field opens. */
	private static void pickDateAndTime(Calendar when) {
		// The first idle lets the date dialog opened by the preceding click appear. Its positive
		// button then opens the time dialog, so the looper is idled again before the latest dialog
		// is read a second time. Calendar.MONTH is zero-based, as updateDate expects.
		ShadowLooper.idleMainLooper();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Waits for the app's message dialog, returns its text and presses its OK button. */
	private static String okDialog() {
		// Requiring R.id.dialog_button_ok tells the app's message dialog apart from the picker and
		// alert dialogs, which are also tracked as latest dialogs.
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The text is read before OK is pressed, because the click closes the dialog.
		String text = Host.texts(dialog.getWindow().getDecorView());
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		ShadowLooper.idleMainLooper();
		return text;
	}

	/** Clicks the row of the popup menu last shown that reads the title. */
	private static void clickPopupItem(String title) {
		// Treats the popup's content view as a ViewGroup whose direct children are the menu rows,
		// and clicks the first one whose texts contain the title. If none does, the AssertionError
		// lists what the popup shows.
		ShadowLooper.idleMainLooper();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		ViewGroup rows = (ViewGroup) popup.getContentView();
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (Host.texts(rows.getChildAt(i)).contains(title)) {
				rows.getChildAt(i).performClick();
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no " + title + " in " + Host.texts(rows));
	}

	private static MeetingApi.Meeting latestMeeting() {
		// Takes the last element of the store's list. On an empty list, get(-1) throws
		// IndexOutOfBoundsException.
		List<MeetingApi.Meeting> all = MeetingApi.meetings(store());
		return all.get(all.size() - 1);
	}

	/** Logs in, opens the meetings and taps the meeting; returns its screen once it has loaded. */
	private static Activity openMeeting(String email, String name) {
		// Host.opened picks up the details screen that the row click started.
		Activity meetings = openMeetings(email);
		clickRow((RecyclerView) meetings.findViewById(R.id.meetingList), name);
		Activity details = Host.opened(meetings);
		RecyclerView list = details.findViewById(R.id.recyclerView);
		// Returns only once the adapter exists and holds two or more items, so callers can look
		// for rows and fields straight away.
		Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
		return details;
	}

	/** Types into the list's add field and presses the keyboard's Done. */
	private static void addThroughField(RecyclerView list, String text) {
		// The add field lives inside a row, so it is looked up through the list once that row is
		// bound. onEditorAction with IME_ACTION_DONE runs the field's editor-action handling as
		// the keyboard's Done key would. Nothing is idled here, so callers wait for the result.
		Host.waitUntil(() -> list.findViewById(R.id.agenda_note_field) != null);
		EditText field = list.findViewById(R.id.agenda_note_field);
		field.setText(text);
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	/** The titles of the row's menu (opened and closed again). */
	private static String menuOf(View row) {
		// Dismisses the popup after reading it, so calling this repeatedly inside a waitUntil does
		// not leave popups stacked up.
		row.findViewById(R.id.opt_menu).performClick();
		ShadowLooper.idleMainLooper();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		String titles = Host.texts(popup.getContentView());
		popup.dismiss();
		return titles;
	}

	private static String format(long epochSeconds, String pattern) {
		// Multiplies by 1000 because Date takes milliseconds. Fixes Locale.US and uses the default
		// zone, so the strings match the screens' formatting in these tests; for example,
		// "yyyy-MM-dd" gives the day of the meeting.
		return new java.text.SimpleDateFormat(pattern, java.util.Locale.US).format(new java.util.Date(epochSeconds * 1000L));
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The meetings screen from the drawer lists the meetings the user attends. */
	@Test
	public void seeMyMeetings() {
		// The team meeting is owned by the second user and the 1-on-1 one hour later (+3600 s) by
		// the first, so both kinds reach the first user's list.
		int ann = store().addUser("ann.job53@example.com", "secret", "Ann", "Lee");
		int bob = store().addUser("bob.job53@example.com", "secret", "Bob", "Roe");
		MeetingApi.addMeeting(store(), bob, "Weekly sync", tomorrowAtTen(), ann);
		MeetingApi.add1On1(store(), ann, bob, tomorrowAtTen() + 3600);

		Activity meetings = openMeetings("ann.job53@example.com");
		final View list = meetings.findViewById(R.id.meetingList);
		// The list can show one meeting before the other has loaded, so the snapshot below is
		// taken only after both texts are there.
		Host.waitUntil(() -> Host.texts(list).contains("Weekly sync") && Host.texts(list).contains("Bob Roe"));

		String shown = Host.texts(meetings.findViewById(R.id.meetingList));
		assertTrue(shown, shown.contains("Weekly sync"));
		// 10:00 local time comes from tomorrowAtTen; the 1-on-1 row is expected to show the other
		// person's full name.
		assertTrue(shown, shown.contains("10:00am"));
		assertTrue(shown, shown.contains("Bob Roe"));
	}

	/** Without meetings and without a subscription (hers or her manager's) the promo shows. */
	@Test
	public void promoWhenUnsubscribed() {
		// A lone user: no meetings, no team, no subscription.
		store().addUser("ann.job53promo@example.com", "secret", "Ann", "Lee");

		Activity meetings = openMeetings("ann.job53promo@example.com");
		Host.waitUntil(() -> meetings.findViewById(R.id.promoLayoutWithoutSubscription).isShown());

		assertTrue(meetings.findViewById(R.id.promoLayoutWithoutSubscription).isShown());
		// The two promo layouts are alternatives; the subscribed one must be fully GONE, not just
		// hidden by a parent.
		assertEquals(View.GONE, meetings.findViewById(R.id.promoLayoutWithSubscription).getVisibility());
	}

	/**
	 * From the meetings screen's plan button, a named meeting with purpose, day, time and
	 * place, and a colleague picked as attendee, is sent and held by the back end.
	 */
	@Test
	public void planTeamMeeting() {
		int ann = store().addUser("ann.job54@example.com", "secret", "Ann", "Lee");
		int bob = store().addUser("bob.job54@example.com", "secret", "Bob", "Roe");
		int team = store().addTeam(ann, "Design");
		store().addMember(team, bob);
		// With the subscription set, the subscribed promo shows along with its plan buttons.
		MeetingApi.setSubscribed(store(), ann, true);
		Activity meetings = openMeetings("ann.job54@example.com");
		Host.waitUntil(() -> meetings.findViewById(R.id.promoLayoutWithSubscription).isShown());
		assertTrue(meetings.findViewById(R.id.promoLayoutWithSubscription).isShown());

		meetings.findViewById(R.id.plan_meeting).performClick();
		final Activity plan = Host.opened(meetings);
		type(plan, R.id.meeting_name, "Design review");
		type(plan, R.id.meeting_purpose, "Agree on the new screens");
		type(plan, R.id.location, "Room 4");
		// Starts from tomorrow at 10:00 and moves to 15:30 the same day.
		Calendar when = Calendar.getInstance();
		when.setTimeInMillis(tomorrowAtTen() * 1000L);
		when.set(Calendar.HOUR_OF_DAY, 15);
		when.set(Calendar.MINUTE, 30);
		plan.findViewById(R.id.selectDateLayout).performClick();
		pickDateAndTime(when);
		plan.findViewById(R.id.invite_button).performClick();
		// The first invite_button click checks page one and turns to the attendee page; the second
		// click, below, sends the meeting.
		assertTrue(plan.findViewById(R.id.page2).isShown());
		plan.findViewById(R.id.invite_people).performClick();
		startForResult(plan, picker -> {
			clickRow((RecyclerView) picker.findViewById(R.id.recyclerView), "Bob Roe");
			picker.findViewById(R.id.doneButton).performClick();
		});
		Host.waitUntil(() -> Host.texts(plan.findViewById(R.id.attendeesList)).contains("Bob Roe"));
		plan.findViewById(R.id.invite_button).performClick();
		okDialog();

		assertTrue(plan.isFinishing());
		MeetingApi.Meeting meeting = latestMeeting();
		assertEquals("Design review", meeting.name);
		assertEquals(ann, meeting.ownerId);
		assertEquals("Agree on the new screens", meeting.objective);
		assertEquals("Room 4", meeting.location);
		// Compares whole minutes: milliseconds / 60000 against stored seconds / 60. A 15:30 pick
		// therefore matches whatever seconds the app stores.
		assertEquals(when.getTimeInMillis() / 60000L, meeting.schedAt / 60L);
		assertEquals(1, meeting.invitees.size());
		assertEquals(bob, meeting.invitees.get(0).userId);
	}

	/** A meeting without a name is refused: the name field shows its error and no page turns. */
	@Test
	public void meetingWithoutNameIsRefused() {
		store().addUser("ann.job54noname@example.com", "secret", "Ann", "Lee");
		Activity meetings = openMeetings("ann.job54noname@example.com");
		// On the meetings screen, the action_meetings menu item opens a popup offering "New
		// Meeting" and "New 1 on1".
		shadowOf(meetings).clickMenuItem(R.id.action_meetings);
		clickPopupItem("New Meeting");
		Activity plan = Host.opened(meetings);

		plan.findViewById(R.id.invite_button).performClick();

		// getError returns a CharSequence, so String.valueOf turns it into text for the
		// comparison, and turns a missing error into "null".
		assertEquals("Enter this field", String.valueOf(((EditText) plan.findViewById(R.id.meeting_name)).getError()));
		assertTrue(plan.findViewById(R.id.page1).isShown());
		assertEquals(View.GONE, plan.findViewById(R.id.page2).getVisibility());
	}

	/** Sending a team meeting before inviting anyone is refused with a message; nothing is saved. */
	@Test
	public void meetingWithoutAttendeesIsRefused() {
		store().addUser("ann.job54none@example.com", "secret", "Ann", "Lee");
		// Counted before the attempt, so meetings left by other tests don't matter.
		int before = MeetingApi.meetings(store()).size();
		Activity meetings = openMeetings("ann.job54none@example.com");
		shadowOf(meetings).clickMenuItem(R.id.action_meetings);
		clickPopupItem("New Meeting");
		Activity plan = Host.opened(meetings);
		type(plan, R.id.meeting_name, "Design review");
		Calendar when = Calendar.getInstance();
		when.setTimeInMillis(tomorrowAtTen() * 1000L);
		plan.findViewById(R.id.selectDateLayout).performClick();
		pickDateAndTime(when);
		plan.findViewById(R.id.invite_button).performClick();
		assertTrue(plan.findViewById(R.id.page2).isShown());

		// Second click, on the attendee page with nobody invited.
		plan.findViewById(R.id.invite_button).performClick();

		assertTrue(okDialog().contains("Check user team"));
		assertTrue(!plan.isFinishing());
		assertEquals(before, MeetingApi.meetings(store()).size());
	}

	/** The 1-on-1 plan lists the people to meet; one picked with a day, time and place is saved. */
	@Test
	public void planOneOnOne() {
		int ann = store().addUser("ann.job55@example.com", "secret", "Ann", "Lee");
		int bob = store().addUser("bob.job55@example.com", "secret", "Bob", "Roe");
		// The new team has one member, who is the person listed on the 1-on-1 plan.
		store().addMember(store().addTeam(ann, "Support"), bob);
		MeetingApi.setSubscribed(store(), ann, true);
		Activity meetings = openMeetings("ann.job55@example.com");
		Host.waitUntil(() -> meetings.findViewById(R.id.plan_one_on_one).isShown());

		meetings.findViewById(R.id.plan_one_on_one).performClick();
		Activity plan = Host.opened(meetings);
		clickRow((RecyclerView) plan.findViewById(R.id.member_list), "Bob Roe");
		Calendar when = Calendar.getInstance();
		when.setTimeInMillis(tomorrowAtTen() * 1000L);
		plan.findViewById(R.id.selectDateLayout).performClick();
		pickDateAndTime(when);
		type(plan, R.id.location, "Cafe");
		plan.findViewById(R.id.invite_button).performClick();
		okDialog();

		assertTrue(plan.isFinishing());
		MeetingApi.Meeting meeting = latestMeeting();
		// The store records a 1-on-1 with type "1", the owner as ownerId and the person met as
		// userId.
		assertEquals("1", meeting.type);
		assertEquals(ann, meeting.ownerId);
		assertEquals(bob, meeting.userId);
		assertEquals("Cafe", meeting.location);
		// Exact equality holds because the pickers were given 10:00 on tomorrow's date.
		assertEquals(tomorrowAtTen(), meeting.schedAt);
	}

	/**
	 * In a meeting the user adds an agenda topic, a note, and a takeaway under the topic
	 * (on the topic's screen); the meeting shows them and the back end holds them.
	 */
	@Test
	public void runMeeting() {
		int ann = store().addUser("ann.job56@example.com", "secret", "Ann", "Lee");
		int bob = store().addUser("bob.job56@example.com", "secret", "Bob", "Roe");
		int meetingId = MeetingApi.addMeeting(store(), ann, "Sprint review", tomorrowAtTen(), bob);
		Activity details = openMeeting("ann.job56@example.com", "Sprint review");
		RecyclerView list = details.findViewById(R.id.recyclerView);

		// The topic goes in through the agenda tab's field. The notes tab is then chosen, so the
		// second text is added as a note, and the agenda tab is chosen again before the takeaway.
		addThroughField(list, "Demo the search");
		Host.waitUntil(() -> Host.texts(list).contains("Demo the search"));
		list.findViewById(R.id.notes_button).performClick();
		ShadowLooper.idleMainLooper();
		addThroughField(list, "Search is fast enough");
		Host.waitUntil(() -> Host.texts(list).contains("Search is fast enough"));
		list.findViewById(R.id.agenda_button).performClick();
		Host.waitUntil(() -> Host.texts(list).contains("Demo the search"));
		// Tapping the topic row's add-takeaway area starts the topic's screen. The intent is kept
		// so its result can be handed back after back is pressed.
		rowWith(list, "Demo the search").findViewById(R.id.add_takeaway_label_layout).performClick();
		Intent intent = Host.started(details);
		Activity topic = Host.start(intent);
		RecyclerView topicList = topic.findViewById(R.id.recyclerView);
		Host.waitUntil(() -> Host.texts(topicList).contains("Demo the search"));
		addThroughField(topicList, "Ship it on Monday");
		Host.waitUntil(() -> Host.texts(topicList).contains("Ship it on Monday"));
		topic.onBackPressed();
		// Hands the topic screen's result to the details screen, which is what makes the list show
		// the new takeaway.
		shadowOf(details).receiveResult(intent, shadowOf(topic).getResultCode(), shadowOf(topic).getResultIntent());
		Host.waitUntil(() -> Host.texts(list).contains("Ship it on Monday"));

		List<MeetingApi.Entry> entries = MeetingApi.entries(store(), meetingId);
		// Expected order: the topic; the note as a "take" with topicId 0, tied to no topic; then
		// the takeaway, whose topicId is the topic's id.
		assertEquals(3, entries.size());
		assertEquals("topic", entries.get(0).kind);
		assertEquals("Demo the search", entries.get(0).description);
		assertEquals("take", entries.get(1).kind);
		assertEquals(0, entries.get(1).topicId);
		assertEquals("Search is fast enough", entries.get(1).description);
		assertEquals(entries.get(0).id, entries.get(2).topicId);
		assertEquals("Ship it on Monday", entries.get(2).description);
	}

	/** A topic's menu deletes it (with its takeaways); a tap on it edits its text. */
	@Test
	public void editAndDeleteTopics() {
		int ann = store().addUser("ann.job56del@example.com", "secret", "Ann", "Lee");
		int meetingId = MeetingApi.addMeeting(store(), ann, "Retro", tomorrowAtTen());
		MeetingApi.addTopic(store(), meetingId, ann, "What went well");
		// The id of the topic about to be deleted is kept to prove afterwards that a different
		// entry is the one left.
		int dropped = MeetingApi.addTopic(store(), meetingId, ann, "Old business");
		Activity details = openMeeting("ann.job56del@example.com", "Retro");
		RecyclerView list = details.findViewById(R.id.recyclerView);
		Host.waitUntil(() -> Host.texts(list).contains("Old business"));

		rowWith(list, "Old business").findViewById(R.id.opt_menu).performClick();
		clickPopupItem("Delete");
		// Waits for the deleted row to go and the other row to be laid out before tapping it;
		// tapping a topic opens the edit dialog.
		Host.waitUntil(() -> !Host.texts(list).contains("Old business") && rowWith(list, "What went well") != null);
		rowWith(list, "What went well").performClick();
		ShadowLooper.idleMainLooper();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.editTopic)).setText("What went really well");
		edit.findViewById(R.id.editButton).performClick();
		Host.waitUntil(() -> Host.texts(list).contains("What went really well"));

		List<MeetingApi.Entry> entries = MeetingApi.entries(store(), meetingId);
		// One entry remains, carrying the edited text.
		assertEquals(1, entries.size());
		assertTrue(entries.get(0).id != dropped);
		assertEquals("What went really well", entries.get(0).description);
	}

	/** "Convert to AI" on a topic makes an action item of it, which the agenda then shows. */
	@Test
	public void convertTopicToActionItem() {
		int ann = store().addUser("ann.job57@example.com", "secret", "Ann", "Lee");
		int meetingId = MeetingApi.addMeeting(store(), ann, "Planning", tomorrowAtTen());
		MeetingApi.addTopic(store(), meetingId, ann, "Order new laptops");
		Activity details = openMeeting("ann.job57@example.com", "Planning");
		RecyclerView list = details.findViewById(R.id.recyclerView);
		Host.waitUntil(() -> Host.texts(list).contains("Order new laptops"));

		rowWith(list, "Order new laptops").findViewById(R.id.opt_menu).performClick();
		clickPopupItem("Convert to AI");
		// Waits on the store rather than the screen: the first entry gets a nonzero aiId once the
		// action item is created.
		Host.waitUntil(() -> MeetingApi.entries(store(), meetingId).get(0).aiId != 0);

		Store.ActionItem item = store().actionItem(MeetingApi.entries(store(), meetingId).get(0).aiId);
		assertEquals("Order new laptops", item.description);
		assertEquals(ann, item.ownerId);
		// The action item keeps the meeting id as a string.
		assertEquals(String.valueOf(meetingId), item.meetingId);
		// The row can be rebound while the list reloads, so it is found again and its menu re-read
		// on each poll until "Convert to AI" is gone; "Delete" must still be offered.
		Host.waitUntil(() -> rowWith(list, "Order new laptops") != null
				&& !menuOf(rowWith(list, "Order new laptops")).contains("Convert to AI"));
		assertTrue(menuOf(rowWith(list, "Order new laptops")).contains("Delete"));
	}

	/**
	 * Closing a meeting set for tomorrow asks first; once confirmed the meeting is closed,
	 * the summary goes to the attendees and the screen closes.
	 */
	@Test
	public void closeMeetingAndSendSummary() {
		int ann = store().addUser("ann.job58@example.com", "secret", "Ann", "Lee");
		int bob = store().addUser("bob.job58@example.com", "secret", "Bob", "Roe");
		int meetingId = MeetingApi.addMeeting(store(), ann, "Kick-off", tomorrowAtTen(), bob);
		Activity details = openMeeting("ann.job58@example.com", "Kick-off");

		// On the details screen, the action_my_objective item opens the meeting's popup menu.
		shadowOf(details).clickMenuItem(R.id.action_my_objective);
		// The dialog showing before the click is kept so the wait can tell the new confirmation
		// AlertDialog apart from it.
		Dialog before = ShadowDialog.getLatestDialog();
		clickPopupItem("Close & Send Summary");
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// Still open at this point, which proves the close waits for the confirmation.
		assertTrue(MeetingApi.meeting(store(), meetingId).isOpen());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitUntil(details::isFinishing);

		MeetingApi.Meeting meeting = MeetingApi.meeting(store(), meetingId);
		// A closed meeting has status 0, and the summary lists the owner's address, then the
		// attendee's.
		assertEquals(0, meeting.status);
		assertEquals(Arrays.asList("ann.job58@example.com", "bob.job58@example.com"), meeting.summarySentTo);
	}

	/** "Delete Meeting" deletes it from the back end and closes the screen. */
	@Test
	public void deleteMeeting() {
		int ann = store().addUser("ann.job58del@example.com", "secret", "Ann", "Lee");
		int meetingId = MeetingApi.addMeeting(store(), ann, "Cancelled offsite", tomorrowAtTen());
		Activity details = openMeeting("ann.job58del@example.com", "Cancelled offsite");

		shadowOf(details).clickMenuItem(R.id.action_my_objective);
		clickPopupItem("Delete Meeting");
		Host.waitUntil(details::isFinishing);

		// The store returns null for a meeting it no longer holds.
		assertEquals(null, MeetingApi.meeting(store(), meetingId));
	}

	/**
	 * In a 1-on-1 the compare screen shows what the other person said; the user sets the
	 * PACE there (the sliders, then back sends them) and the screen then shows both.
	 */
	@Test
	public void rateOneOnOneAndCompare() {
		int ann = store().addUser("ann.job59@example.com", "secret", "Ann", "Lee");
		int bob = store().addUser("bob.job59@example.com", "secret", "Bob", "Roe");
		// The second user owns this 1-on-1 with the first user, so the first user's list shows it
		// under the owner's name, the row opened below.
		int meetingId = MeetingApi.add1On1(store(), bob, ann, tomorrowAtTen());
		// The other person's rating is stored first, so the user's own rating lands at index 1.
		MeetingApi.addRating(store(), meetingId, bob, 4, 4, 3, 5);
		Activity details = openMeeting("ann.job59@example.com", "Bob Roe");
		RecyclerView list = details.findViewById(R.id.recyclerView);
		Host.waitUntil(() -> list.findViewById(R.id.compare) != null);
		list.findViewById(R.id.compare).performClick();
		Activity compare = Host.opened(details);
		View cards = compare.findViewById(R.id.compare_layout);
		assertTrue(Host.texts(cards).contains("WHAT Bob SAID"));
		assertTrue(Host.texts(cards).contains("YOU haven't update the PACE yet"));

		// set_epa starts the rating screen for a result; its back press sends the sliders and
		// finishes it.
		compare.findViewById(R.id.set_epa).performClick();
		startForResult(compare, rate -> {
			((SeekBar) rate.findViewById(R.id.engagement_seekbar)).setProgress(40);
			((SeekBar) rate.findViewById(R.id.performance_seekbar)).setProgress(30);
			((SeekBar) rate.findViewById(R.id.alignment_seekbar)).setProgress(20);
			((SeekBar) rate.findViewById(R.id.competency_seekbar)).setProgress(10);
			rate.onBackPressed();
			Host.waitUntil(rate::isFinishing);
		});
		Host.waitUntil(() -> Host.texts(cards).contains("WHAT YOU SAID"));

		MeetingApi.Rating mine = MeetingApi.ratings(store(), meetingId).get(1);
		assertEquals(ann, mine.ownerId);
		// Each stored value is one more than the slider progress divided by ten: 40 gives 5, 30
		// gives 4, 20 gives 3, 10 gives 2.
		assertEquals(5, mine.engage);
		assertEquals(4, mine.perform);
		assertEquals(3, mine.align);
		assertEquals(2, mine.comp);
		String shown = Host.texts(cards);
		// Cutting from "WHAT YOU SAID" keeps the other person's card out of the check. Host.texts
		// puts each text on its own line, hence the "\n" around values and labels.
		String yours = shown.substring(shown.indexOf("WHAT YOU SAID"));
		assertTrue(yours, yours.contains("5\nEngagement\n"));
		assertTrue(yours, yours.contains("2\nCompetence\n"));
	}

	/**
	 * On Today, an item's "More" and "Add to meeting" lead to the meetings to pick from;
	 * the picked meeting's agenda then holds the item.
	 */
	@Test
	public void addActionItemToMeetingAgenda() {
		Activity today = TodayTest.logInWithItemDueToday("ann.job15@example.com", "Prepare the budget");
		// Looks up the user that the login helper created by email, to own the meeting.
		int ann = store().userByEmail("ann.job15@example.com").id;
		int meetingId = MeetingApi.addMeeting(store(), ann, "Finance sync", tomorrowAtTen());
		RecyclerView todayList = today.findViewById(R.id.recyclerView);

		TodayTest.tapOption(TodayTest.row(todayList, "Prepare the budget"), R.id.more, true);
		today.findViewById(R.id.add_to_meeting_layout).performClick();
		Activity pick = Host.opened(today);
		RecyclerView meetings = pick.findViewById(R.id.meetingList);
		clickRow(meetings, "Finance sync");
		// The picker finishes itself once a meeting is chosen, which is the point at which the
		// agenda entry should exist.
		Host.waitUntil(pick::isFinishing);

		List<MeetingApi.Entry> agenda = MeetingApi.entries(store(), meetingId);
		assertEquals(1, agenda.size());
		// The agenda entry links to the action item through aiId and copies its description.
		assertEquals(TodayTest.item("Prepare the budget").id, agenda.get(0).aiId);
		assertEquals("Prepare the budget", agenda.get(0).description);
	}

	/** An objective's "Add to meeting" (in My Objectives) puts the objective on the picked meeting's agenda. */
	@Test
	public void addObjectiveToMeetingAgenda() {
		int ann = store().addUser("ann.job15goal@example.com", "secret", "Ann", "Lee");
		long now = System.currentTimeMillis() / 1000L;
		// The objective runs from one day ago to 30 days ahead (86400 s a day).
		int goal = ObjectiveApi.addObjective(store(), ann, 0, "Hire two engineers", now - 86400L, now + 30 * 86400L);
		int meetingId = MeetingApi.addMeeting(store(), ann, "Hiring sync", tomorrowAtTen());
		// Drawer index 4 opens the objectives screen that holds R.id.myObjectiveList.
		Activity objectives = openFromDrawer(Host.logIn("ann.job15goal@example.com", "secret"), 4);
		RecyclerView goals = objectives.findViewById(R.id.myObjectiveList);
		Host.waitUntil(() -> rowWith(goals, "Hire two engineers") != null);

		TodayTest.tapOption(rowWith(goals, "Hire two engineers"), R.id.add_action_item, true);
		Activity pick = Host.opened(objectives);
		clickRow((RecyclerView) pick.findViewById(R.id.meetingList), "Hiring sync");
		Host.waitUntil(pick::isFinishing);

		List<MeetingApi.Entry> agenda = MeetingApi.entries(store(), meetingId);
		assertEquals(1, agenda.size());
		// An objective on the agenda is linked through goalId.
		assertEquals(goal, agenda.get(0).goalId);
		assertEquals("Hire two engineers", agenda.get(0).description);
	}

	/**
	 * "Change Meeting" from a meeting's menu renames it, makes it monthly and invites a
	 * whole team; the meeting screen then shows the new name.
	 */
	@Test
	public void changeTeamMeeting() {
		int ann = store().addUser("ann.job54change@example.com", "secret", "Ann", "Lee");
		int bob = store().addUser("bob.job54change@example.com", "secret", "Bob", "Roe");
		int cy = store().addUser("cy.job54change@example.com", "secret", "Cy", "Tan");
		int team = store().addTeam(ann, "Platform");
		store().addMember(team, bob);
		store().addMember(team, cy);
		// The meeting starts with one invitee, so the change screen's attendee page already lists
		// that person.
		int meetingId = MeetingApi.addMeeting(store(), ann, "Platform sync", tomorrowAtTen(), bob);
		Activity details = openMeeting("ann.job54change@example.com", "Platform sync");
		RecyclerView list = details.findViewById(R.id.recyclerView);

		shadowOf(details).clickMenuItem(R.id.action_my_objective);
		clickPopupItem("Change Meeting");
		// The change screen is started for a result. Inside it the team picker is a nested
		// startForResult, and its result returns to the change screen before that screen sends the
		// meeting.
		startForResult(details, change -> {
			assertEquals("Platform sync", ((EditText) change.findViewById(R.id.meeting_name)).getText().toString());
			type(change, R.id.meeting_name, "Platform monthly");
			// switchButton opens the recurrence dialog, shown only after the looper has idled.
			change.findViewById(R.id.switchButton).performClick();
			ShadowLooper.idleMainLooper();
			Dialog recurrence = ShadowDialog.getLatestDialog();
			recurrence.findViewById(R.id.monthly).performClick();
			recurrence.findViewById(R.id.doneButton).performClick();
			change.findViewById(R.id.invite_button).performClick();
			Host.waitUntil(() -> Host.texts(change.findViewById(R.id.attendeesList)).contains("Bob Roe"));
			change.findViewById(R.id.invite_team).performClick();
			startForResult(change, picker -> {
				clickRow((RecyclerView) picker.findViewById(R.id.recyclerView), "Platform");
				picker.findViewById(R.id.doneButton).performClick();
			});
			change.findViewById(R.id.invite_button).performClick();
			okDialog();
		});
		Host.waitUntil(() -> Host.texts(list).contains("Platform monthly"));

		MeetingApi.Meeting meeting = MeetingApi.meeting(store(), meetingId);
		assertEquals("Platform monthly", meeting.name);
		// The store keeps monthly recurrence as interval "4" and leaves the scheduled time
		// untouched.
		assertEquals("4", meeting.interval);
		assertEquals(tomorrowAtTen(), meeting.schedAt);
		assertEquals(2, meeting.invitees.size());
		// Checks the two invitee ids by their sum, so either order passes.
		assertTrue(meeting.invitees.get(0).userId + meeting.invitees.get(1).userId == bob + cy);
	}

	/**
	 * Recurrence: closing a weekly meeting schedules its next one, which the list then
	 * shows; its date opens the series, where the earlier, closed meeting opens read-only.
	 */
	@Test
	public void closingRecurringMeetingSchedulesTheNextOne() {
		int ann = store().addUser("ann.recurring@example.com", "secret", "Ann", "Lee");
		// Two days before tomorrow at 10:00, so yesterday at 10:00.
		long yesterday = tomorrowAtTen() - 2 * 86400L;
		int first = MeetingApi.addMeeting(store(), ann, "Weekly standup", yesterday);
		// Sets the interval directly on the stored meeting; the next one is expected 7 days later.
		MeetingApi.meeting(store(), first).interval = "2";
		Activity meetings = openMeetings("ann.recurring@example.com");
		RecyclerView list = meetings.findViewById(R.id.meetingList);
		clickRow(list, "Weekly standup");
		Intent intent = Host.started(meetings);
		Activity details = Host.start(intent);
		Host.waitUntil(() -> ((RecyclerView) details.findViewById(R.id.recyclerView)).getChildCount() > 0);

		shadowOf(details).clickMenuItem(R.id.action_my_objective);
		clickPopupItem("Close & Send Summary");
		Host.waitUntil(details::isFinishing);
		// The details screen was started for a result, so its result is handed back by hand for
		// the meetings list to reload.
		shadowOf(meetings).receiveResult(intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		// The next meeting's day, for example yesterday's date plus 7 days, is what the reloaded
		// list must show.
		String nextDay = format(yesterday + 7 * 86400L, "yyyy-MM-dd");
		Host.waitUntil(() -> Host.texts(list).contains(nextDay));

		MeetingApi.Meeting next = latestMeeting();
		// The new meeting points to the first one as its series, stays open, while the first now
		// has status 0.
		assertEquals(first, next.seriesId);
		assertTrue(next.isOpen());
		assertEquals(0, MeetingApi.meeting(store(), first).status);
		clickRow(list, "Weekly standup");
		Activity nextDetails = Host.opened(meetings);
		RecyclerView nextList = nextDetails.findViewById(R.id.recyclerView);
		Host.waitUntil(() -> nextList.findViewById(R.id.date_text) != null);
		// Tapping the date opens the series screen, which lists the dates of all meetings in the
		// series.
		nextList.findViewById(R.id.date_text).performClick();
		Activity series = Host.opened(nextDetails);
		RecyclerView dates = series.findViewById(R.id.recyclerView);
		String earlier = format(yesterday, "MMM dd 'at' HH:mm");
		clickRow(dates, earlier);
		Intent open = Host.started(series);
		// The closed meeting is opened by its id as a string, in "read_mode".
		assertEquals(String.valueOf(first), open.getStringExtra("meeting_id"));
		assertEquals("read_mode", open.getStringExtra("mode"));
		Activity closed = Host.start(open);
		RecyclerView closedList = closed.findViewById(R.id.recyclerView);
		Host.waitUntil(() -> closedList.findViewById(R.id.add_note_agenda_layout) != null);
		// In read mode the add-note/agenda layout is bound but GONE.
		assertEquals(View.GONE, closedList.findViewById(R.id.add_note_agenda_layout).getVisibility());
	}

	/** Sending a 1-on-1 before picking the person is refused with a message; nothing is saved. */
	@Test
	public void oneOnOneWithoutPersonIsRefused() {
		store().addUser("ann.job55none@example.com", "secret", "Ann", "Lee");
		int before = MeetingApi.meetings(store()).size();
		Activity meetings = openMeetings("ann.job55none@example.com");
		shadowOf(meetings).clickMenuItem(R.id.action_meetings);
		clickPopupItem("New 1 on1");
		Activity plan = Host.opened(meetings);
		// With no team members, the plan shows its empty message; the wait also lets the load
		// finish before the click.
		Host.waitUntil(() -> plan.findViewById(R.id.emptyListMessage).isShown());

		plan.findViewById(R.id.invite_button).performClick();

		assertTrue(okDialog().contains("Select the person to meet with."));
		assertTrue(!plan.isFinishing());
		assertEquals(before, MeetingApi.meetings(store()).size());
	}

	/** An empty topic is refused with a toast; the agenda stays empty. */
	@Test
	public void emptyTopicIsRefused() {
		int ann = store().addUser("ann.job56empty@example.com", "secret", "Ann", "Lee");
		int meetingId = MeetingApi.addMeeting(store(), ann, "Quiet meeting", tomorrowAtTen());
		Activity details = openMeeting("ann.job56empty@example.com", "Quiet meeting");

		// The empty text goes through the same Done path, so the refusal happens right away and
		// the toast can be read without waiting.
		addThroughField((RecyclerView) details.findViewById(R.id.recyclerView), "");

		assertEquals("Topic cannot be empty", ShadowToast.getTextOfLatestToast());
		assertTrue(MeetingApi.entries(store(), meetingId).isEmpty());
	}
}
