/*
 * Hosts ViewTeamObjectiveFragment under a white-titled "Objectives" toolbar and passes it the team
 * id read from the launching intent.
 */
package com.brilalor.android.app.objectives;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBSuperActivity;
import com.zenry.android.app.R;

public class ViewTeamObjectivesActivity extends WBSuperActivity {

	/**
	 * This key is used both for the intent extra and for the fragment's arguments.
	 */
	public static final String KEY_TEAM_ID = "team_id";
	private String mTeamId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fetchIntentContent();
		addToContainer(R.layout.activity_view_team_objectives);
		setUpToolbar();
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores the existing one, so no duplicate is stacked.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			ViewTeamObjectiveFragment viewTeamObjectivesFrag = ViewTeamObjectiveFragment.newInstance(mTeamId);
			fragmentTransaction.add(R.id.root_layout_frag, viewTeamObjectivesFrag, "ViewTeamObjectiveFragment");
			fragmentTransaction.commit();
		}
	}

	private void setUpToolbar() {
		enableToolBar();
		setToolbarTitleText("Objectives");
		setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
		setToolbarTitleTextColor(Color.parseColor("#ffffff"));
	}

	private void fetchIntentContent() {
		if(getIntent() != null) {
			// The id is read as an int extra with default 0 and turned into a string, so a missing
			// extra, or one stored as a String, yields "0".
			mTeamId = String.valueOf(getIntent().getIntExtra(KEY_TEAM_ID,0));
		}
	}
}
