/*
 * Lets the user rename a team. onCreate fills the name box from the team_name and team_id extras.
 * onSaveClick validates the new name and then runs UpdateTeamNameTask behind a progress dialog.
 * EditTeamHandler dismisses that dialog, reports success or failure, and sets RESULT_OK on
 * success. On back, result 204 is set when a nonzero member id was recorded through
 * setDeletedMemberId.
 */
package com.brilalor.android.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.adapter.EditTeamAdapter;
import com.brilalor.android.app.aware.DeleteMemberIdAware;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.task.UpdateTeamNameTask;
import com.brilalor.android.app.teamwork.TeamWorkController;
import com.brilalor.android.app.teamwork.TeamWorkListModel;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.List;

public class EditTeamActivity extends WBSuperActivity implements DeleteMemberIdAware {

    public static final String KEY_TEAM_NAME = "team_name";
    public static final String KEY_TEAM_ID = "team_id";

    private EditText teamNameEditText;
    private ListView listView;

    private EditTeamAdapter adapter;

    private String mTeamName;
    private int mTeamId;
    private TeamWorkController mTeamWorkController;
    private int deletedMemberId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addToContainer(R.layout.activity_edit_team);

        setUpToolbar();

        BrilaLorApplication.sendScreenTracker("Team Edit");

        ViewGroup divContainer = (ViewGroup) findViewById(R.id.container);
        // Touches on the container outside an EditText hide the keyboard.
        divContainer.setOnTouchListener(new TouchHideKeyboardListener(this));
        if (getIntent() != null) {
            mTeamName = getIntent().getStringExtra(KEY_TEAM_NAME);
            // A missing team_id extra leaves mTeamId at 0, which is then sent with the rename
            // request.
            mTeamId = getIntent().getIntExtra(KEY_TEAM_ID, 0);
        }

        teamNameEditText = (EditText) findViewById(R.id.edit_text_team_name);
        // The original name stays in mTeamName so onSaveClick can reject an unchanged name.
        teamNameEditText.setText(mTeamName);

    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText(getString(R.string.title_team_edit));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_brilalor_logo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, including the inflated logo menu, is passed to the superclass for handling.
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }


    /**
     * Created along with the activity. EditTeamHandler reads progressDialog directly, which is why
     * that field is package-private.
     */
    private Handler handler = new EditTeamHandler(this);
    /**
     * Shown while UpdateTeamNameTask runs. EditTeamHandler dismisses it at the start of every
     * message it handles.
     */
    ProgressDialog progressDialog;

    /**
     * The checks run in order, and the first failure picks the message: blank, then at most 2
     * characters, then equal to the current name, then a case-insensitive clash with an existing
     * team. For example, "ab" fails as too short, and "Sales" fails as a duplicate when a team
     * named "sales" exists. A name that passes all four checks is sent only when the device is
     * online.
     */
    public void onSaveClick(View v) {
        WBUtils.hideSoftKeyboard(this);
        int errorCode = 0;
        if (WBUtils.isEmpty(teamNameEditText)) {
            errorCode = R.string.text_message_team_name_blank;
        } else if (teamNameEditText.getText().toString().length() <= 2) {
            errorCode = R.string.text_message_team_name_short;
        } else if (teamNameEditText.getText().toString().equals(mTeamName)) {
            errorCode = R.string.text_message_team_name_match;
        } else if (isTeamDuplicate()) {
            errorCode = R.string.text_message_team_name_duplicate;
        }
        if (errorCode != 0) {
            WBDialog dialog = new WBDialog(this).setTitle(R.string.app_name).setMessage(errorCode).setOnOkClickListener(new OkDialogListener(this));
            dialog.show();
        } else {
            if (WBUtils.isInternetConnected()) {
                progressDialog = ProgressDialog.show(this, "", getString(R.string.text_wait));
                new UpdateTeamNameTask(this, handler, mTeamId, teamNameEditText.getText().toString()).execute();
            } else {
                // Offline is reported through the handler with code 202, which falls to
                // BrilaLorHandler's default handling.
                handler.sendEmptyMessage(202);
            }
        }
    }

    /**
     * Fetches the TeamWorkController once, on first use, and compares the typed name with each
     * entry's name, ignoring case. A null list counts as no duplicate. Each entry is cast to
     * TeamWorkListModel, so the list must hold only that type.
     */
    private boolean isTeamDuplicate() {
        if (mTeamWorkController == null) {
            mTeamWorkController = (TeamWorkController) WBDataFactory.getController(WBDataFactory.EntryType.TEAM_WORK);
        }
        List<WBBaseEntry> teamWorkEntries = mTeamWorkController.getTeamsWorkStreamList();
        if (teamWorkEntries != null) {
            String teamName = teamNameEditText.getText().toString();
            for (int i = 0; i < teamWorkEntries.size(); i++) {
                if (teamName.equalsIgnoreCase(((TeamWorkListModel) teamWorkEntries.get(i)).getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // An id of 0 means no member was removed. When a rename also succeeded, this 204 replaces
        // the RESULT_OK set by the handler, because the last setResult wins.
        if (deletedMemberId != 0) {
            setResult(204, new Intent());
        }
        super.onBackPressed();
    }

    @Override
    public void setDeletedMemberId(int memberId) {
        deletedMemberId = memberId;
    }
}
