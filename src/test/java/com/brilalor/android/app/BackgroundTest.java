package com.brilalor.android.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.JobIntentService;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.brilalor.android.app.actionitem.AIAttachmentsActivity;
import com.brilalor.android.app.actionitem.ActionItemDetailsActivity;
import com.brilalor.android.app.activity.ActionDetailsNotificationActivity;
import com.brilalor.android.app.activity.WBLoginActivity;
import com.brilalor.android.app.help.HelpActivity;
import com.brilalor.android.app.model.MyActionItem;
import com.brilalor.android.app.model.Team;
import com.brilalor.android.app.model.WorkStream;
import com.brilalor.android.app.receiver.AlarmMyWorkServiceReceiver;
import com.brilalor.android.app.receiver.AlarmNotificationCountReceiver;
import com.brilalor.android.app.receiver.AlarmTeamListServiceReceiver;
import com.brilalor.android.app.receiver.AlarmWSTeamServiceReceiver;
import com.brilalor.android.app.util.AppConstants;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.zenry.android.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJobScheduler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.NotificationApi;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Background refresh, push, help and files. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundTest.KeptWork.class)
public class BackgroundTest {

	private static final String PREFS = "com.brilalor.android.app.PREFERENCE_BRILALOR";

	@Before
	public void newProcess() {
		startAfresh();
	}

	/**
	 * The home screen schedules the four refresh alarms; each alarm's receiver queues its
	 * service, whose fetch lands in the application's caches; logout cancels the alarms.
	 */
	@Test
	public void backgroundRefresh() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("bg.ann@example.com", "secret", "Ann", "Lee");
		int bob = store.addUser("bg.bob@example.com", "secret", "Bob", "Ray");
		Activity home = Host.logIn("bg.ann@example.com", "secret");
		BrilaLorApplication application = (BrilaLorApplication) home.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
		assertEquals(60 * 1000L, alarm(alarms, AlarmNotificationCountReceiver.class).interval);
		assertEquals(3 * 60 * 1000L, alarm(alarms, AlarmMyWorkServiceReceiver.class).interval);
		assertEquals(3 * 60 * 1000L, alarm(alarms, AlarmWSTeamServiceReceiver.class).interval);
		assertEquals(3 * 60 * 1000L, alarm(alarms, AlarmTeamListServiceReceiver.class).interval);

		// What changed on the server since the log-in.
		int team = store.addTeam(bob, "Night shift");
		store.addMember(team, ann);
		int ws = store.addWorkStream(team, "Inventory");
		store.addActionItem(ann, ws, "Count the stock", 0, 2, 3);
		NotificationApi.addNotification(store, ann, bob, "activity", "ping", "pinged you on", "Count the stock", 0, team);

		fire(alarms, AlarmNotificationCountReceiver.class);
		Host.waitUntil(() -> home.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("notification_count", 0) == 1);

		fire(alarms, AlarmMyWorkServiceReceiver.class);
		Host.waitUntil(() -> application.getMyWorkActionItems() != null && descriptions(application.getMyWorkActionItems()).contains("Count the stock"));

		fire(alarms, AlarmWSTeamServiceReceiver.class);
		Host.waitUntil(() -> workStreamNames(application).contains("Inventory"));

		fire(alarms, AlarmTeamListServiceReceiver.class);
		Host.waitUntil(() -> teamNames(application).contains("Night shift"));

		Activity settings = NotificationsTest.openFromDrawer(home, 8);
		// As a user would, let the screen show the profile it asked for before tapping.
		final TextView email = settings.findViewById(R.id.edit_text_email);
		Host.waitUntil(() -> "bg.ann@example.com".contentEquals(email.getText()));
		settings.findViewById(R.id.button_logout).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(WBLoginActivity.class, Host.opened(settings).getClass());
		assertNull(alarm(alarms, AlarmNotificationCountReceiver.class));
		assertNull(alarm(alarms, AlarmMyWorkServiceReceiver.class));
		assertNull(alarm(alarms, AlarmWSTeamServiceReceiver.class));
		assertNull(alarm(alarms, AlarmTeamListServiceReceiver.class));
	}

	/**
	 * The home screen queues the push registration, which sends this device's token to the
	 * back end; a pushed message becomes a notification whose tap opens the action item.
	 */
	@Test
	public void receivePushNotifications() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("push.ann@example.com", "secret", "Ann", "Lee");
		int item = store.addActionItem(ann, store.user(ann).personalWsId, "Renew the lease", 0, 2, 3);
		Activity home = Host.logIn("push.ann@example.com", "secret");
		runWork();
		String token = FirebaseInstanceId.getInstance().getToken();
		Host.waitUntil(() -> store.user(ann).deviceTokens.contains(token));
		Host.waitUntil(() -> PreferenceManager.getDefaultSharedPreferences(home)
				.getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false));

		// Google's push server and Play services hand a data message to the app's messaging service.
		Bundle data = new Bundle();
		data.putString("from", "1234567890");
		data.putString("message", "Bob commented on Renew the lease");
		data.putString("actId", String.valueOf(item));
		Robolectric.buildService(GCMIntentService.class).create().get().onMessageReceived(new RemoteMessage(data));
		NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		Host.waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 1);
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Bob commented on Renew the lease", shadowOf(shown).getContentText().toString());

		Activity opener = Host.start(shadowOf(shown.contentIntent).getSavedIntent());
		assertEquals(ActionDetailsNotificationActivity.class, opener.getClass());
		final Activity details = Host.opened(opener);
		assertEquals(ActionItemDetailsActivity.class, details.getClass());
		Host.waitUntil(() -> "Renew the lease".equals(((TextView) details.findViewById(R.id.description)).getText().toString()));
	}

	/** The drawer's user resources entry shows the back end's help page in a web view. */
	@Test
	public void readUserResources() throws Exception {
		Activity home = Host.logInNewUser("help.ann@example.com");
		Activity help = NotificationsTest.openFromDrawer(home, 9);
		assertEquals(HelpActivity.class, help.getClass());
		WebView web = help.findViewById(R.id.web_view);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(AppConstants.WEB_USER_RESOURCES_URL, url);
		assertTrue(url.startsWith(Host.backEnd().url()));
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, page.getResponseCode());
		try (InputStream in = page.getInputStream()) {
			assertTrue(new String(readAll(in), StandardCharsets.UTF_8).contains("User resources"));
		}
	}

	/**
	 * On an action item's attachments: "Camera image" hands the camera a content URI of
	 * the app's file provider (com.zenry.android.app.provider) for a new file in the app's
	 * external files, the folder every camera and attachment path of the code uses.
	 */
	@Test
	public void takeAPhotoThroughTheFileProvider() {
		Store store = Host.backEnd().store();
		int ann = store.addUser("photo.ann@example.com", "secret", "Ann", "Lee");
		store.addActionItem(ann, store.user(ann).personalWsId, "Paint the fence", System.currentTimeMillis() / 1000L, 1, 3);
		Activity home = Host.logIn("photo.ann@example.com", "secret");
		RecyclerView today = home.findViewById(R.id.recyclerView);
		Host.waitUntil(() -> Host.texts(today).contains("Paint the fence"));
		TodayTest.row(today, "Paint the fence").findViewById(R.id.content).performClick();
		Activity details = Host.opened(home);
		Host.waitUntil(() -> "Paint the fence".equals(((TextView) details.findViewById(R.id.description)).getText().toString()));
		details.findViewById(R.id.attachment_layout).performClick();
		Activity attachments = Host.opened(details);
		assertEquals(AIAttachmentsActivity.class, attachments.getClass());

		attachments.findViewById(R.id.addAttachment).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The user allows the camera.
		ShadowActivity.PermissionsRequest asked = shadowOf(attachments).getLastRequestedPermission();
		assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
		shadowOf(attachments.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		attachments.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[]{PackageManager.PERMISSION_GRANTED});

		Intent camera = Host.started(attachments);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		String name = output.getLastPathSegment();
		assertTrue(name.endsWith(".png"));
		assertEquals("content://com.zenry.android.app.provider/external_files/" + name, output.toString());
		File photo = new File(attachments.getExternalFilesDir(null), name);
		assertEquals(output, FileProvider.getUriForFile(attachments, "com.zenry.android.app.provider", photo));
	}

	// ----------------------------------------------------------------- the host's part

	/**
	 * The system's job scheduler as far as JobIntentService needs it: Robolectric's keeps the job
	 * but drops the queued intent, so this one keeps both, and {@link #runWork()} then does what
	 * the system does with them.
	 */
	@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
	public static class KeptWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
		static final List<Object[]> queue = new ArrayList<>();

		@Implementation
		@Override
		public int enqueue(JobInfo job, JobWorkItem work) {
			queue.add(new Object[]{job, work.getIntent()});
			return super.enqueue(job, work);
		}
	}

	/**
	 * Each app start is a new process: no work is queued yet, and JobIntentService's process-wide
	 * cache of enqueuers (each holding the job scheduler of the app it first served) starts empty,
	 * as Robolectric keeps static state between tests.
	 */
	static void startAfresh() {
		KeptWork.queue.clear();
		try {
			Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
			enqueuers.setAccessible(true);
			((Map<?, ?>) enqueuers.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the work queued so far, each intent in a new instance of the service its job names. */
	static void runWork() {
		List<Object[]> work = new ArrayList<>(KeptWork.queue);
		KeptWork.queue.clear();
		try {
			Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
			handle.setAccessible(true);
			for (Object[] item : work) {
				Class<?> type = Class.forName(((JobInfo) item[0]).getService().getClassName());
				Object service = Robolectric.buildService(type.asSubclass(android.app.Service.class)).create().get();
				handle.invoke(service, item[1]);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The scheduled alarm whose broadcast goes to the receiver, or null. */
	static ShadowAlarmManager.ScheduledAlarm alarm(ShadowAlarmManager alarms, Class<?> receiver) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (intent.getComponent() != null && receiver.getName().equals(intent.getComponent().getClassName())) {
				return alarm;
			}
		}
		return null;
	}

	/**
	 * The alarm goes off: its broadcast reaches the receiver, and the service work it queued runs
	 * (after any work queued before).
	 */
	static void fire(ShadowAlarmManager alarms, Class<?> receiver) {
		runWork();
		alarms.fireAlarm(alarm(alarms, receiver));
		Host.waitUntil(() -> !KeptWork.queue.isEmpty());
		runWork();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static List<String> descriptions(List<MyActionItem> items) {
		List<String> out = new ArrayList<>();
		for (MyActionItem item : items) {
			out.add(item.getDescription());
		}
		return out;
	}

	private static List<String> workStreamNames(BrilaLorApplication application) {
		List<String> out = new ArrayList<>();
		if (application.getWorkStreamMemberData() != null) {
			for (WorkStream ws : application.getWorkStreamMemberData().getWorkStreams()) {
				out.add(ws.getName());
			}
		}
		return out;
	}

	private static List<String> teamNames(BrilaLorApplication application) {
		List<String> out = new ArrayList<>();
		if (application.getTeamList() != null) {
			for (List<Team> teams : application.getTeamList().values()) {
				for (Team team : teams) {
					out.add(team.getName());
				}
			}
		}
		return out;
	}
}
