package com.brilalor.android.app;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenry.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TodayTest {

	/** Job 11: a Today row's "Done" option marks the item done in the back end and on the row. */
	@Test
	public void changeActionItemState() {
		Store store = Host.backEnd().store();
		int userId = store.addUser("today.state@example.com", "secret", "Ann", "Lee");
		int itemId = store.addActionItem(userId, store.user(userId).personalWsId, "Write the report",
				System.currentTimeMillis() / 1000L, 1, 3);
		Activity today = Host.logIn("today.state@example.com", "secret");
		final RecyclerView list = today.findViewById(R.id.recyclerView);
		Host.waitUntil(() -> Host.texts(list).contains("Write the report"));
		System.out.println("TEXTS:\n" + Host.texts(today.getWindow().getDecorView()));
		View row = list.getChildAt(0);
		row.findViewById(R.id.done).performClick();
		Host.waitUntil(() -> store.actionItem(itemId).state == 0);
		assertEquals(0, store.actionItem(itemId).state);
	}
}
