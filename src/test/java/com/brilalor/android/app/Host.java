package com.brilalor.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenry.android.app.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the start command and the tests: the back-end stand-in on the port the
 * build reserved (where the host.us/host.eu settings point), launching from the launcher intent,
 * starting what an activity starts, and running the main looper while background work answers.
 */
public final class Host {

	private static Server server;

	private Host() {
	}

	public static synchronized Server backEnd() {
		if (server == null) {
			server = Server.start(Integer.getInteger("backend.port", 0));
		}
		return server;
	}

	/** Starts the activity the launcher intent names, as the launcher would. */
	public static Activity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(intent);
	}

	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the activity that {@code from} started last, or returns null when it started none. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : start(intent);
	}

	/** What {@code from} started, once it has started something (20 s at most). */
	public static Intent started(final Activity from) {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** Starts the screen that {@code from} started, once it has started one (20 s at most). */
	public static Activity opened(Activity from) {
		return start(started(from));
	}

	/**
	 * As a user does it: from the launcher, through the splash, types the email, then the
	 * password, and returns the home screen that the log-in opens.
	 */
	public static Activity logIn(String email, String password) {
		Activity splash = launch();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		final Activity login = next(splash);
		((EditText) login.findViewById(R.id.login_email_edit_text)).setText(email);
		login.findViewById(R.id.email_arrow).performClick();
		waitUntil(() -> login.findViewById(R.id.password_layout).isShown());
		((EditText) login.findViewById(R.id.login_password_edit_text)).setText(password);
		login.findViewById(R.id.password_arrow).performClick();
		return opened(login);
	}

	/** Adds a user to the back end and logs in as that user; returns the home screen. */
	public static Activity logInNewUser(String email) {
		backEnd().store().addUser(email, "secret", "Ann", "Lee");
		return logIn(email, "secret");
	}

	/** Runs the main looper until {@code condition} holds; fails after 20 s. */
	public static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
				Thread.sleep(20);
			}
		} catch (AssertionError | RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the back end holds what {@code held} reads, read under its lock. */
	public static void waitForBackEnd(final Callable<Boolean> held) {
		final Object lock = backEnd().store();
		waitUntil(() -> {
			synchronized (lock) {
				return held.call();
			}
		});
	}

	/** Waits until the view's texts pass the check (20 s at most); returns them. */
	public static String textsOnce(final View view, final Predicate<String> check) {
		try {
			waitUntil(() -> check.test(texts(view)));
		} catch (AssertionError e) {
			throw new AssertionError("timed out waiting; the screen shows\n" + texts(view), e);
		}
		return texts(view);
	}

	/** Runs the main looper until the view is shown with exactly {@code expected}; fails showing what it shows. */
	public static void waitForTexts(final View view, final String expected) {
		try {
			waitUntil(() -> view.isShown() && expected.equals(texts(view)));
		} catch (AssertionError e) {
			assertEquals(expected, texts(view));
			throw e;
		}
	}

	/** The visible text view whose text is exactly {@code text}, or null. */
	public static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The visible texts of a view tree, one per line, hints in brackets. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) {
				out.append(text.getText()).append('\n');
			} else if (text.getHint() != null && text.getHint().length() > 0) {
				out.append('[').append(text.getHint()).append("]\n");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
