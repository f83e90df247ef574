/*
 * Robolectric tests of the teams screens against the back end's Store. Each test seeds users,
 * teams, workstreams and items straight into Store, logs in through Host and drives the screens as
 * a finger would. It then checks both what the views show and what Store now holds. The static
 * helpers at the end do the gestures: opening drawer entries, tapping rows and popup items,
 * pressing a screen's single push button, and reading and dismissing the app's dialog. They also
 * drag rows of a DragListView and hand a finished child screen's result to its parent, so
 * multi-screen flows can be unwound step by step.
 */
package com.brilalor.android.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.brilalor.android.app.activity.ViewTeamActivity;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.teamwork.TeamsActivity;
import com.brilalor.android.app.teamwork.WorkStreamsActivity;
import com.woxthebox.draglistview.DragListView;
import com.zenry.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeamsTest {

	/** The drawer's Teams entry lists the user's teams; dragging one down saves the order. */
	@Test
	public void myTeamsAndTheirOrder() {
		// The tests write to Store directly and read it back later to see what the screens saved;
		// the ids returned here are the keys of those checks.
		Store store = Host.backEnd().store();
		int ann = store.addUser("teams.order@example.com", "secret", "Ann", "Lee");
		int bob = store.addUser("teams.order.bob@example.com", "secret", "Bob", "Ray");
		int alpha = store.addTeam(ann, "Alpha");
		int beta = store.addTeam(ann, "Beta");
		store.addMember(alpha, bob);
		store.addWorkStream(alpha, "Roadmap");
		// Drawer entry 6 is the one that opens TeamsActivity, as the next line checks.
		Activity teams = openFromDrawer(Host.logIn("teams.order@example.com", "secret"), 6);
		assertEquals(TeamsActivity.class, teams.getClass());
		final DragListView list = teams.findViewById(R.id.drag_list_view);
		// Ann is in both teams and Bob only in Alpha, which alone has a workstream; the expected
		// rows follow from these seeds.
		Host.waitForTexts(list, "Alpha\n2\n1\nBeta\n1\n");
		assertEquals("Alpha\n2\n1\nBeta\n1\n", Host.texts(list));

		// Dropping row 0 on row 1 puts Beta first. The back-end wait lasts until the user's saved
		// order holds both ids, and the list is then expected to start with Beta too.
		drag(list, 0, 1);
		Host.waitForBackEnd(() -> store.user(ann).teamOrder.size() == 2);
		assertEquals(Arrays.asList(beta, alpha), store.user(ann).teamOrder);
		Host.waitUntil(() -> Host.texts(list).startsWith("Beta"));
	}

	/** Tapping a team shows its name, its done count and its members with their counts. */
	@Test
	public void viewATeam() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("teams.view@example.com", "secret", "Ann", "Lee");
		int bob = store.addUser("teams.view.bob@example.com", "secret", "Bob", "Ray");
		int gamma = store.addTeam(ann, "Gamma");
		store.addMember(gamma, bob);
		int ws = store.addWorkStream(gamma, "Roadmap");
		long now = System.currentTimeMillis() / 1000L;
		store.addActionItem(ann, ws, "Plan", now + 86400, 1, 1);
		store.addActionItem(bob, ws, "Draft", now + 86400, 0, 3);
		store.addActionItem(bob, ws, "Review", now + 86400, 1, 3);
		Activity teams = openFromDrawer(Host.logIn("teams.view@example.com", "secret"), 6);
		final DragListView list = teams.findViewById(R.id.drag_list_view);
		Host.waitUntil(() -> Host.texts(list).contains("Gamma"));
		// Gamma is Ann's only team, so it is the first row.
		list.getRecyclerView().getChildAt(0).performClick();
		final Activity view = Host.opened(teams);
		assertEquals(ViewTeamActivity.class, view.getClass());
		Host.waitUntil(() -> "Gamma".equals(title(view)));
		ListView members = view.findViewById(R.id.list_view_team_members);
		// Ann, who created the team, is listed as Manager, and Bob, who was added, as Member; the
		// numbers follow from the three items seeded above.
		Host.waitForTexts(members, "1\nAnn Lee\nManager\n1\n0\n0\nBob Ray\nMember\n1\n1\n0\n");
		assertEquals("1\nAnn Lee\nManager\n1\n0\n0\nBob Ray\nMember\n1\n1\n0\n", Host.texts(members));
	}

	/**
	 * A team's workstreams, from the team's row on the Boards screen: rows with their
	 * counts; dragging one down saves the team's workstream order.
	 */
	@Test
	public void workStreamsOfATeamAndTheirOrder() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("teams.ws@example.com", "secret", "Ann", "Lee");
		int delta = store.addTeam(ann, "Delta");
		int roadmap = store.addWorkStream(delta, "Roadmap");
		int quality = store.addWorkStream(delta, "Quality");
		long now = System.currentTimeMillis() / 1000L;
		store.addActionItem(ann, roadmap, "Plan", now + 86400, 1, 1);
		store.addActionItem(ann, roadmap, "Fix", now - 3 * 86400, 2, 3);
		// Entry 3 opens the Boards screen, whose rows lead to the teams.
		Activity boards = openFromDrawer(Host.logIn("teams.ws@example.com", "secret"), 3);
		final RecyclerView boardList = boards.findViewById(R.id.recycler_view);
		Host.waitUntil(() -> row(boardList, "Teams") != null);
		// Boards rows are tapped with real touch events through tap, not performClick. Delta's row
		// only appears after Teams has been tapped, and tapping Delta opens its workstreams.
		tap(boardList, row(boardList, "Teams"));
		Host.waitUntil(() -> row(boardList, "Delta") != null);
		tap(boardList, row(boardList, "Delta"));
		final Activity screen = Host.opened(boards);
		assertEquals(WorkStreamsActivity.class, screen.getClass());
		final DragListView list = screen.findViewById(R.id.drag_list_view);
		Host.waitUntil(() -> Host.texts(list).contains("Quality"));
		View first = list.getRecyclerView().getChildAt(0);
		// Roadmap, added first, heads the list. Its counts come from its two items, one due
		// tomorrow and one three days past due; Quality has none.
		assertEquals("Roadmap", text(first, R.id.work_stream_name));
		assertEquals("0", text(first, R.id.redCount));
		assertEquals("1", text(first, R.id.lateCount));
		assertEquals("1", text(first, R.id.doingCount));

		drag(list, 0, 1);
		// wsOrder is keyed by team id, so the key showing up means the order was saved.
		Host.waitForBackEnd(() -> store.user(ann).wsOrder.containsKey(delta));
		assertEquals(Arrays.asList(quality, roadmap), store.user(ann).wsOrder.get(delta));
		Host.waitUntil(() -> Host.texts(list).startsWith("Quality"));
	}

	/**
	 * "Add Team" from the teams menu: name, a suggested workstream of a function and a
	 * custom one, then the people to invite; the back end holds the team, the list shows it.
	 */
	@Test
	public void createATeam() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("teams.create@example.com", "secret", "Ann", "Lee");
		int bob = store.addUser("teams.create.bob@example.com", "secret", "Bob", "Ray");
		// An existing team gives the list a row to wait for before the menu is used.
		store.addTeam(ann, "Sales Ops");
		Activity teams = openFromDrawer(Host.logIn("teams.create@example.com", "secret"), 6);
		final DragListView list = teams.findViewById(R.id.drag_list_view);
		Host.waitUntil(() -> Host.texts(list).contains("Sales Ops"));
		shadowOf(teams).clickMenuItem(R.id.action_teams);
		clickPopupItem("Add Team");
		final Activity addTeam = Host.opened(teams);
		final ViewGroup suggested = addTeam.findViewById(R.id.layout_container_work_stream_checkbox);
		// The suggested boxes appear only after the screen opens, so the function is picked after
		// that; Development appears among the boxes once it is.
		Host.waitUntil(() -> suggested.getChildCount() > 0);
		((Spinner) addTeam.findViewById(R.id.spinner_function)).setSelection(1);
		Host.waitUntil(() -> Host.texts(suggested).contains("Development"));
		((EditText) addTeam.findViewById(R.id.edit_text_team_name)).setText("Platform Guild");
		click(suggested, "Development");
		((EditText) addTeam.findViewById(R.id.edit_text_workstream_name)).setText("Ops");
		// The image button takes the typed Ops as a custom workstream before the screen moves on.
		addTeam.findViewById(R.id.image_button_add_work_stream).performClick();
		pressButton(addTeam);

		final Activity members = Host.opened(addTeam);
		((EditText) members.findViewById(R.id.edit_text_last_email)).setText("teams.create.bob@example.com");
		// Bob's address is added to the list, then the same field is reused for an address that
		// has no account.
		members.findViewById(R.id.button_add_member).performClick();
		((EditText) members.findViewById(R.id.edit_text_last_email)).setText("teams.create.new@example.com");
		pressButton(members);
		// The success dialog shows once the back end has answered. OK finishes the members screen,
		// and the results are then handed up innermost first: members to addTeam, then addTeam to
		// teams.
		Host.waitUntil(() -> members.getString(R.string.text_message_create_team_success).equals(dialogMessage()));
		clickOk();
		returnResult(members, addTeam);
		returnResult(addTeam, teams);

		Store.Team team = teamNamed(store, "Platform Guild");
		// The creator comes first, and Bob, who has an account, joins as a member; the address
		// without one is kept as an invitee. The ticked suggestion is the first workstream and the
		// typed one the second.
		assertEquals(Arrays.asList(ann, bob), team.memberIds);
		assertEquals("teams.create.new@example.com", team.invitees.get(0).email);
		assertEquals("Development", store.workStream(team.wsIds.get(0)).name);
		assertEquals("Ops", store.workStream(team.wsIds.get(1)).name);
		Host.waitUntil(() -> Host.texts(list).contains("Platform Guild"));
	}

	/** "Modify Team" on a team's screen renames it; the screen then shows the new name. */
	@Test
	public void renameATeam() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("teams.rename@example.com", "secret", "Ann", "Lee");
		int echo = store.addTeam(ann, "Echo");
		final Activity view = openTeam("teams.rename@example.com", "Echo");
		// action_logo_button opens the team screen's popup, the menu the later tests that start
		// from a team also use.
		shadowOf(view).clickMenuItem(R.id.action_logo_button);
		clickPopupItem("Modify Team");
		final Activity edit = Host.opened(view);
		EditText name = edit.findViewById(R.id.edit_text_team_name);
		// The field starts out holding the team's current name.
		assertEquals("Echo", name.getText().toString());
		name.setText("Echo Squad");
		pressButton(edit);
		Host.waitUntil(() -> edit.getString(R.string.text_message_update_team_name_success).equals(dialogMessage()));
		clickOk();
		returnResult(edit, view);
		assertEquals("Echo Squad", store.team(echo).name);
		// After the result, the team screen reloads and its toolbar shows the new name.
		Host.waitUntil(() -> "Echo Squad".equals(title(view)));
	}

	/** "Add Workstream" on a team's screen adds a workstream with its goal to the team. */
	@Test
	public void addAWorkStream() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("teams.addws@example.com", "secret", "Ann", "Lee");
		int fox = store.addTeam(ann, "Foxtrot");
		final Activity view = openTeam("teams.addws@example.com", "Foxtrot");
		shadowOf(view).clickMenuItem(R.id.action_logo_button);
		clickPopupItem("Add Workstream");
		final Activity add = Host.opened(view);
		assertEquals("Foxtrot", ((TextView) add.findViewById(R.id.text_view_team_name)).getText().toString());
		((EditText) add.findViewById(R.id.edit_text_workstream_name)).setText("Hiring");
		((EditText) add.findViewById(R.id.edit_text_workstream_goal)).setText("Two engineers by spring");
		pressButton(add);
		Host.waitUntil(() -> add.getString(R.string.text_message_create_ws_success).equals(dialogMessage()));
		clickOk();
		returnResult(add, view);
		// The team had no workstream before, so the new one is its first id.
		Store.WorkStream ws = store.workStream(store.team(fox).wsIds.get(0));
		assertEquals("Hiring", ws.name);
		assertEquals("Two engineers by spring", ws.goal);
		assertEquals("1", ws.boardType);
		// The team screen reloads after the result; let it take the answer before the test ends.
		final Dialog reloading = ShadowDialog.getLatestDialog();
		Host.waitUntil(() -> !reloading.isShowing());
	}

	/** "Edit Workstream" renames the chosen workstream of the team and changes its goal. */
	@Test
	public void editAWorkStream() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("teams.editws@example.com", "secret", "Ann", "Lee");
		int golf = store.addTeam(ann, "Golf");
		store.addWorkStream(golf, "Hiring");
		int budget = store.addWorkStream(golf, "Budget");
		final Activity view = openTeam("teams.editws@example.com", "Golf");
		shadowOf(view).clickMenuItem(R.id.action_logo_button);
		clickPopupItem("Edit Workstream");
		final Activity edit = Host.opened(view);
		((Spinner) edit.findViewById(R.id.spinner_workstream)).setSelection(1);
		final EditText name = edit.findViewById(R.id.edit_text_workstream_name);
		// Picking index 1, Budget, fills the name field a little later; waiting for that first
		// keeps the fill from replacing the new text.
		Host.waitUntil(() -> "Budget".equals(name.getText().toString()));
		name.setText("Budget 2027");
		((EditText) edit.findViewById(R.id.edit_text_workstream_goal)).setText("Stay within plan");
		pressButton(edit);
		Host.waitUntil(() -> edit.getString(R.string.text_message_update_ws_success).equals(dialogMessage()));
		clickOk();
		// No result is handed back here: OK on the success dialog finishes the screen by itself.
		assertTrue(edit.isFinishing());
		assertEquals("Budget 2027", store.workStream(budget).name);
		assertEquals("Stay within plan", store.workStream(budget).goal);
	}

	/**
	 * The teams menu's "Invite Team", "Invite to team", a managed team, an address: the
	 * person joins the team and the teams list shows the new member count.
	 */
	@Test
	public void invitePeopleToATeam() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("teams.invite@example.com", "secret", "Ann", "Lee");
		int bob = store.addUser("teams.invite.bob@example.com", "secret", "Bob", "Ray");
		int hotel = store.addTeam(ann, "Hotel");
		Activity teams = openFromDrawer(Host.logIn("teams.invite@example.com", "secret"), 6);
		final DragListView list = teams.findViewById(R.id.drag_list_view);
		// At first Hotel has only Ann, its creator.
		Host.waitForTexts(list, "Hotel\n1\n");
		assertEquals("Hotel\n1\n", Host.texts(list));
		shadowOf(teams).clickMenuItem(R.id.action_teams);
		clickPopupItem("Invite Team");
		Activity chooser = Host.opened(teams);
		chooser.findViewById(R.id.button_invite_to_team).performClick();
		final Activity managed = Host.opened(chooser);
		final ListView teamList = managed.findViewById(R.id.list_view_managed_team);
		Host.waitUntil(() -> Host.texts(teamList).contains("Hotel"));
		teamList.performItemClick(teamList.getChildAt(1), 1, 1);
		final Activity invite = Host.opened(managed);
		((EditText) invite.findViewById(R.id.edit_text_last_email)).setText("teams.invite.bob@example.com");
		pressButton(invite);
		Host.waitUntil(() -> invite.getString(R.string.text_message_invite_team_success).equals(dialogMessage()));
		clickOk();
		// The chain is unwound from the inside. managed and chooser are finished by hand, because
		// returnResult only passes a result along from a screen that is already finishing.
		returnResult(invite, managed);
		managed.finish();
		returnResult(managed, chooser);
		chooser.finish();
		returnResult(chooser, teams);
		assertEquals(Arrays.asList(ann, bob), store.team(hotel).memberIds);
		// Bob has an account, so he joins at once and Hotel's count becomes 2.
		Host.waitUntil(() -> Host.texts(list).equals("Hotel\n2\n"));
	}

	/** The teams menu's "Invite Team", "Invite to brilalor": colleagues are invited. */
	@Test
	public void inviteColleaguesToTheProduct() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("teams.product@example.com", "secret", "Ann", "Lee");
		store.addTeam(ann, "India");
		Activity teams = openFromDrawer(Host.logIn("teams.product@example.com", "secret"), 6);
		final DragListView list = teams.findViewById(R.id.drag_list_view);
		Host.waitUntil(() -> Host.texts(list).contains("India"));
		shadowOf(teams).clickMenuItem(R.id.action_teams);
		clickPopupItem("Invite Team");
		Activity chooser = Host.opened(teams);
		chooser.findViewById(R.id.button_invite_to_brilalor).performClick();
		final Activity invite = Host.opened(chooser);
		((EditText) invite.findViewById(R.id.edit_text_last_email)).setText("colleague.one@example.com");
		// The first address is added to the list; the second is sent from the field itself.
		invite.findViewById(R.id.button_add_member).performClick();
		((EditText) invite.findViewById(R.id.edit_text_last_email)).setText("colleague.two@example.com");
		pressButton(invite);
		Host.waitUntil(() -> invite.getString(R.string.text_message_invite_team_success).equals(dialogMessage()));
		clickOk();
		assertTrue(invite.isFinishing());
		// productInvite gives the inviting user's id for an address, or null when none was stored.
		assertEquals(Integer.valueOf(ann), store.productInvite("colleague.one@example.com"));
		assertEquals(Integer.valueOf(ann), store.productInvite("colleague.two@example.com"));
	}

	// ------------------------------------------------------------------ rules and error paths

	/**
	 * A 400: a team named like one the user joined after the list was loaded passes the
	 * screen's check; the back end refuses it and the screen shows the field's message.
	 */
	@Test
	public void createATeamTheBackEndRefusesShowsItsFieldErrors() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("teams.refused@example.com", "secret", "Ann", "Lee");
		int bob = store.addUser("teams.refused.bob@example.com", "secret", "Bob", "Ray");
		store.addTeam(ann, "Juliet");
		Activity teams = openFromDrawer(Host.logIn("teams.refused@example.com", "secret"), 6);
		final DragListView list = teams.findViewById(R.id.drag_list_view);
		Host.waitUntil(() -> Host.texts(list).contains("Juliet"));
		// Bob's Kilo, with Ann added, is seeded only after the list has loaded. The list the
		// screen holds therefore has no Kilo, and "kilo" is sent to the back end.
		store.addMember(store.addTeam(bob, "Kilo"), ann);
		shadowOf(teams).clickMenuItem(R.id.action_teams);
		clickPopupItem("Add Team");
		final Activity addTeam = Host.opened(teams);
		final ViewGroup suggested = addTeam.findViewById(R.id.layout_container_work_stream_checkbox);
		Host.waitUntil(() -> Host.texts(suggested).contains("Roadmap"));
		((EditText) addTeam.findViewById(R.id.edit_text_team_name)).setText("kilo");
		click(suggested, "Roadmap");
		pressButton(addTeam);
		final Activity members = Host.opened(addTeam);
		pressButton(members);
		// The back end's message arrives with a trailing newline.
		Host.waitUntil(() -> "You are already in a team named Kilo.\n".equals(dialogMessage()));
		// Still one team named kilo in any case, so the refused request stored nothing.
		assertEquals(1, store.teams().stream().filter(t -> t.name.equalsIgnoreCase("kilo")).count());
	}

	/** A malformed address gets each screen's own message and nothing is sent. */
	@Test
	public void malformedAddressesGetTheScreensMessages() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("teams.malformed@example.com", "secret", "Ann", "Lee");
		int lima = store.addTeam(ann, "Lima");
		Activity teams = openFromDrawer(Host.logIn("teams.malformed@example.com", "secret"), 6);
		final DragListView list = teams.findViewById(R.id.drag_list_view);
		Host.waitUntil(() -> Host.texts(list).contains("Lima"));
		shadowOf(teams).clickMenuItem(R.id.action_teams);
		clickPopupItem("Invite Team");
		Activity chooser = Host.opened(teams);

		chooser.findViewById(R.id.button_invite_to_team).performClick();
		final Activity managed = Host.opened(chooser);
		final ListView teamList = managed.findViewById(R.id.list_view_managed_team);
		Host.waitUntil(() -> Host.texts(teamList).contains("Lima"));
		teamList.performItemClick(teamList.getChildAt(1), 1, 1);
		Activity invite = Host.opened(managed);
		((EditText) invite.findViewById(R.id.edit_text_last_email)).setText("bob@example");
		// The message is read straight after the press, with no wait, so the check runs on the
		// screen before any request.
		pressButton(invite);
		assertEquals(invite.getString(R.string.text_message_team_email_invalid), dialogMessage());
		clickOk();

		// chooser is still open, so its other button starts the second path.
		chooser.findViewById(R.id.button_invite_to_brilalor).performClick();
		Activity colleagues = Host.opened(chooser);
		((EditText) colleagues.findViewById(R.id.edit_text_last_email)).setText("cleo at example.com");
		pressButton(colleagues);
		assertEquals(colleagues.getString(R.string.text_message_colleague_email_invalid), dialogMessage());

		Host.waitUntil(() -> true);
		// Neither address reached the store.
		assertTrue(store.team(lima).invitees.isEmpty());
		assertNull(store.productInvite("cleo at example.com"));
	}

	/**
	 * From a team's screen ("Invite Members"): inviting someone already in the team is
	 * refused by the back end, and its message is shown.
	 */
	@Test
	public void inviteOfAMemberIsRefusedWithTheBackEndsMessage() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("teams.member@example.com", "secret", "Ann", "Lee");
		int bob = store.addUser("teams.member.bob@example.com", "secret", "Bob", "Ray");
		store.addMember(store.addTeam(ann, "Mike"), bob);
		final Activity view = openTeam("teams.member@example.com", "Mike");
		shadowOf(view).clickMenuItem(R.id.action_logo_button);
		clickPopupItem("Invite Members");
		Activity invite = Host.opened(view);
		((EditText) invite.findViewById(R.id.edit_text_last_email)).setText("teams.member.bob@example.com");
		pressButton(invite);
		Host.waitUntil(() -> "teams.member.bob@example.com is already a member of the team.\n".equals(dialogMessage()));
		clickOk();
		// After a refusal, OK leaves the invite screen open for another address.
		assertFalse(invite.isFinishing());
	}

	/** A name the team's workstreams already have is refused before anything is sent. */
	@Test
	public void workStreamNameTakenInTheTeamIsRefused() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("teams.takenws@example.com", "secret", "Ann", "Lee");
		int november = store.addTeam(ann, "November");
		store.addWorkStream(november, "Hiring");
		final Activity view = openTeam("teams.takenws@example.com", "November");
		shadowOf(view).clickMenuItem(R.id.action_logo_button);
		clickPopupItem("Add Workstream");
		Activity add = Host.opened(view);
		((EditText) add.findViewById(R.id.edit_text_workstream_name)).setText("hiring");
		// "hiring" is typed against the existing "Hiring": the check ignores case, answers at
		// once, and the team keeps its single workstream.
		pressButton(add);
		assertEquals(add.getString(R.string.text_message_workstream_name_duplicate), dialogMessage());
		Host.waitUntil(() -> true);
		assertEquals(1, store.team(november).wsIds.size());
	}

	/** Saving the name unchanged is refused with the screen's message. */
	@Test
	public void renameToTheSameNameIsRefused() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("teams.samename@example.com", "secret", "Ann", "Lee");
		store.addTeam(ann, "Oscar");
		final Activity view = openTeam("teams.samename@example.com", "Oscar");
		shadowOf(view).clickMenuItem(R.id.action_logo_button);
		clickPopupItem("Modify Team");
		Activity edit = Host.opened(view);
		// The name is left as it was filled in.
		pressButton(edit);
		assertEquals(edit.getString(R.string.text_message_team_name_match), dialogMessage());
	}

	// ------------------------------------------------------------------ a user's gestures

	/** Logs in, opens Teams from the drawer, taps the team and returns its loaded screen. */
	static Activity openTeam(String email, String teamName) {
		Activity teams = openFromDrawer(Host.logIn(email, "secret"), 6);
		final DragListView list = teams.findViewById(R.id.drag_list_view);
		Host.waitUntil(() -> Host.texts(list).contains(teamName));
		RecyclerView rows = list.getRecyclerView();
		// Every row starting with the name and a newline is clicked; the newline keeps a longer
		// name that begins with teamName from matching.
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (Host.texts(rows.getChildAt(i)).startsWith(teamName + "\n")) {
				rows.getChildAt(i).performClick();
			}
		}
		final Activity view = Host.opened(teams);
		assertEquals(ViewTeamActivity.class, view.getClass());
		Host.waitUntil(() -> teamName.equals(title(view)));
		return view;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The first shown child of the group whose texts start with text, or null. */
	static View row(ViewGroup parent, String text) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			// A prefix match on the child's joined texts, so "Delta" would also pick a row for
			// "Delta Two"; the first match wins.
			if (Host.texts(parent.getChildAt(i)).startsWith(text)) {
				return parent.getChildAt(i);
			}
		}
		return null;
	}

	/** A finger's tap on view, given to the list host. */
	static void tap(View host, View view) {
		// The tap point is the centre of view, taken relative to host from both windows'
		// positions. The main looper runs 50 ms between DOWN and UP, then 300 ms more, so what the
		// tap posts runs before the caller checks.
		int[] h = new int[2];
		int[] v = new int[2];
		host.getLocationInWindow(h);
		view.getLocationInWindow(v);
		float x = v[0] - h[0] + view.getWidth() / 2f;
		float y = v[1] - h[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		host.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		host.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	static String title(Activity screen) {
		// String.valueOf turns a null title into "null", so a wait comparing with a name keeps
		// waiting while the title is unset.
		return String.valueOf(((WBSuperActivity) screen).getToolbar().getTitle());
	}

	/** Taps the row of the open popup menu that shows {@code title}. */
	static void clickPopupItem(String title) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Fails at once when the menu click opened no popup.
		assertTrue(popup.isShowing());
		click(popup.getContentView(), title);
	}

	/** Taps the shown view whose text is {@code text} (a button, a check box, a row's title). */
	static void click(View root, String text) {
		View view = Host.find(root, text);
		if (view == null) {
			// The message lists the texts under root, to show what was there instead.
			throw new AssertionError("no \"" + text + "\" in:\n" + Host.texts(root));
		}
		// a row's title passes the tap to the row
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
	}


	/** Taps the screen's push button (its Next, Done or Save). */
	static void pressButton(Activity screen) {
		List<View> buttons = new ArrayList<>();
		collectButtons(screen.findViewById(android.R.id.content), buttons);
		// Exactly one push button must be on screen; check boxes and switches are Buttons too, and
		// collectButtons leaves them out.
		assertEquals(1, buttons.size());
		buttons.get(0).performClick();
	}

	/**
	 * Walks the tree depth-first, adding each plain Button in layout order.
	 */
	private static void collectButtons(View view, List<View> out) {
		if (view instanceof Button && !(view instanceof CompoundButton)) {
			out.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectButtons(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The message of the dialog on screen, or null. */
	static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed dialog counts as none, so waits comparing with a message keep waiting until
		// the next dialog shows.
		TextView message = dialog == null || !dialog.isShowing() ? null
				: (TextView) dialog.findViewById(R.id.text_view_dialog_message);
		return message == null ? null : String.valueOf(message.getText());
	}

	static void clickOk() {
		// Presses OK on the latest dialog; callers first wait for its message, so this is the
		// dialog on screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
	}

	/** As Android does when {@code child} has finished: hands its result to {@code parent}. */
	static void returnResult(Activity child, Activity parent) {
		// The child must have finished itself; a screen still open fails here.
		assertTrue(child.isFinishing());
		// receiveResult finds the request the parent made with the child's intent, and delivers
		// the child's result code and data to it.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static Store.Team teamNamed(Store store, String name) {
		// An exact, case-sensitive name match; the first team found is returned.
		for (Store.Team team : store.teams()) {
			if (team.name.equals(name)) {
				return team;
			}
		}
		throw new AssertionError("no team " + name);
	}

	/** Taps the drawer entry at {@code index} and returns the screen it opens. */
	static Activity openFromDrawer(final Activity from, int index) {
		// The drawer's ListFragment list. The row is built from the adapter, so the drawer need
		// not be open or laid out for the click.
		ListView menu = ((ListFragment) ((FragmentActivity) from).getSupportFragmentManager()
				.findFragmentById(R.id.fragment_navigation_drawer)).getListView();
		menu.performItemClick(menu.getAdapter().getView(index, null, menu), index, index);
		return Host.opened(from);
	}




	/** Long-presses row {@code from} of a drag list and drops it on row {@code to}. */
	static void drag(DragListView list, int from, int to) {
		RecyclerView rows = list.getRecyclerView();
		View row = rows.getChildAt(from);
		View target = rows.getChildAt(to);
		float x = row.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		// DOWN at the centre of row, then a long press on its item_layout starts the drag. The
		// MOVE and UP land one pixel above target's bottom edge, inside the target row, where the
		// row is dropped.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, row.getTop() + row.getHeight() / 2f, 0));
		row.findViewById(R.id.item_layout).performLongClick();
		float y = target.getBottom() - 1;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
	}
}
