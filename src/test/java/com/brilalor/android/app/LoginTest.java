package com.brilalor.android.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.brilalor.android.app.activity.TodayActivity;
import com.brilalor.android.app.activity.WBLoginActivity;
import com.brilalor.android.app.util.AppConstants;
import com.zenry.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** Email, region look-up, password, then the home screen with the token stored. */
	@Test
	public void logInWithEmailAndPasswordOpensToday() {
		Host.backEnd().store().addUser("ann.login@example.com", "secret", "Ann", "Lee");
		Activity today = Host.logIn("ann.login@example.com", "secret");
		assertEquals(TodayActivity.class, today.getClass());
		String token = today.getSharedPreferences("com.brilalor.android.app.PREFERENCE_BRILALOR", Context.MODE_PRIVATE)
				.getString("auth_token", null);
		assertTrue(Host.backEnd().store().isSignedIn(token));
	}

	/**
	 * For a user of the EU region: the US look-up does not know the user, the EU look-up
	 * does, and the app then works with the EU host, which it keeps for the next launch.
	 */
	@Test
	public void euUserLogsInThroughEuHost() {
		Store store = Host.backEnd().store();
		store.setRegion(store.addUser("eva.eu@example.com", "secret", "Eva", "Berg"), "EU");
		Activity today = Host.logIn("eva.eu@example.com", "secret");
		assertEquals(TodayActivity.class, today.getClass());
		assertEquals(AppConstants.HOST_EU, today.getSharedPreferences("com.brilalor.android.app.PREFERENCE_BRILALOR",
				Context.MODE_PRIVATE).getString("pref_url_main", null));
	}

	/**
	 * With a session the server has ended: a new process (no local copies of the profile
	 * and the workstreams) launched from the launcher gets 401 from the splash's loads; the screen
	 * says so, and OK opens the login screen.
	 */
	@Test
	public void launchWithEndedSessionOpensLogin() {
		Store store = Host.backEnd().store();
		int userId = store.addUser("ike.ended@example.com", "secret", "Ike", "Hale");
		Activity first = Host.logIn("ike.ended@example.com", "secret");
		first.finish();
		store.endSessions(userId);
		((BrilaLorApplication) first.getApplication()).clearData();
		BrilaLorApplication.wbDB.onLogout();

		Activity splash = Host.launch();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		String ended = splash.getString(R.string.text_message_unauthorised_error);
		Host.waitUntil(() -> loggedOutDialog(ended) != null);
		loggedOutDialog(ended).findViewById(R.id.dialog_button_ok).performClick();
		assertEquals(WBLoginActivity.class, Host.opened(splash).getClass());
	}

	/** A wrong password: the server refuses it and the screen shows the log-in error, staying put. */
	@Test
	public void wrongPasswordShowsLoginError() {
		Host.backEnd().store().addUser("bob.wrong@example.com", "secret", "Bob", "Ray");
		final Activity login = AccountTest.openLogin();
		enterEmail(login, "bob.wrong@example.com");
		Host.waitUntil(() -> login.findViewById(R.id.password_layout).isShown());
		((EditText) login.findViewById(R.id.login_password_edit_text)).setText("guess");
		login.findViewById(R.id.password_arrow).performClick();
		Host.waitUntil(() -> AccountTest.dialogText().contains(login.getString(R.string.text_message_login_error)));
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	/** An email no region knows: both look-ups answer "not found" and the screen says so. */
	@Test
	public void unknownEmailShowsUserNotFound() {
		final Activity login = AccountTest.openLogin();
		enterEmail(login, "nobody.here@example.com");
		Host.waitUntil(() -> AccountTest.dialogText().contains(login.getString(R.string.user_not_found)));
		assertFalse(login.findViewById(R.id.password_layout).isShown());
		assertNull(shadowOf(login).peekNextStartedActivity());
	}

	/** Empty fields are refused on the screen: first the email, then (once asked for) the password. */
	@Test
	public void emptyFieldsAreRefused() {
		Host.backEnd().store().addUser("cy.empty@example.com", "secret", "Cy", "Moe");
		final Activity login = AccountTest.openLogin();
		login.findViewById(R.id.email_arrow).performClick();
		assertTrue(AccountTest.dialogText().contains(login.getString(R.string.text_message_login_email_error)));
		AccountTest.closeDialog();

		enterEmail(login, "cy.empty@example.com");
		Host.waitUntil(() -> login.findViewById(R.id.password_layout).isShown());
		login.findViewById(R.id.password_arrow).performClick();
		assertTrue(AccountTest.dialogText().contains(login.getString(R.string.text_message_login_password_error)));
		assertNull(shadowOf(login).peekNextStartedActivity());
	}

	/** The showing dialog that says the text, or null. */
	private static Dialog loggedOutDialog(String text) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && Host.texts(dialog.getWindow().getDecorView()).contains(text)) {
				return dialog;
			}
		}
		return null;
	}

	private static void enterEmail(Activity login, String email) {
		((EditText) login.findViewById(R.id.login_email_edit_text)).setText(email);
		login.findViewById(R.id.email_arrow).performClick();
	}
}
