/*
 * Checks the first launch of a fresh install: Host.launch opens the splash screen, and the main
 * looper is then advanced by hand one second at a time. After one second no next screen has
 * started. After two, the login screen has started and the splash is finishing, so the splash wait
 * ends between one and two seconds of looper time.
 */
package com.brilalor.android.app;

import android.app.Activity;

import com.brilalor.android.app.activity.WBLoginActivity;
import com.brilalor.android.app.activity.WBSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** First branch: a fresh install goes from the launcher's splash to the login screen. */
	@Test
	public void freshInstallOpensLoginAfterSplash() {
		Activity splash = Host.launch();
		assertEquals(WBSplashActivity.class, splash.getClass());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull("nothing before the splash time is up", Host.next(splash));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Activity login = Host.next(splash);
		assertEquals(WBLoginActivity.class, login.getClass());
		assertTrue(splash.isFinishing());
	}
}
