package com.brilalor.android.app;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenry.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The board screens: the board list, workstream and My Work boards, visual boards. */
@RunWith(RobolectricTestRunner.class)
public class BoardsTest {

	// ------------------------------------------------------------------ what a user does

	/** Taps the drawer row at index and returns the screen it opens. */
	static Activity openFromDrawer(Activity screen, int index) {
		ListFragment menu = (ListFragment) ((FragmentActivity) screen).getSupportFragmentManager()
				.findFragmentById(R.id.fragment_navigation_drawer);
		ListView list = menu.getListView();
		list.performItemClick(list.getChildAt(index), index, list.getItemIdAtPosition(index));
		Host.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return Host.next(screen);
	}

	/** The first shown child of the group whose texts start with text, or null. */
	static View row(ViewGroup parent, String text) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (Host.texts(parent.getChildAt(i)).startsWith(text)) {
				return parent.getChildAt(i);
			}
		}
		return null;
	}

	/** The centre of view in host's coordinates. */
	static float[] centre(View host, View view) {
		int[] h = new int[2];
		int[] v = new int[2];
		host.getLocationInWindow(h);
		view.getLocationInWindow(v);
		return new float[]{v[0] - h[0] + view.getWidth() / 2f, v[1] - h[1] + view.getHeight() / 2f};
	}

	static void touch(View host, int action, float[] at) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, at[0], at[1], 0);
		host.dispatchTouchEvent(event);
		event.recycle();
	}

	static void idle(long millis) {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A tap on view, given to host. */
	static void tap(View host, View view) {
		float[] at = centre(host, view);
		touch(host, MotionEvent.ACTION_DOWN, at);
		idle(50);
		touch(host, MotionEvent.ACTION_UP, at);
		idle(300);
	}

	/** A long press on view, then a drag (in steps) to the centre of target, then the drop. */
	static void drag(View host, View view, View target) {
		float[] from = centre(host, view);
		float[] to = centre(host, target);
		touch(host, MotionEvent.ACTION_DOWN, from);
		idle(700);
		for (int step = 1; step <= 10; step++) {
			touch(host, MotionEvent.ACTION_MOVE, new float[]{from[0] + (to[0] - from[0]) * step / 10,
					from[1] + (to[1] - from[1]) * step / 10});
			idle(50);
		}
		touch(host, MotionEvent.ACTION_UP, to);
		idle(500);
	}

	// ------------------------------------------------------------------ jobs

	/**
	 * Job 28: the Boards screen from the drawer lists favourites, visual boards and teams; dragging
	 * a favourite above another and a team above another saves both orders.
	 */
	@Test
	public void browseBoardsAndReorderFavouritesAndTeams() {
		Store store = Host.backEnd().store();
		int userId = store.addUser("boards.list@example.com", "secret", "Ann", "Lee");
		int rockets = store.addTeam(userId, "Rockets");
		int comets = store.addTeam(userId, "Comets");
		int launch = store.addWorkStream(rockets, "Launch");
		int ideas = store.addVisualBoard(userId, "Ideas", "Now", "Later");
		store.addFavouriteBoard(userId, "workstream_" + launch);
		store.addFavouriteBoard(userId, "board_" + ideas);
		Activity boards = openFromDrawer(Host.logIn("boards.list@example.com", "secret"), 3);
		final RecyclerView list = boards.findViewById(R.id.recycler_view);
		Host.waitUntil(() -> row(list, "Favorites") != null);

		tap(list, row(list, "Favorites"));
		Host.waitUntil(() -> row(list, "Ideas") != null);
		drag(list, row(list, "Ideas"), row(list, "Launch"));
		Host.waitUntil(() -> store.boards().favourites(userId).get(0).startsWith("board_"));
		assertEquals(Arrays.asList("board_" + ideas, "workstream_" + launch), store.boards().favourites(userId));

		tap(list, row(list, "Favorites"));
		tap(list, row(list, "Teams"));
		Host.waitUntil(() -> row(list, "Comets") != null);
		drag(list, row(list, "Comets"), row(list, "Rockets"));
		Host.waitUntil(() -> !store.user(userId).teamOrder.isEmpty());
		assertEquals(Arrays.asList(comets, rockets), store.user(userId).teamOrder);
	}
}
