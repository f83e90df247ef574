package com.brilalor.android.app.teamwork;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBSuperActivity;
import com.zenry.android.app.R;

/**
 * Board view of one workstream: hosts BoardViewFragment for the workstream id in the
 * type_work_stream extra, titled with work_stream_name. The menu button opens the board's
 * filter popup.
 */
public class BoardViewActivity extends WBSuperActivity {

    private BoardViewFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_board_view);

        String workStreamId = getIntent().getStringExtra("type_work_stream");
        // Callers that do not say whether the workstream is personal leave it false.
        boolean isPersonal = getIntent().getBooleanExtra("launch_work_stream_ai_is_personal", false);
        if (savedInstanceState != null) {
            mFragment = (BoardViewFragment) getSupportFragmentManager().findFragmentByTag(BoardViewFragment.class.getSimpleName());
        }
        if (mFragment == null) {
            mFragment = BoardViewFragment.newInstance(workStreamId, isPersonal);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.root_layout_frag, mFragment, BoardViewFragment.class.getSimpleName());
            transaction.commit();
        }

        setUpToolbar(getIntent().getStringExtra("work_stream_name"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_objective, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_my_objective:
                mFragment.displayPopMenu();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setUpToolbar(String workStreamName) {
        enableToolBar();
        setToolbarTitleText(workStreamName);
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }
}
