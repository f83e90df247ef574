package com.brilalor.android.app;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.brilalor.android.app.activity.TodayActivity;
import com.zenry.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** Job 2: email, region look-up, password, then the home screen with the token stored. */
	@Test
	public void logInWithEmailAndPasswordOpensToday() {
		Host.backEnd().store().addUser("ann.login@example.com", "secret", "Ann", "Lee");
		Activity today = Host.logIn("ann.login@example.com", "secret");
		assertEquals(TodayActivity.class, today.getClass());
		String token = today.getSharedPreferences("com.brilalor.android.app.PREFERENCE_BRILALOR", Context.MODE_PRIVATE)
				.getString("auth_token", null);
		assertTrue(Host.backEnd().store().isSignedIn(token));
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

	private static void enterEmail(Activity login, String email) {
		((EditText) login.findViewById(R.id.login_email_edit_text)).setText(email);
		login.findViewById(R.id.email_arrow).performClick();
	}
}
