package com.brilalor.android.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.brilalor.android.app.activity.WBLoginActivity;
import com.brilalor.android.app.model.MyActionItem;
import com.brilalor.android.app.model.Team;
import com.brilalor.android.app.model.WorkStream;
import com.brilalor.android.app.receiver.AlarmMyWorkServiceReceiver;
import com.brilalor.android.app.receiver.AlarmNotificationCountReceiver;
import com.brilalor.android.app.receiver.AlarmTeamListServiceReceiver;
import com.brilalor.android.app.receiver.AlarmWSTeamServiceReceiver;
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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import backend.NotificationApi;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: background refresh, push, help and files (jobs 66, 67, 8, 68). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundTest.KeptWork.class)
public class BackgroundTest {

	private static final String PREFS = "com.brilalor.android.app.PREFERENCE_BRILALOR";

	@Before
	public void forgetWork() {
		KeptWork.queue.clear();
	}

	/**
	 * Job 67: the home screen schedules the four refresh alarms; each alarm's receiver queues its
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
		settings.findViewById(R.id.button_logout).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
		assertEquals(WBLoginActivity.class, Host.next(settings).getClass());
		assertNull(alarm(alarms, AlarmNotificationCountReceiver.class));
		assertNull(alarm(alarms, AlarmMyWorkServiceReceiver.class));
		assertNull(alarm(alarms, AlarmWSTeamServiceReceiver.class));
		assertNull(alarm(alarms, AlarmTeamListServiceReceiver.class));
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
