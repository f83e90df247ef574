package com.brilalor.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalor.android.app.actionitem.AIAddToLoopActivity;
import com.brilalor.android.app.actionitem.AIAttachmentsActivity;
import com.brilalor.android.app.actionitem.AICommentsActivity;
import com.brilalor.android.app.actionitem.AISubActionItemListActivity;
import com.brilalor.android.app.actionitem.ActionItemDetailsActivity;
import com.brilalor.android.app.activity.AttachmentViewActivity;
import com.zenry.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import backend.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parts of an action item reached from its details screen. */
@RunWith(RobolectricTestRunner.class)
public class ActionItemPartsTest {

	/** Add a comment, reply to it, edit it and delete it. */
	@Test
	public void commentOnAnActionItem() {
		Store store = Host.backEnd().store();
		int itemId = newItem(store, "ai.comments@example.com", "Draft the plan");
		Activity details = openDetails("ai.comments@example.com", "Draft the plan");
		details.findViewById(R.id.comment_layout).performClick();
		final Activity comments = Host.opened(details);
		assertEquals(AICommentsActivity.class, comments.getClass());
		final RecyclerView list = comments.findViewById(R.id.recyclerView);

		((EditText) comments.findViewById(R.id.addComment)).setText("Looks good");
		comments.findViewById(R.id.addButton).performClick();
		Host.waitUntil(() -> Host.texts(list).contains("Looks good"));
		assertEquals("Looks good", store.comments(itemId).get(0).text);

		TextView commentText = rowOf(list, "Looks good").findViewById(R.id.text_view_comment);
		tapLink(commentText, "Reply");
		Dialog reply = ShadowDialog.getLatestDialog();
		((EditText) reply.findViewById(R.id.replyComment)).setText("Agreed");
		reply.findViewById(R.id.replyButton).performClick();
		Host.waitUntil(() -> Host.texts(list).contains("Agreed"));
		List<Store.Comment> stored = store.comments(itemId);
		assertEquals(2, stored.size());
		assertEquals(stored.get(0).id, stored.get(1).parentId);

		rowOf(list, "Looks good").performClick();
		comments.findViewById(R.id.edit_layout).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.editComment)).setText("Looks great");
		edit.findViewById(R.id.editButton).performClick();
		Host.waitUntil(() -> Host.texts(list).contains("Looks great"));
		assertEquals("Looks great", store.comments(itemId).get(0).text);

		rowOf(list, "Looks great").performClick();
		comments.findViewById(R.id.delete_layout).performClick();
		Host.waitUntil(() -> store.comments(itemId).isEmpty());
		Host.waitUntil(() -> comments.findViewById(R.id.emptyListMessage).isShown());
	}

	/** Pick a photo from the files, upload it, see it listed and open it. */
	@Test
	public void attachAPhotoAndOpenIt() throws Exception {
		Store store = Host.backEnd().store();
		int itemId = newItem(store, "ai.attach@example.com", "Fix the door");
		Activity details = openDetails("ai.attach@example.com", "Fix the door");
		details.findViewById(R.id.attachment_layout).performClick();
		final Activity attachments = Host.opened(details);
		assertEquals(AIAttachmentsActivity.class, attachments.getClass());

		attachments.findViewById(R.id.addAttachment).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent chooser = Host.started(attachments);
		File photo = new File(attachments.getFilesDir(), "door.png");
		byte[] png = png(3, 2);
		Files.write(photo.toPath(), png);
		shadowOf(attachments).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		final RecyclerView list = attachments.findViewById(R.id.recyclerView);
		Host.waitUntil(() -> Host.texts(list).contains("door.png"));
		assertEquals(1, store.attachments(itemId).size());
		assertArrayEquals(png, store.attachments(itemId).get(0).bytes);

		rowOf(list, "door.png").performClick();
		Activity view = Host.opened(attachments);
		assertEquals(AttachmentViewActivity.class, view.getClass());
		final ImageView image = view.findViewById(R.id.attachment_image);
		// The empty image view already holds a BitmapDrawable (of no bitmap): wait for the bitmap.
		Host.waitUntil(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
		assertEquals(3, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	/** Add a sub-action, check it, rename it on its own details screen, delete it. */
	@Test
	public void manageAChecklist() {
		Store store = Host.backEnd().store();
		int itemId = newItem(store, "ai.checklist@example.com", "Plan the trip");
		Activity details = openDetails("ai.checklist@example.com", "Plan the trip");
		details.findViewById(R.id.sub_action_item_layout).performClick();
		final Activity checklist = Host.opened(details);
		assertEquals(AISubActionItemListActivity.class, checklist.getClass());
		final RecyclerView list = checklist.findViewById(R.id.recyclerView);

		EditText add = checklist.findViewById(R.id.addSubAI);
		add.setText("Book the hotel");
		add.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Host.waitUntil(() -> Host.texts(list).contains("Book the hotel"));
		Store.ActionItem sub = store.actionItems().stream().filter(i -> i.parentId == itemId).findFirst().get();
		assertEquals("Book the hotel", sub.description);

		((CheckBox) rowOf(list, "Book the hotel").findViewById(R.id.sub_ai_checkbox)).performClick();
		Host.waitUntil(() -> store.actionItem(sub.id).state == 0);
		// As a user would, wait for the screen to take the answer before the next tap.
		Host.waitUntil(() -> !checklist.findViewById(R.id.progress_layout).isShown());

		rowOf(list, "Book the hotel").findViewById(R.id.sub_ai_name).performClick();
		Intent open = Host.started(checklist);
		final Activity subDetails = Host.start(open);
		Host.waitUntil(() -> "Book the hotel".equals(((TextView) subDetails.findViewById(R.id.description)).getText().toString()));
		((EditText) subDetails.findViewById(R.id.description)).setText("Book the inn");
		shadowOf(subDetails).clickMenuItem(R.id.action_ai_save);
		Host.waitUntil(subDetails::isFinishing);
		shadowOf(checklist).receiveResult(open, shadowOf(subDetails).getResultCode(), shadowOf(subDetails).getResultIntent());
		Host.waitUntil(() -> Host.texts(list).contains("Book the inn"));
		assertEquals("Book the inn", store.actionItem(sub.id).description);

		swipeLeft(list, rowOf(list, "Book the inn"));
		Host.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.waitUntil(() -> store.actionItem(sub.id) == null);
		Host.waitUntil(() -> checklist.findViewById(R.id.emptyListMessage).isShown());
	}

	/** Loop a colleague in by name, then take them out. */
	@Test
	public void loopAColleagueInAndOut() {
		Store store = Host.backEnd().store();
		int itemId = newItem(store, "ai.loop@example.com", "Order supplies");
		int ownerId = store.userByEmail("ai.loop@example.com").id;
		int bobId = store.addUser("bob.loop@example.com", "secret", "Bob", "Stone");
		store.addMember(store.addTeam(ownerId, "Ops"), bobId);
		Activity details = openDetails("ai.loop@example.com", "Order supplies");
		details.findViewById(R.id.add_to_loop_layout).performClick();
		final Activity loop = Host.opened(details);
		assertEquals(AIAddToLoopActivity.class, loop.getClass());

		final RecyclerView candidates = loop.findViewById(R.id.search_recyclerView);
		Host.waitUntil(() -> candidates.getAdapter() != null);
		((EditText) loop.findViewById(R.id.search_user)).setText("bob");
		Host.waitUntil(() -> Host.texts(candidates).contains("Bob Stone"));
		rowOf(candidates, "Bob Stone").findViewById(R.id.add_button).performClick();
		Host.waitUntil(() -> store.actionItem(itemId).loopMemberIds.contains(bobId));
		// The keyboard, closed while picking, stays closed.
		assertFalse(shadowOf((InputMethodManager) loop.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
		final RecyclerView looped = loop.findViewById(R.id.recyclerView);
		Host.waitUntil(() -> Host.texts(looped).contains("Bob Stone"));

		rowOf(looped, "Bob Stone").findViewById(R.id.delete_button).performClick();
		Host.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.waitUntil(() -> store.actionItem(itemId).loopMemberIds.isEmpty());
		Host.waitUntil(() -> loop.findViewById(R.id.emptyListMessage).isShown());
	}

	/** With no colleague to loop in: typing a name leaves the screen open, with no one listed. */
	@Test
	public void loopSearchWithNoColleagues() {
		Store store = Host.backEnd().store();
		newItem(store, "ai.loop.alone@example.com", "Sort the mail");
		Activity details = openDetails("ai.loop.alone@example.com", "Sort the mail");
		details.findViewById(R.id.add_to_loop_layout).performClick();
		final Activity loop = Host.opened(details);
		Host.waitUntil(() -> loop.findViewById(R.id.emptyListMessage).isShown());
		((EditText) loop.findViewById(R.id.search_user)).setText("bob");
		assertEquals("", Host.texts(loop.findViewById(R.id.search_recyclerView)));
	}

	/**
	 * In a team's workstream list, a swipe to the right on someone else's item shows
	 * "Ping"; tapping it tells the owner (a notification in the back end).
	 */
	@Test
	public void pingAnItemsOwner() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("ai.ping@example.com", "secret", "Ann", "Lee");
		int bob = store.addUser("ai.ping.bob@example.com", "secret", "Bob", "Ray");
		int team = store.addTeam(ann, "Studio");
		store.addMember(team, bob);
		int ws = store.addWorkStream(team, "Website");
		int itemId = store.addActionItem(bob, ws, "Fix the footer", System.currentTimeMillis() / 1000L + 86400L, 1, 2);
		Activity items = ActionItemListsTest.openWorkStream("ai.ping@example.com", "Studio", "Website");
		final ListView list = items.findViewById(R.id.my_work_list_view);
		Host.waitUntil(() -> Host.texts(list).contains("Fix the footer"));

		swipeRow(list.getChildAt(0), true);
		list.getChildAt(0).findViewById(R.id.ping_handle).performClick();
		Host.waitUntil(() -> !store.notifications(bob).isEmpty());
		Store.Notification ping = store.notifications(bob).get(0);
		assertEquals(ann, ping.actorId);
		assertEquals(itemId, ping.activityId);
		assertEquals("ping", ping.actionType);
	}

	// ------------------------------------------------------------------ rules and refusals

	/**
	 * An empty comment: "Add" with nothing typed is refused by the back end and the comments
	 * screen shows its add-error dialog; an empty sub-action is refused on the screen with a
	 * message; nothing is stored.
	 */
	@Test
	public void emptyCommentAndSubActionAreRefused() {
		Store store = Host.backEnd().store();
		int itemId = newItem(store, "ai.empty@example.com", "Tidy the desk");
		Activity details = openDetails("ai.empty@example.com", "Tidy the desk");
		details.findViewById(R.id.comment_layout).performClick();
		Activity comments = Host.opened(details);
		comments.findViewById(R.id.addButton).performClick();
		assertDialogSays(comments.getString(R.string.comment_add_error));
		assertTrue(store.comments(itemId).isEmpty());

		details.findViewById(R.id.sub_action_item_layout).performClick();
		Activity checklist = Host.opened(details);
		((EditText) checklist.findViewById(R.id.addSubAI)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Subaction cannot be empty", ShadowToast.getTextOfLatestToast());
		assertTrue(store.actionItems().stream().noneMatch(i -> i.parentId == itemId));
	}

	/**
	 * The other path: in "Delegated" (the drawer), the ping of an item given to someone goes
	 * through the legacy ping task and reaches its owner.
	 */
	@Test
	public void pingFromTheDelegatedList() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("ai.ping.delegated@example.com", "secret", "Ann", "Lee");
		int cy = store.addUser("ai.ping.delegated.cy@example.com", "secret", "Cy", "Adams");
		int team = store.addTeam(ann, "Press");
		store.addMember(team, cy);
		int itemId = store.addActionItem(cy, store.addWorkStream(team, "Print"), "Print the leaflets",
				System.currentTimeMillis() / 1000L + 86400L, 1, 2);
		store.actionItem(itemId).createdBy = ann;
		Activity delegated = ActionItemListsTest.openFromDrawer(Host.logIn("ai.ping.delegated@example.com", "secret"), 10);
		final ListView list = delegated.findViewById(R.id.my_work_list_view);
		Host.waitUntil(() -> Host.texts(list).contains("Print the leaflets"));

		swipeRow(list.getChildAt(0), true);
		list.getChildAt(0).findViewById(R.id.ping_handle).performClick();
		Host.waitUntil(() -> !store.notifications(cy).isEmpty());
		assertEquals(itemId, store.notifications(cy).get(0).activityId);
		assertEquals("ping", store.notifications(cy).get(0).actionType);
	}

	// ------------------------------------------------------------------ what a user does

	/** The message of the app's dialog on screen, or null. */
	static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = dialog == null || !dialog.isShowing() ? null
				: (TextView) dialog.findViewById(R.id.text_view_dialog_message);
		return message == null ? null : String.valueOf(message.getText());
	}

	/** A finger sliding a list row sideways (to the right when {@code right}), as the list's swipe menu expects. */
	static void swipeRow(View row, boolean right) {
		int[] at = new int[2];
		row.getLocationOnScreen(at);
		float y = at[1] + row.getHeight() / 2f;
		float x = at[0] + row.getWidth() / (right ? 4f : 1.33f);
		float step = (right ? 1 : -1) * row.getWidth() / 10f;
		Activity activity = (Activity) row.getContext();
		long down = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + i * step, y, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + 5 * step, y, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** A finger dragging the row to the left across most of the list, as a swipe to delete. */
	static void swipeLeft(RecyclerView list, View row) {
		float y = row.getTop() + row.getHeight() / 2f;
		float start = list.getWidth() - 10f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, start, y, 0));
		for (int step = 1; step <= 10; step++) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					start - step * list.getWidth() / 11f, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
				start - list.getWidth() * 10 / 11f, y, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** A PNG image of the given size, as a camera or gallery would store it. */
	static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** A user whose item is due today, so the home screen lists it. */
	static int newItem(Store store, String email, String description) {
		int userId = store.addUser(email, "secret", "Ann", "Lee");
		return store.addActionItem(userId, store.user(userId).personalWsId, description,
				System.currentTimeMillis() / 1000L, 1, 3);
	}

	/** Logs in, taps the item on the home screen and returns its details screen once loaded. */
	static Activity openDetails(String email, String description) {
		Activity today = Host.logIn(email, "secret");
		final RecyclerView list = today.findViewById(R.id.recyclerView);
		Host.waitUntil(() -> Host.texts(list).contains(description));
		TodayTest.row(list, description).findViewById(R.id.content).performClick();
		final Activity details = Host.opened(today);
		assertEquals(ActionItemDetailsActivity.class, details.getClass());
		Host.waitUntil(() -> description.equals(((TextView) details.findViewById(R.id.description)).getText().toString()));
		return details;
	}


	/**
	 * The row of the list that shows {@code text}, once the list shows it bound to its place (a
	 * row whose data changed but is not laid out again has no adapter position to act on).
	 */
	static View rowOf(final RecyclerView list, final String text) {
		Host.waitUntil(() -> shownRow(list, text) != null);
		return shownRow(list, text);
	}

	private static View shownRow(RecyclerView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (Host.texts(child).contains(text) && list.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) {
				return child;
			}
		}
		return null;
	}

	/** Waits for the dialog on screen to say {@code expected}; fails with what it says when it does not. */
	static void assertDialogSays(String expected) {
		try {
			Host.waitUntil(() -> expected.equals(dialogMessage()));
		} catch (AssertionError e) {
			assertEquals(expected, dialogMessage());
		}
	}

	/** Taps the link whose text is {@code label} in a text view, as a finger on it would. */
	static void tapLink(TextView view, String label) {
		Spanned text = (Spanned) view.getText();
		for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
			if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().trim().equals(label)) {
				span.onClick(view);
				return;
			}
		}
		throw new AssertionError("no link " + label + " in " + text);
	}
}
