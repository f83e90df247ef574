/*
 * Hosts the search fragment declared in its layout, styles the toolbar, and receives row clicks
 * from that fragment. Each click is routed by row type to a goal, team or user screen, passing the
 * clicked id and the inherited mIndex as "from_index".
 */
package com.brilalor.android.app.objectives;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBBaseEntry.RowType;
import com.brilalor.android.app.common.WBSuperActivity;
import com.zenry.android.app.R;

public class SearchObjectiveActivity extends WBSuperActivity implements SearchObjectiveFragment.ClickListener {

	private SearchObjectiveFragment searchFragment = null;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addToContainer(R.layout.activity_search_objective);
		// The fragment comes from the layout inflated just above, so the lookup must follow
		// addToContainer; registering this activity is what lets row clicks reach onclick.
		searchFragment = (SearchObjectiveFragment) getSupportFragmentManager().
				findFragmentById(R.id.searchFragment);
        searchFragment.setItemClickListener(this);
        setUpToolbar();
	}

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText("Objectives");
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(),
				R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    @Override
	public void onclick(GenericViewHolder viewholder, WBBaseEntry entry,
			int position, View view) {
		if(entry != null) {
			SearchObjModel model = (SearchObjModel) entry;
			if(model != null) {
				if(model.getRowType() == WBBaseEntry.RowType.SEARCH_GOAL.ordinal()){
					Intent intent = new Intent(SearchObjectiveActivity.this, ObjectiveDetailsActivity.class);
					// A goal row opens its details using the id as a string.
					intent.putExtra("objective_id", model.getObjectId());
                    intent.putExtra("from_index", mIndex);
					startActivity(intent);
				} else if(model.getRowType() == RowType.SEARCH_TEAM.ordinal()){
					Intent intent = new Intent(SearchObjectiveActivity.this, ViewTeamObjectivesActivity.class);
                    intent.putExtra("from_index", mIndex);
					// Team ids are parsed to int; a non-numeric id throws NumberFormatException
					// here.
					intent.putExtra("team_id", Integer.parseInt(model.getObjectId()));
					startActivity(intent);
				} else if(model.getRowType() == RowType.SEARCH_USER.ordinal()) {
					Intent intent = new Intent(this, ObjectivesActivity.class);
                    intent.putExtra("from_index", mIndex);
					// A user row passes the id as a string, unlike the team row.
					intent.putExtra("user_id", model.getObjectId());
					startActivity(intent);
				}
			}
		}
	}
}
