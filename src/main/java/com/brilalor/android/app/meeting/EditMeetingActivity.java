/*
 * Shows the meetings toolbar over the edit-meeting layout. Unlike the compare screen, it enables
 * the toolbar back button. It has no views or data wired yet, because initViews is empty and
 * onCreate only sets up the container and toolbar.
 */
package com.brilalor.android.app.meeting;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.torvozo.corelibrary.view.SuperActivity;
import com.brilalor.android.app.BrilaLorApplication;
import com.zenry.android.app.R;

public class EditMeetingActivity extends SuperActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout goes into the base activity's container before the toolbar is set up.
		addToContainer(R.layout.activity_edit_meeting);
		setUpToolbar();
		initViews();
	}

	private void setUpToolbar() {
		enableToolBar();
		setToolbarTitleText("Meetings");
		setToolbarColor(ContextCompat.getColor(
				BrilaLorApplication.getContext(), R.color.header_background));
		setToolbarTitleTextColor(Color.parseColor("#ffffff"));
		setBackEnabled(true);
	}

	private void initViews() {

	}

}
