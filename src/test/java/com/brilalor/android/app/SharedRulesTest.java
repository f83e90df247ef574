/*
 * Robolectric tests of shared helpers as their callers use them: how the TODAY data controller
 * reports failures, due-date and friendly-time rules, My Work parsing, email recognition,
 * analytics dates and parcelling of bulleted text. The three controller tests go through
 * fetchToday. It points the host constants at a given address, clears WBDataFactory, stores a
 * token, makes one request and waits until a callback has written outcome. restoreHost puts the US
 * host back after every test, so one test's host never reaches the next.
 */
package com.brilalor.android.app;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.text.style.StyleSpan;

import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.model.MyActionItem;
import com.brilalor.android.app.richtext.WBBulletSpan;
import com.brilalor.android.app.util.DateTimeUtils;
import com.brilalor.android.app.util.JsonParser;
import com.brilalor.android.app.util.WBUtils;
import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.DataController;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback_Stub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the shared classes carry, as their callers use them. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

	/** What a controller reported: "unauthorized", "network" or "failed". */
	private String outcome;

	@After
	public void restoreHost() {
		// URL_MAIN is followed by changeHostURL, here as in fetchToday. The factory is cleared
		// after the host change, the same order fetchToday uses before it asks for a controller.
		AppConstants.URL_MAIN = AppConstants.HOST_US;
		AppConstants.changeHostURL();
		WBDataFactory.destroy();
	}

	/**
	 * Makes one TODAY fetch against host with token saved as auth_token, and returns once a
	 * callback has set outcome. outcome must be null on entry; this holds because JUnit builds a
	 * new instance for each test and each test calls this once.
	 */
	private void fetchToday(String host, String token) {
		AppConstants.URL_MAIN = host;
		AppConstants.changeHostURL();
		WBDataFactory.destroy();
		// commit writes the preference before returning, so the token is stored before the
		// controller is obtained and the request made.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.brilalor.android.app.PREFERENCE_BRILALOR",
				Context.MODE_PRIVATE).edit().putString("auth_token", token).commit();
		DataController controller = WBDataFactory.getController(WBDataFactory.EntryType.TODAY);
		controller.setCompositeKey(new CompositeKey("type_today", "fetch_today"));
		HashMap<String, Object> params = new HashMap<>();
		params.put("date", "2026-01-02");
		controller.setParams(params);
		controller.setUICallBack(new UICallback_Stub() {
			@Override
			public void operationUnauthorized() {
				outcome = "unauthorized";
			}

			@Override
			public void operationFailed(OperationError error, Object caller) {
				// A refused connection counts as a network error; an HTTP error status from a
				// reachable host also ends here and is reported as failed.
				outcome = AppUtil.isThisNetworkError(error) ? "network" : "failed";
			}
		});
		controller.makeRequest(true);
		Host.waitUntil(() -> outcome != null);
	}

	@Test
	public void dataControllerMapsA401ToUnauthorized() {
		fetchToday(Host.backEnd().url(), "a-token-the-server-never-gave");
		assertEquals("unauthorized", outcome);
	}

	@Test
	public void dataControllerReportsAnUnreachableHostAsANetworkError() throws Exception {
		int closedPort;
		// Port 0 lets the system pick a free port; the socket closes when the try block ends, so
		// nothing listens there and the request cannot connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		fetchToday("http://127.0.0.1:" + closedPort, "any");
		assertEquals("network", outcome);
	}

	@Test
	public void dataControllerReportsAnHttpErrorAsAFailure() {
		// The back end is reachable but serves nothing under this prefix, so the answer is an HTTP
		// error rather than a connection failure.
		fetchToday(Host.backEnd().url() + "/no-such-api", "any");
		assertEquals("failed", outcome);
	}

	@Test
	public void dueDatesAndDayDifferencesAsMyWorkReadsThem() {
		long now = System.currentTimeMillis();
		assertTrue(WBUtils.isDueDateToday(now));
		assertFalse(WBUtils.isDueDateToday(now - 2 * 24 * 3600 * 1000L));
		// My Work hides done items due more than N days ago: the difference is positive for the past.
		assertEquals(8, WBUtils.getDaysDiffernece(now, now - (long) (8.5 * 24 * 3600 * 1000L)));
		// 8.5 days back gives 8 and three days plus a second ahead gives -3, so the fraction of a
		// day is dropped on both sides of now.
		assertEquals(-3, WBUtils.getDaysDiffernece(now, now + 3 * 24 * 3600 * 1000L + 1000));
	}

	@Test
	public void friendlyTimesAsNotificationsAndCommentsShowThem() {
		long now = System.currentTimeMillis();
		assertEquals("Just now", WBUtils.getWBFriendlyTime(new Date(now - 5000)));
		// 5 minutes and a second back reads 5 minutes ago, and 61 minutes back reads 1 hour ago:
		// counts are whole units, singular at one.
		assertEquals("5 minutes ago", WBUtils.getWBFriendlyTime(new Date(now - 5 * 60000L - 1000)));
		assertEquals("1 hour ago", WBUtils.getWBFriendlyTime(new Date(now - 61 * 60000L)));
		assertEquals("3 days ago", WBUtils.getWBFriendlyTime(new Date(now - 3 * 24 * 3600000L - 1000), false));
		assertEquals("Jul 14, 2017", WBUtils.getWBFriendlyTime(new Date(1500000000000L), false));
	}

	@Test
	public void myWorkKeepsTheItemsAfterOneWithoutAWorkstream() throws Exception {
		// The first item has no ws object; its workstream stays null and the item after it is
		// still parsed.
		List<MyActionItem> items = JsonParser.parseNewMyWorkActionItems(new JSONObject("{\"data\":["
				+ "{\"id\":1,\"description\":\"Own note\"},"
				+ "{\"id\":2,\"description\":\"Count the stock\",\"ws\":{\"id\":7,\"name\":\"Inventory\"}}]}"));
		assertEquals(2, items.size());
		assertNull(items.get(0).getWorkStream());
		assertEquals("Count the stock", items.get(1).getDescription());
	}

	@Test
	public void emailAddressesAreRecognised() {
		assertTrue(WBUtils.isStringContainEmail("ann@example.com"));
		assertFalse(WBUtils.isStringContainEmail("ann@"));
		assertFalse(WBUtils.isStringContainEmail(""));
	}

	@Test
	public void analyticsDatesAreUtcIsoFromEpochSeconds() {
		// 1500000000 seconds is read as UTC and written without zone or fraction.
		assertEquals("2017-07-14T02:40:00", DateTimeUtils.getMixpanelDate(1500000000L));
	}

	/** Text saved with a bullet is read back whole: the bullet is left out, the spans after it stay. */
	@Test
	public void bulletedTextSurvivesAParcel() {
		SpannableString text = new SpannableString("a b");
		text.setSpan(new WBBulletSpan("", ""), 0, 1, 0);
		text.setSpan(new StyleSpan(Typeface.BOLD), 2, 3, 0);
		Parcel parcel = Parcel.obtain();
		TextUtils.writeToParcel(text, parcel, 0);
		// Rewinding to 0 makes the reader start at the text just written.
		parcel.setDataPosition(0);
		Spanned back = (Spanned) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
		parcel.recycle();
		// No BulletSpan of any class comes back, yet the bold span returns at offset 2, its place
		// before the write.
		assertEquals(0, back.getSpans(0, 3, BulletSpan.class).length);
		StyleSpan[] bold = back.getSpans(0, 3, StyleSpan.class);
		assertEquals(1, bold.length);
		assertEquals(2, back.getSpanStart(bold[0]));
	}
}
