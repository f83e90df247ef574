package com.brilalor.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenry.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * What the Today list offers on an item's row (swipe left for the states, right for
 * today/tomorrow/more), against items due today in the user's personal stream.
 */
@RunWith(RobolectricTestRunner.class)
public class TodayTest {

	/** Swiping a row left and tapping "Done" stores the state; the refreshed row shows it. */
	@Test
	public void changeActionItemState() {
		Activity today = logInWithItemDueToday("today.state@example.com", "Write the report");
		RecyclerView list = today.findViewById(R.id.recyclerView);
		View row = row(list, "Write the report");
		assertTrue(Host.texts(row).contains("Done"));

		tapOption(row, R.id.done, false);
		Host.waitUntil(() -> item("Write the report").state == 0);
		Host.waitUntil(() -> !Host.texts(row(list, "Write the report")).contains("Done"));
		assertTrue(Host.texts(row(list, "Write the report")).contains("Doing"));
	}

	/** "Tomorrow" moves the due date to the start of tomorrow; the item leaves today and shows on the next day. */
	@Test
	public void rescheduleDueDateToTomorrow() {
		Activity today = logInWithItemDueToday("today.due@example.com", "Book the venue");
		RecyclerView list = today.findViewById(R.id.recyclerView);

		long dueBefore = item("Book the venue").dueDate;
		tapOption(row(list, "Book the venue"), R.id.add_to_tomorrow, true);
		Host.waitUntil(() -> item("Book the venue").dueDate != dueBefore);
		Calendar due = Calendar.getInstance();
		due.setTimeInMillis(item("Book the venue").dueDate * 1000L);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), due.get(Calendar.DAY_OF_YEAR));
		assertEquals(0, due.get(Calendar.HOUR_OF_DAY));
		Host.waitUntil(() -> !list.isShown());

		today.findViewById(R.id.nextDate).performClick();
		Host.waitUntil(() -> list.isShown() && Host.texts(list).contains("Book the venue"));
	}

	/** More, Remind me, a date and a time from the pickers: the reminder is stored. */
	@Test
	public void setReminder() {
		Activity today = logInWithItemDueToday("today.remind@example.com", "Call the bank");
		RecyclerView list = today.findViewById(R.id.recyclerView);

		tapOption(row(list, "Call the bank"), R.id.more, true);
		assertTrue(today.findViewById(R.id.more_options_layout).isShown());
		today.findViewById(R.id.remind_me_layout).performClick();
		DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 2);
		datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		timePicker.updateTime(9, 30);
		timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		String expected = String.format("%04d-%02d-%02d 9:30:00", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
				day.get(Calendar.DAY_OF_MONTH));
		Host.waitUntil(() -> expected.equals(item("Call the bank").reminder));
		Host.waitUntil(() -> "Reminder set successfully".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(today.findViewById(R.id.more_options_layout).isShown());
	}

	/** More, Delete, OK: the item is gone from the back end and from the list. */
	@Test
	public void deleteActionItem() {
		Activity today = logInWithItemDueToday("today.delete@example.com", "Old task");
		RecyclerView list = today.findViewById(R.id.recyclerView);

		tapOption(row(list, "Old task"), R.id.more, true);
		today.findViewById(R.id.delete_layout).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitUntil(() -> item("Old task") == null);
		Host.waitUntil(() -> !list.isShown() && today.findViewById(R.id.promoPageLayout).isShown());
	}

	/**
	 * Three quick next-day taps send three fetches before any answer comes, in any order;
	 * the list shows the third day's item, and each answer is kept for its own day, so stepping
	 * back and forth one tap at a time shows each day's item.
	 */
	@Test
	public void quickNextDayTapsShowTheDayReached() {
		Activity today = logInWithItemDueToday("today.quick@example.com", "Water the plants");
		Store store = Host.backEnd().store();
		int userId = item("Water the plants").ownerId;
		store.addActionItem(userId, store.user(userId).personalWsId, "Plan the trip", noonInDays(2), 1, 3);
		store.addActionItem(userId, store.user(userId).personalWsId, "Pack the bags", noonInDays(3), 1, 3);
		RecyclerView list = today.findViewById(R.id.recyclerView);
		View next = today.findViewById(R.id.nextDate);
		View previous = today.findViewById(R.id.previousDate);
		next.performClick();
		next.performClick();
		next.performClick();
		Host.waitUntil(() -> list.isShown() && Host.texts(list).contains("Pack the bags"));

		previous.performClick();
		Host.waitUntil(() -> list.isShown() && Host.texts(list).contains("Plan the trip"));
		next.performClick();
		Host.waitUntil(() -> list.isShown() && Host.texts(list).contains("Pack the bags"));
	}

	// ------------------------------------------------------------------ rules and error paths

	/**
	 * Refused: the item went to someone else's personal stream meanwhile (as another
	 * device would do), so the back end refuses the state change; the list says so.
	 */
	@Test
	public void refusedStateChangeShowsFailure() {
		Activity today = logInWithItemDueToday("today.refused@example.com", "Shared task");
		RecyclerView list = today.findViewById(R.id.recyclerView);
		Store store = Host.backEnd().store();
		int bob = store.addUser("bob.refused@example.com", "secret", "Bob", "Stone");
		Store.ActionItem item = item("Shared task");
		item.wsId = store.user(bob).personalWsId;
		item.ownerId = bob;
		item.createdBy = bob;

		tapOption(row(list, "Shared task"), R.id.done, false);
		Host.waitUntil(() -> dialogText().contains("Action item status update failed"));
		assertEquals(1, item.state);
	}

	/** The rule: a reminder for today at a time already past is refused, and nothing is sent. */
	@Test
	public void reminderInThePastIsRefused() {
		Activity today = logInWithItemDueToday("today.past@example.com", "Water the plants");
		RecyclerView list = today.findViewById(R.id.recyclerView);

		tapOption(row(list, "Water the plants"), R.id.more, true);
		today.findViewById(R.id.remind_me_layout).performClick();
		DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		timePicker.updateTime(0, 0);
		timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitUntil(() -> "You can not set reminder for past time".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, item("Water the plants").reminder);
	}

	// ------------------------------------------------------------------ helpers

	/** Adds a user with one item due now in the personal stream, logs in, and waits for the row. */
	static Activity logInWithItemDueToday(String email, String description) {
		Store store = Host.backEnd().store();
		int userId = store.addUser(email, "secret", "Ann", "Lee");
		store.addActionItem(userId, store.user(userId).personalWsId, description,
				System.currentTimeMillis() / 1000L, 1, 3);
		Activity today = Host.logIn(email, "secret");
		RecyclerView list = today.findViewById(R.id.recyclerView);
		Host.waitUntil(() -> list.isShown() && Host.texts(list).contains(description));
		return today;
	}

	/** Noon of the day that many days from now, in epoch seconds. */
	static long noonInDays(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		day.set(Calendar.HOUR_OF_DAY, 12);
		return day.getTimeInMillis() / 1000L;
	}

	/** The texts of the dialog shown last, or "" when none is showing. */
	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? "" : Host.texts(dialog.getWindow().getDecorView());
	}

	static Store.ActionItem item(String description) {
		for (Store.ActionItem item : Host.backEnd().store().actionItems()) {
			if (item.description.equals(description)) {
				return item;
			}
		}
		return null;
	}

	/** The list's row showing the description. */
	static View row(RecyclerView list, String description) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Host.texts(list.getChildAt(i)).contains(description)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + description + " in\n" + Host.texts(list));
	}

	/**
	 * Drags the row's surface sideways (right for the today/tomorrow/more options, left for the
	 * states) until the option is on screen, then taps it.
	 */
	static void tapOption(View row, int optionId, boolean swipeRight) {
		ViewGroup swipe = row.findViewById(R.id.swipe);
		View option = row.findViewById(optionId);
		Rect rect = new Rect();
		assertFalse("hidden before the swipe", option.getGlobalVisibleRect(rect));
		float y = swipe.getHeight() / 2f;
		float x = swipe.getWidth() / 2f;
		long down = SystemClock.uptimeMillis();
		swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		int step = swipeRight ? 20 : -20;
		for (int i = 1; i <= 25; i++) {
			swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, x + i * step, y, 0));
		}
		swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, x + 25 * step, y, 0));
		Host.waitUntil(() -> option.getGlobalVisibleRect(rect));
		option.performClick();
	}
}
