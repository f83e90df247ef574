package com.brilalor.android.app;

import android.app.Activity;
import android.content.Context;

import com.brilalor.android.app.activity.TodayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
}
