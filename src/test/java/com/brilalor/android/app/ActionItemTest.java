/*
 * Exercises the action item details screen under Robolectric against an in-memory back end store.
 * Each test seeds users, teams, workstreams and items in the store, then reaches the screen
 * through a Today row, Today's add menu, a VIEW link or a notification intent. It acts on the
 * views and checks both the widgets and the store. Screens load on later looper passes, so checks
 * wait through Host.waitUntil before asserting. Pickers are separate activities, and usePicker
 * hands each picker's result back to the screen that opened it.
 */
package com.brilalor.android.app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalor.android.app.actionitem.AISPCEActivity;
import com.brilalor.android.app.actionitem.ActionItemDetailsActivity;
import com.brilalor.android.app.activity.ActionDetailsNotificationActivity;
import com.brilalor.android.app.activity.SelectAssigneeActivity;
import com.brilalor.android.app.activity.SelectWorkStreamActivity;
import com.brilalor.android.app.activity.WBLoginActivity;
import com.brilalor.android.app.teamwork.SelectNewWorkStreamActivity;
import com.zenry.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Consumer;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The action item screen (ActionItemDetailsActivity) and the ways in to it. */
@RunWith(RobolectricTestRunner.class)
public class ActionItemTest {

	/** A Today row opens the item with its fields, counts and the people around it. */
	@Test
	public void viewActionItem() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("ai.view@example.com", "secret", "Ann", "Lee");
		int bob = store.addUser("bob.view@example.com", "secret", "Bob", "Stone");
		int team = store.addTeam(ann, "Ops");
		store.addMember(team, bob);
		int launch = store.addWorkStream(team, "Launch");
		// Due times are seconds since the epoch, multiplied by 1000 wherever a Date or Calendar is
		// built; due now puts the item on Today.
		long due = System.currentTimeMillis() / 1000L;
		// After the due time come state and priority: state 2 shows as "Next" and priority 1 as
		// "High priority", as asserted below.
		int item = store.addActionItem(ann, launch, "Ship the beta", due, 2, 1);
		// Rag 2 is the red confidence, checked below through the drawable resource the image was
		// made from.
		store.actionItem(item).rag = 2;
		// Two sub-items with states 0 and 1; state 0 is done, so the screen's count reads "1/2",
		// one done of two.
		store.actionItem(store.addActionItem(ann, launch, "Write notes", 0, 0, 3)).parentId = item;
		store.actionItem(store.addActionItem(ann, launch, "Tag the build", 0, 1, 3)).parentId = item;
		// One looped member and one attachment give the "1" counts asserted below.
		store.actionItem(item).loopMemberIds.add(bob);
		store.addAttachment(item, ann, "plan.txt", "plan".getBytes());

		Activity details = openFromToday("ai.view@example.com", "Ship the beta");
		assertEquals("Next", text(details, R.id.status_text));
		assertEquals("High priority", text(details, R.id.priority));
		assertEquals(R.drawable.red_new, shadowOf(((ImageView) details.findViewById(R.id.image_view_ai_confidence))
				.getDrawable()).getCreatedFromResId());
		// Same pattern as the screen's date, applied to the due time converted to milliseconds.
		assertEquals(new SimpleDateFormat("MMM dd, yyyy").format(new Date(due * 1000L)), text(details, R.id.due_date));
		assertEquals("Ann Lee", text(details, R.id.action_item_assignee_name));
		assertEquals("Launch", text(details, R.id.work_stream_name));
		assertEquals("1/2", text(details, R.id.sub_action_item_count));
		assertEquals("1", text(details, R.id.people_loop_count));
		assertEquals("1", text(details, R.id.attachment_count));
		// Ann owns the item, so Delete is visible; compare itemOfAnotherMemberIsReadOnly.
		assertTrue(details.findViewById(R.id.delete_ai_layout).isShown());
		// The edit right rebuilds the toolbar's menu on a later pass of the looper: wait for it.
		Host.waitUntil(() -> Host.texts(details.findViewById(R.id.toolbar)).contains("Save"));
		assertTrue(Host.texts(details.findViewById(R.id.toolbar)).contains("Save"));
	}

	/**
	 * Today's "+" opens an empty item; an empty description is refused; the pickers set
	 * the workstream, state/priority/confidence, due date and owner; saving creates it.
	 */
	@Test
	public void createActionItem() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("ai.create@example.com", "secret", "Ann", "Lee");
		int bob = store.addUser("bob.create@example.com", "secret", "Bob", "Stone");
		int team = store.addTeam(ann, "Ops");
		store.addMember(team, bob);
		int launch = store.addWorkStream(team, "Launch");
		// A seeded item gives Today a row to wait on, proving the list has loaded before the add
		// menu is used.
		store.addActionItem(ann, store.user(ann).personalWsId, "Existing task", System.currentTimeMillis() / 1000L, 1, 3);
		Activity today = Host.logIn("ai.create@example.com", "secret");
		RecyclerView list = today.findViewById(R.id.recyclerView);
		Host.waitUntil(() -> Host.texts(list).contains("Existing task"));

		shadowOf(today).clickMenuItem(R.id.action_add_button);
		Activity details = Host.opened(today);
		assertEquals(ActionItemDetailsActivity.class, details.getClass());
		// A new item starts in the user's personal workstream, with the logged-in user as owner.
		Host.waitUntil(() -> "Personal Stream".equals(text(details, R.id.work_stream_name)));
		assertEquals("Ann Lee", text(details, R.id.action_item_assignee_name));
		// Counted before saving so the final check proves exactly one item was added.
		int itemsBefore = store.actionItems().size();
		// Saving with an empty description only shows a toast; the screen stays open and nothing
		// is stored.
		shadowOf(details).clickMenuItem(R.id.action_ai_save);
		assertEquals("Action Item name cannot be empty", ShadowToast.getTextOfLatestToast());
		assertFalse(details.isFinishing());

		((EditText) details.findViewById(R.id.description)).setText("Plan the launch");
		// The picker's adapter items are matched by their trimmed string form, and every match is
		// clicked.
		usePicker(details, R.id.workstream_layout, SelectWorkStreamActivity.class, picker -> {
			ListView streams = picker.findViewById(R.id.list_view_select_work_stream_list);
			for (int i = 0; i < streams.getAdapter().getCount(); i++) {
				if (streams.getAdapter().getItem(i).toString().trim().equals("Launch")) {
					shadowOf(streams).performItemClick(i);
				}
			}
		});
		assertEquals("Launch", text(details, R.id.work_stream_name));
		// Next, High and Red are tapped in turn; the back press closes the picker and returns the
		// choices.
		usePicker(details, R.id.spce_layout, AISPCEActivity.class, picker -> {
			picker.findViewById(R.id.next_layout).performClick();
			picker.findViewById(R.id.high_layout).performClick();
			picker.findViewById(R.id.red_layout).performClick();
			picker.onBackPressed();
		});
		assertEquals("Next", text(details, R.id.status_text));
		assertEquals("High priority", text(details, R.id.priority));
		// The date row opens a DatePickerDialog; it is set three days ahead and confirmed.
		details.findViewById(R.id.due_date_layout).performClick();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 3);
		DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the date listener run before the field is read.
		ShadowLooper.idleMainLooper();
		assertEquals(new SimpleDateFormat("MMM dd, yyyy").format(day.getTime()), text(details, R.id.due_date));
		// The assignee picker searches on the icon tap; the rows are read only once the results
		// are shown.
		usePicker(details, R.id.action_item_assignee_layout, SelectAssigneeActivity.class, picker -> {
			((EditText) picker.findViewById(R.id.search_assignee)).setText("Bob");
			picker.findViewById(R.id.search_icon).performClick();
			RecyclerView people = picker.findViewById(R.id.recyclerView);
			Host.waitUntil(() -> people.isShown() && Host.texts(people).contains("Bob Stone"));
			for (int i = 0; i < people.getChildCount(); i++) {
				if (Host.texts(people.getChildAt(i)).contains("Bob Stone")) {
					people.getChildAt(i).performClick();
				}
			}
		});
		assertEquals("Bob Stone", text(details, R.id.action_item_assignee_name));

		shadowOf(details).clickMenuItem(R.id.action_ai_save);
		// Save finishes the screen with RESULT_OK once the back end answers.
		Host.waitUntil(details::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
		assertEquals(itemsBefore + 1, store.actionItems().size());
		// The created item is looked up by its description.
		Store.ActionItem created = TodayTest.item("Plan the launch");
		assertEquals(launch, created.wsId);
		assertEquals(bob, created.ownerId);
		assertEquals(ann, created.createdBy);
		// Next, High and Red are stored as state 2, priority 1 and rag 2.
		assertEquals(2, created.state);
		assertEquals(1, created.priority);
		assertEquals(2, created.rag);
		// Only the day of year is compared, because the picker sets a date and the stored time of
		// day is not checked.
		Calendar stored = Calendar.getInstance();
		stored.setTimeInMillis(created.dueDate * 1000L);
		assertEquals(day.get(Calendar.DAY_OF_YEAR), stored.get(Calendar.DAY_OF_YEAR));
	}

	/**
	 * Edit the description, notes, state and workstream of an item opened from Today;
	 * the back end holds the changes and Today's row shows them.
	 */
	@Test
	public void editActionItem() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("ai.edit@example.com", "secret", "Ann", "Lee");
		int launch = store.addWorkStream(store.addTeam(ann, "Ops"), "Launch");
		// The item starts in the personal workstream so Today lists it; the team's "Launch" stream
		// is where it is moved.
		int item = store.addActionItem(ann, store.user(ann).personalWsId, "Draft the memo",
				System.currentTimeMillis() / 1000L, 1, 3);
		Activity today = Host.logIn("ai.edit@example.com", "secret");
		RecyclerView list = today.findViewById(R.id.recyclerView);
		Host.waitUntil(() -> Host.texts(list).contains("Draft the memo"));
		TodayTest.row(list, "Draft the memo").findViewById(R.id.content).performClick();
		// The start intent is peeked before Host.next so it can be passed back to Today with the
		// result at the end.
		Host.waitUntil(() -> shadowOf(today).peekNextStartedActivity() != null);
		Intent open = shadowOf(today).peekNextStartedActivity();
		Activity details = Host.next(today);
		Host.waitUntil(() -> "Draft the memo".equals(text(details, R.id.description)));

		((EditText) details.findViewById(R.id.description)).setText("Send the memo");
		((EditText) details.findViewById(R.id.notes)).setText("To the whole team");
		// "Done" stores state 0, as the check after saving expects.
		usePicker(details, R.id.spce_layout, AISPCEActivity.class, picker -> {
			picker.findViewById(R.id.done_layout).performClick();
			picker.onBackPressed();
		});
		// For an existing item the workstream row opens SelectNewWorkStreamActivity, not the
		// picker used for a new item.
		usePicker(details, R.id.workstream_layout, SelectNewWorkStreamActivity.class, picker -> {
			RecyclerView streams = picker.findViewById(R.id.recyclerView);
			Host.waitUntil(() -> Host.texts(streams).contains("Launch"));
			for (int i = 0; i < streams.getChildCount(); i++) {
				// Only the header label of each row is matched and clicked; action_update then
				// confirms the choice.
				TextView name = streams.getChildAt(i).findViewById(R.id.lblListHeader);
				if (name != null && "Launch".equals(name.getText().toString())) {
					name.performClick();
				}
			}
			shadowOf(picker).clickMenuItem(R.id.action_update);
		});
		assertEquals("Launch", text(details, R.id.work_stream_name));
		shadowOf(details).clickMenuItem(R.id.action_ai_save);
		Host.waitUntil(details::isFinishing);
		assertEquals("Send the memo", store.actionItem(item).description);
		assertEquals("To the whole team", store.actionItem(item).note);
		assertEquals(0, store.actionItem(item).state);
		assertEquals(launch, store.actionItem(item).wsId);

		// The details result reaches Today so it reloads, and the row then shows the new
		// description and workstream.
		shadowOf(today).receiveResult(open, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		Host.waitUntil(() -> Host.texts(list).contains("Send the memo"));
		assertTrue(Host.texts(TodayTest.row(list, "Send the memo")).contains("Launch"));
	}

	/** A VIEW link with ?id= goes, through the manifest's filter, to the item's screen. */
	@Test
	public void openActionItemFromLink() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("ai.link@example.com", "secret", "Ann", "Lee");
		int item = store.addActionItem(ann, store.user(ann).personalWsId, "Renew the lease", 0, 2, 3);
		Host.logIn("ai.link@example.com", "secret");

		// The link first lands on ActionDetailsNotificationActivity, which opens the details
		// screen; Host.opened follows it there.
		Activity details = Host.opened(Host.start(viewIntent("https://www.region-us.example/actionItem?id=" + item)));
		assertEquals(ActionItemDetailsActivity.class, details.getClass());
		Host.waitUntil(() -> "Renew the lease".equals(text(details, R.id.description)));
		assertEquals("Next", text(details, R.id.status_text));
	}

	/** Logged out: a notification tap leads to the login screen, and logging in opens the item. */
	@Test
	public void notificationTapWhenLoggedOutAsksToLogInFirst() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("ai.push@example.com", "secret", "Ann", "Lee");
		int item = store.addActionItem(ann, store.user(ann).personalWsId, "Pay the invoice", 0, 1, 3);
		// The item id travels as a String in "actId", as a push notification carries it.
		Intent tap = new Intent(RuntimeEnvironment.getApplication(), ActionDetailsNotificationActivity.class)
				.putExtra("message", "Bob commented").putExtra("actId", String.valueOf(item));

		Activity notification = Host.start(tap);
		// With no session the notification activity finishes at once and opens login instead.
		assertTrue(notification.isFinishing());
		Activity login = Host.opened(notification);
		assertEquals(WBLoginActivity.class, login.getClass());
		((EditText) login.findViewById(R.id.login_email_edit_text)).setText("ai.push@example.com");
		// Login takes two steps: the email arrow reveals the password field, and the password
		// arrow logs in and then opens the item.
		login.findViewById(R.id.email_arrow).performClick();
		Host.waitUntil(() -> login.findViewById(R.id.password_layout).isShown());
		((EditText) login.findViewById(R.id.login_password_edit_text)).setText("secret");
		login.findViewById(R.id.password_arrow).performClick();
		Activity details = Host.opened(login);
		assertEquals(ActionItemDetailsActivity.class, details.getClass());
		Host.waitUntil(() -> "Pay the invoice".equals(text(details, R.id.description)));
	}

	// ------------------------------------------------------------------ rules and error paths

	/** To an item that no longer exists: the screen says it was not found. */
	@Test
	public void linkToMissingItemSaysNotFound() {
		Host.logInNewUser("ai.missing@example.com");
		// Id 987654 was never added to the store, so the lookup fails and the screen shows its
		// error dialog.
		Activity details = Host.opened(Host.start(viewIntent("https://www.region-eu.example/actionItem?id=987654")));
		assertEquals(ActionItemDetailsActivity.class, details.getClass());
		Host.waitUntil(() -> TodayTest.dialogText().contains("Action item not found"));
	}

	/**
	 * The edit right (canEditAI): a team member who neither owns, created nor manages an item
	 * sees it without Save and Delete, with locked fields and pickers.
	 */
	@Test
	public void itemOfAnotherMemberIsReadOnly() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("ai.owner@example.com", "secret", "Ann", "Lee");
		int bob = store.addUser("bob.reader@example.com", "secret", "Bob", "Stone");
		int team = store.addTeam(ann, "Ops");
		store.addMember(team, bob);
		// Ann owns and created the item in a team stream; Bob is only a member, so he has no edit
		// right.
		int item = store.addActionItem(ann, store.addWorkStream(team, "Launch"), "Order the chairs", 0, 1, 3);
		Host.logIn("bob.reader@example.com", "secret");

		Activity details = Host.opened(Host.start(viewIntent("https://www.region-us.example/actionItem?id=" + item)));
		Host.waitUntil(() -> "Order the chairs".equals(text(details, R.id.description)));
		assertEquals("Ann Lee", text(details, R.id.action_item_assignee_name));
		assertFalse(details.findViewById(R.id.description).isEnabled());
		assertFalse(details.findViewById(R.id.delete_ai_layout).isShown());
		assertFalse(Host.texts(details.findViewById(R.id.toolbar)).contains("Save"));
		// With no edit right the state picker row starts nothing.
		details.findViewById(R.id.spce_layout).performClick();
		assertEquals(null, shadowOf(details).peekNextStartedActivity());
	}

	// ------------------------------------------------------------------ helpers

	static String text(Activity activity, int id) {
		// Fails with a cast or null error if the id is not a TextView on the activity.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Logs in and taps the Today row of the item; returns its screen once the item shows. */
	static Activity openFromToday(String email, String description) {
		Activity today = Host.logIn(email, "secret");
		RecyclerView list = today.findViewById(R.id.recyclerView);
		Host.waitUntil(() -> Host.texts(list).contains(description));
		TodayTest.row(list, description).findViewById(R.id.content).performClick();
		Activity details = Host.opened(today);
		assertEquals(ActionItemDetailsActivity.class, details.getClass());
		// The description arrives after the screen opens, so the wait proves the item has loaded.
		Host.waitUntil(() -> description.equals(text(details, R.id.description)));
		return details;
	}

	/**
	 * Taps the row that opens a picker, lets {@code choose} work the picker, and hands the
	 * picker's result back to the screen as Android does when the picker closes.
	 */
	static void usePicker(Activity from, int rowId, Class<? extends Activity> pickerType, Consumer<Activity> choose) {
		from.findViewById(rowId).performClick();
		// The picker may be started on a later looper pass, so the wait runs before its intent is
		// read.
		Host.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		// Peeked rather than taken, so Host.next can still open the picker while this copy is kept
		// for the result.
		Intent open = shadowOf(from).peekNextStartedActivity();
		Activity picker = Host.next(from);
		assertEquals(pickerType, picker.getClass());
		choose.accept(picker);
		// The result code and intent are set only once the picker is finishing, so they are read
		// after this wait.
		Host.waitUntil(picker::isFinishing);
		shadowOf(from).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** The VIEW intent a browser sends for the link, aimed at the activity the manifest's filters pick. */
	static Intent viewIntent(String link) {
		// The browsable category is added so the intent matches the manifest's link filter.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		// Checks that the manifest routes the link to the notification activity before the intent
		// is aimed at it.
		assertEquals(ActionDetailsNotificationActivity.class.getName(), target.activityInfo.name);
		// The resolved class is set on the intent, making it explicit so Host.start opens exactly
		// that activity.
		return intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
	}
}
