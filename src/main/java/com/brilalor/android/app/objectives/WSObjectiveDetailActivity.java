/*
 * Screen with a white-titled "WorkStream" toolbar that reads a goal id from the launching intent
 * and exposes it through getGoalID.
 */
package com.brilalor.android.app.objectives;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBSuperActivity;
import com.zenry.android.app.R;

public class WSObjectiveDetailActivity extends WBSuperActivity{

    public String getGoalID() {
        return mGoalID;
    }

    private String mGoalID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetchIntentContent();
        addToContainer(R.layout.activity_wsobjective_detail);
        setUpToolbar();
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText("WorkStream");
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    private void fetchIntentContent() {
        if(getIntent() != null){
            // getStringExtra returns null when "goal_id" is absent, replacing the empty-string
            // default, so getGoalID can return null.
            mGoalID = getIntent().getStringExtra("goal_id");
        }
    }
}
