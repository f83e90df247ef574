package com.brilalor.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.brilalor.android.app.activity.RegisterActivity;
import com.brilalor.android.app.activity.RegisterTeamActivity;
import com.brilalor.android.app.activity.ResetPasswordActivity;
import com.brilalor.android.app.activity.TodayActivity;
import com.brilalor.android.app.activity.WBCompanyLoginActivity;
import com.brilalor.android.app.activity.WBLoginActivity;
import com.brilalor.android.app.settings.SettingsActivity;
import com.brilalor.android.app.util.AppConstants;
import com.zenry.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs: start with a saved session, company log-in, sign-up, password reset, profile, log-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private static final String PREFS = "com.brilalor.android.app.PREFERENCE_BRILALOR";

	/**
	 * A saved session. After a log-in the user leaves the app; a new process whose local
	 * copies of the profile and the workstreams are gone (only the saved preferences remain) is
	 * launched again from the launcher: the splash restores the server from pref_url_main, loads
	 * the profile and the workstreams and members, and opens the home screen
	 * without asking to log in. The profile the app then holds is the back end's current one.
	 */
	@Test
	public void launchWithSavedSession() {
		Store store = Host.backEnd().store();
		int userId = store.addUser("dora.saved@example.com", "secret", "Dora", "Fox");
		Activity first = Host.logIn("dora.saved@example.com", "secret");
		first.finish();
		store.user(userId).title = "Team lead";
		// What a new process lacks: the application's memory and the stored copies of the profile
		// and the workstreams (each cleared by the app's own routines).
		BrilaLorApplication application = (BrilaLorApplication) first.getApplication();
		application.clearData();
		BrilaLorApplication.wbDB.onLogout();
		// A new process starts on the default host, which need not be the user's region.
		AppConstants.URL_MAIN = "http://unused.invalid";
		AppConstants.changeHostURL();

		Activity splash = Host.launch();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Activity home = Host.opened(splash);
		assertEquals(TodayActivity.class, home.getClass());
		assertEquals(AppConstants.HOST_US, AppConstants.URL_MAIN);
		assertEquals("Team lead", application.getProfile().getMiniProfile().getTitle());
		assertTrue(application.isWorkStreamMemberDataFetched());
	}

	/**
	 * A company user's email leads to the company's sign-in page in a web view; signing in
	 * there sets the access_token cookie and navigates to the web My Work page, where the screen
	 * takes the token and opens the home screen. Under Robolectric a WebView loads nothing, so the
	 * test does the web view's part with the pages the back end serves: it fetches the page the
	 * screen loads, submits its form as the user would, and then, as the answer's script does,
	 * sets its cookie in the CookieManager and hands the navigation it makes to the screen's
	 * WebViewClient.
	 */
	@Test
	public void companyLogInThroughSso() throws IOException {
		Store store = Host.backEnd().store();
		int userId = store.addUser("gus.sso@acme.example", "company-pw", "Gus", "Lam");
		store.user(userId).ssoUrl = Host.backEnd().url() + "/wb/sso/login";
		Activity login = openLogin();
		((EditText) login.findViewById(R.id.login_email_edit_text)).setText("gus.sso@acme.example");
		login.findViewById(R.id.email_arrow).performClick();
		Activity company = Host.opened(login);
		assertEquals(WBCompanyLoginActivity.class, company.getClass());

		WebView web = company.findViewById(R.id.web_view);
		String pageUrl = shadowOf(web).getLastLoadedUrl();
		assertEquals(store.user(userId).ssoUrl, pageUrl);
		String form = http("GET", pageUrl, null);
		Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(form);
		assertTrue(form, action.find());
		String signedIn = http("POST", new URL(new URL(pageUrl), action.group(1)).toString(),
				"email=" + URLEncoder.encode("gus.sso@acme.example", "UTF-8") + "&password=company-pw");
		Matcher cookie = Pattern.compile("document\\.cookie = \"([^\"]+)\"").matcher(signedIn);
		Matcher target = Pattern.compile("location\\.replace\\(\"([^\"]+)\"\\)").matcher(signedIn);
		assertTrue(signedIn, cookie.find() && target.find());
		CookieManager.getInstance().setCookie(pageUrl, cookie.group(1));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, target.group(1));

		assertEquals(TodayActivity.class, Host.opened(company).getClass());
		String token = company.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("auth_token", null);
		assertTrue(store.isSignedIn(token));
	}

	/**
	 * "Sign up" on the login screen, name, email and password (regStep1), then the
	 * first team with a colleague to invite: the user is signed in on the home
	 * screen and the back end holds the user and the team with its invitation.
	 */
	@Test
	public void registerUserAndFirstTeam() {
		Activity login = openLogin();
		login.findViewById(R.id.signUp).performClick();
		Activity register = Host.opened(login);
		assertEquals(RegisterActivity.class, register.getClass());
		type(register, R.id.edit_text_first_name, "Ida");
		type(register, R.id.edit_text_last_name, "Nash");
		type(register, R.id.edit_text_email, "ida.new@example.com");
		type(register, R.id.edit_text_password, "secret1");
		click(register, "Start");
		Activity team = Host.opened(register);
		assertEquals(RegisterTeamActivity.class, team.getClass());

		type(team, R.id.edit_text_team_name, "Harbour crew");
		type(team, R.id.edit_text_last_email, "jo.mate@example.com");
		click(team, "All done");
		assertEquals(TodayActivity.class, Host.opened(team).getClass());

		Store store = Host.backEnd().store();
		Store.User user = store.userByEmail("ida.new@example.com");
		assertEquals("Ida Nash", user.fullName());
		Store.Team created = store.teams().stream().filter(t -> t.ownerId == user.id).findFirst().get();
		assertEquals("Harbour crew", created.name);
		assertEquals("jo.mate@example.com", created.invitees.get(0).email);
		String token = team.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("auth_token", null);
		assertTrue(store.isSignedIn(token));
	}

	/** Sign-up, then "Skip" on the team page: the user is signed in on the home screen, with no team. */
	@Test
	public void registerSkippingTheTeam() {
		Activity login = openLogin();
		login.findViewById(R.id.signUp).performClick();
		Activity register = Host.opened(login);
		type(register, R.id.edit_text_first_name, "Una");
		type(register, R.id.edit_text_last_name, "Vale");
		type(register, R.id.edit_text_email, "una.skip@example.com");
		type(register, R.id.edit_text_password, "secret1");
		click(register, "Start");
		Activity team = Host.opened(register);
		click(team, "Skip");
		assertEquals(TodayActivity.class, Host.opened(team).getClass());
		Store store = Host.backEnd().store();
		int userId = store.userByEmail("una.skip@example.com").id;
		assertTrue(store.teams().stream().noneMatch(t -> t.memberIds.contains(userId)));
	}

	/** Sign-up refused by the back end: its field errors (a 400 body) are shown one per line. */
	@Test
	public void registerShowsFieldErrorsOfTheServer() {
		Host.backEnd().store().addUser("kim.taken@example.com", "secret", "Kim", "Orr");
		Activity login = openLogin();
		login.findViewById(R.id.signUp).performClick();
		Activity register = Host.opened(login);
		type(register, R.id.edit_text_first_name, "Kim");
		type(register, R.id.edit_text_last_name, "Orr");
		type(register, R.id.edit_text_email, "kim.taken@example.com");
		type(register, R.id.edit_text_password, "secret1");
		click(register, "Start");
		Host.waitUntil(() -> dialogText().contains("Email \"kim.taken@example.com\" has already been taken."));
		assertFalse(register.isFinishing());
	}

	/**
	 * "Forgot password" on the login screen, the email, then the region look-up and
	 * the request: the screen turns to its "sent" page and the back end has mailed a link.
	 */
	@Test
	public void requestPasswordReset() {
		Store store = Host.backEnd().store();
		store.addUser("lea.forgot@example.com", "secret", "Lea", "Pike");
		Activity login = openLogin();
		click(login, "Forgot password link");
		Activity forgot = Host.opened(login);
		type(forgot, R.id.edit_text_email, "lea.forgot@example.com");
		click(forgot, "Reset password");
		final ViewAnimator pages = forgot.findViewById(R.id.view_animator);
		Host.waitUntil(() -> pages.getDisplayedChild() == 1);
		assertTrue(Host.texts(pages).contains(forgot.getString(R.string.text_forgot_password_sent)));
		assertNotNull(store.userByEmail("lea.forgot@example.com").resetLink);
	}

	/**
	 * The mailed link opens the reset screen (the manifest's VIEW deep link); the new
	 * password, typed twice, goes to the host of the link, which then holds it.
	 * The link points at the back end the region hosts name (here this machine), which the
	 * manifest's filter, written for the production hosts, does not list; so the test checks that
	 * the filter takes a production link to this screen and then gives the screen the stand-in's
	 * link as the system would deliver it.
	 */
	@Test
	public void setNewPasswordFromMailedLink() {
		Store store = Host.backEnd().store();
		store.addUser("max.reset@example.com", "old-secret", "Max", "Quinn");
		Activity login = openLogin();
		String link = mailedResetLink(login, "max.reset@example.com");

		Intent production = new Intent(Intent.ACTION_VIEW, Uri.parse(
				"https://www.region-us.example/resetPassword?" + Uri.parse(link).getEncodedQuery()));
		assertEquals(ResetPasswordActivity.class.getName(), login.getPackageManager()
				.resolveActivity(production, 0).activityInfo.name);
		Activity reset = resetWith(login, link, "new-secret");
		final ViewAnimator pages = reset.findViewById(R.id.view_animator);
		Host.waitUntil(() -> pages.getDisplayedChild() == 1);
		assertEquals("new-secret", store.userByEmail("max.reset@example.com").password);
	}

	/** A reset link that was used already: the back end refuses it (400) and the screen says so. */
	@Test
	public void usedResetLinkIsRefused() {
		Store store = Host.backEnd().store();
		store.addUser("ned.twice@example.com", "old-secret", "Ned", "Rye");
		Activity login = openLogin();
		String link = mailedResetLink(login, "ned.twice@example.com");
		Activity first = resetWith(login, link, "new-secret");
		Host.waitUntil(() -> ((ViewAnimator) first.findViewById(R.id.view_animator)).getDisplayedChild() == 1);

		final Activity again = resetWith(login, link, "other-secret");
		Host.waitUntil(() -> dialogText().contains(again.getString(R.string.text_message_reset_password_error)));
		assertEquals(0, ((ViewAnimator) again.findViewById(R.id.view_animator)).getDisplayedChild());
		assertEquals("new-secret", store.userByEmail("ned.twice@example.com").password);
	}

	/**
	 * Settings from the drawer shows the profile; the user fills in title and
	 * company and updates: the screen confirms and the back end holds the new values.
	 */
	@Test
	public void viewAndEditProfile() {
		Activity settings = openSettings("nell.profile@example.com");
		final EditText first = settings.findViewById(R.id.edit_text_first_name);
		Host.waitUntil(() -> "Ann".contentEquals(first.getText()));
		assertEquals("nell.profile@example.com", ((TextView) settings.findViewById(R.id.edit_text_email)).getText().toString());
		type(settings, R.id.edit_text_title, "Designer");
		type(settings, R.id.edit_text_company, "Acme Works");
		settings.findViewById(R.id.button_update_profile).performClick();
		Host.waitUntil(() -> dialogText().contains(settings.getString(R.string.text_message_profile_update_success)));
		Store.User user = Host.backEnd().store().userByEmail("nell.profile@example.com");
		assertEquals("Designer", user.title);
		assertEquals("Acme Works", user.company);
	}

	/**
	 * A new email in Settings: the retype field appears, the screen warns that the change logs
	 * out, and after the update the user is logged out to the login screen; the back
	 * end holds the new address.
	 */
	@Test
	public void changingEmailLogsOut() {
		Activity settings = openSettings("ola.move@example.com");
		final EditText email = settings.findViewById(R.id.edit_text_email);
		Host.waitUntil(() -> "ola.move@example.com".contentEquals(email.getText()));
		String token = settings.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("auth_token", null);
		type(settings, R.id.edit_text_email, "ola.new@example.com");
		assertTrue(settings.findViewById(R.id.edit_text_retype_email).isShown());
		type(settings, R.id.edit_text_retype_email, "ola.new@example.com");
		type(settings, R.id.edit_text_title, "Buyer");
		type(settings, R.id.edit_text_company, "Acme Works");
		settings.findViewById(R.id.button_update_profile).performClick();
		AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(Host.texts(warning.getWindow().getDecorView())
				.contains(settings.getString(R.string.text_message_email_change_logout_warning)));
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(WBLoginActivity.class, Host.opened(settings).getClass());
		Store store = Host.backEnd().store();
		assertNotNull(store.userByEmail("ola.new@example.com"));
		assertFalse(store.isSignedIn(token));
	}

	/**
	 * "Logout" in Settings, confirmed: the session ends on the back end, the
	 * saved session is wiped and the login screen opens.
	 */
	@Test
	public void logOutFromSettings() {
		Activity settings = openSettings("otto.logout@example.com");
		// As a user would, let the screen show the profile it asked for before tapping.
		final EditText email = settings.findViewById(R.id.edit_text_email);
		Host.waitUntil(() -> "otto.logout@example.com".contentEquals(email.getText()));
		String token = settings.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("auth_token", null);
		settings.findViewById(R.id.button_logout).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(WBLoginActivity.class, Host.opened(settings).getClass());
		assertFalse(Host.backEnd().store().isSignedIn(token));
		assertFalse(settings.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("logged_in", false));
	}

	/**
	 * Forced: the back end ends the session (401 on the next call, here the next day's
	 * list); the screen says so, and OK wipes the saved session and opens the login screen.
	 */
	@Test
	public void unauthorisedAnswerLogsOut() {
		Activity home = Host.logInNewUser("pia.expired@example.com");
		// The home screen's own first call (an empty day) answers before the session ends.
		Host.waitUntil(() -> home.findViewById(R.id.recyclerView).getVisibility() == View.GONE);
		Store store = Host.backEnd().store();
		store.endSessions(store.userByEmail("pia.expired@example.com").id);
		home.findViewById(R.id.nextDate).performClick();
		Host.waitUntil(() -> dialogText().contains(home.getString(R.string.text_message_unauthorised_error)));
		closeDialog();
		assertEquals(WBLoginActivity.class, Host.opened(home).getClass());
		assertFalse(home.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("logged_in", false));
	}

	// ------------------------------------------------------------------------------ helpers

	/** The launcher's splash, then the login screen it opens when nobody is signed in. */
	static Activity openLogin() {
		Activity splash = Host.launch();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return Host.opened(splash);
	}

	/** A new user logged in, then Settings opened from the drawer. */
	private static Activity openSettings(String email) {
		Activity home = Host.logInNewUser(email);
		Activity settings = Host.start(HomeTest.openFromDrawer(home, 8));
		assertEquals(SettingsActivity.class, settings.getClass());
		return settings;
	}

	/** "Forgot password" from the login screen for the address; returns the link the back end mailed. */
	private static String mailedResetLink(Activity login, String email) {
		click(login, "Forgot password link");
		Activity forgot = Host.opened(login);
		type(forgot, R.id.edit_text_email, email);
		click(forgot, "Reset password");
		Store store = Host.backEnd().store();
		Host.waitUntil(() -> store.userByEmail(email).resetLink != null);
		return store.userByEmail(email).resetLink;
	}

	/** Opens the mailed link as the system delivers it (VIEW with the link) and sends a new password twice. */
	private static Activity resetWith(Activity from, String link, String password) {
		Activity reset = Host.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
				.setClassName(from, ResetPasswordActivity.class.getName()));
		type(reset, R.id.edit_text_password, password);
		type(reset, R.id.edit_text_verify_password, password);
		click(reset, "Reset password");
		return reset;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks the button of the screen that shows {@code label}. */
	private static void click(Activity activity, String label) {
		View button = Host.find(activity.getWindow().getDecorView(), label);
		assertNotNull(label, button);
		button.performClick();
	}


	/** Presses the OK button of the dialog shown last. */
	static void closeDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View ok = dialog.findViewById(R.id.dialog_button_ok);
		(ok != null ? ok : dialog.findViewById(R.id.button_ok)).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The texts of the dialog shown last, or "" when none is showing. */
	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? "" : Host.texts(dialog.getWindow().getDecorView());
	}

	/** What a web view's request gets from the back end: the body of the answer. */
	private static String http(String method, String url, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		if (form != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = connection.getInputStream()) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				body.write(buffer, 0, n);
			}
		}
		return body.toString("UTF-8");
	}
}
