/*
 * Lets the user pick one of the current team's workstreams from a spinner, edit its name and goal,
 * and save the change through UpdateWorkStreamTask. onCreate builds the spinner over the
 * workstream list in BrilaLorApplication.currTeamInfo. WorkStreamSelectedListener copies the
 * picked workstream into the two text fields and records its id in selectedWorkStreamId.
 * onSaveClick reads that shared state: it rejects a blank or duplicate name with a dialog, and
 * otherwise shows a wait dialog and starts the task with the handler field.
 * UpdateWorkStreamHandler closes that wait dialog, reports success or failure, and on success
 * leaves the screen once the user confirms.
 */
package com.brilalor.android.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.adapter.WorkStreamSpinnerAdapter;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.model.TeamInfo;
import com.brilalor.android.app.model.TeamWorkStream;
import com.brilalor.android.app.task.UpdateWorkStreamTask;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

public class EditWorkStreamActivity extends WBSuperActivity {
    /**
     * Team snapshot taken from the application at creation. The spinner adapter, the selection
     * listener and the duplicate check all use the same workstream list from it.
     */
    TeamInfo teamInfo;
    WorkStreamSpinnerAdapter spinnerAdapter;
    private Spinner workStreamSpinner;
    EditText workStreamNameEditText;
    EditText workStreamGoalEditText;
    private String mTeamId;
    /**
     * Id of the workstream whose values are in the fields, written by WorkStreamSelectedListener.
     * It keeps its default of 0 until a selection arrives, and both the duplicate check and the
     * update request use it.
     */
    int selectedWorkStreamId;
    /**
     * Wait dialog shown by onSaveClick and dismissed by UpdateWorkStreamHandler when a result
     * message arrives.
     */
    ProgressDialog progressDialog;


    /**
     * Built at field initialisation with this activity so that task results come back here;
     * onSaveClick passes it to every UpdateWorkStreamTask it creates.
     */
    private Handler handler = new UpdateWorkStreamHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_edit_workstream);
        setUpToolbar();

        BrilaLorApplication.sendScreenTracker("Team Workstream Edit");

        if (getIntent() != null) {
            // Team id sent with the update request; it stays null when the intent carries no "id"
            // extra.
            mTeamId = getIntent().getStringExtra("id");
        }

        teamInfo = BrilaLorApplication.currTeamInfo;
        workStreamNameEditText = (EditText) findViewById(R.id.edit_text_workstream_name);
        workStreamGoalEditText = (EditText) findViewById(R.id.edit_text_workstream_goal);

        workStreamSpinner = (Spinner) findViewById(R.id.spinner_workstream);

        // The adapter gets the same list the selection listener indexes by position, so spinner
        // position i maps to workstream i.
        spinnerAdapter = new WorkStreamSpinnerAdapter(teamInfo.getWorkStreams());
        workStreamSpinner.setAdapter(spinnerAdapter);
        workStreamSpinner.setOnItemSelectedListener(new WorkStreamSelectedListener(this));

    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText(getString(R.string.title_team_edit_workstream));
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
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Save button handler. The checks run in order, blank name first and then duplicate name, and
     * each failing check shows its dialog and returns before any request is sent.
     */
    public void onSaveClick(View v) {

        if (WBUtils.isEmpty(workStreamNameEditText)) {
            new WBDialog(this).setTitle(R.string.app_name)
                    .setMessage(R.string.text_message_workstream_name_blank)
                    .setOnOkClickListener(new BlankNameOkListener(this)).show();
            return;
        }

        if (checkWSDuplicateName()) {
            new WBDialog(this).setTitle(R.string.app_name)
                    .setMessage(R.string.text_message_workstream_name_duplicate)
                    .setOnOkClickListener(new DuplicateNameOkListener(this)).show();
            return;
        }

        progressDialog = ProgressDialog.show(this, "", getString(R.string.text_wait));
        UpdateWorkStreamTask task = new UpdateWorkStreamTask(this, handler);
        task.setTeamId(mTeamId);
        task.setWorkStreamName(workStreamNameEditText.getText().toString());
        task.setObjective(workStreamGoalEditText.getText().toString());
        // The int id is sent as text, so 5 becomes "5".
        task.setWorkStreamId("" + selectedWorkStreamId);
        task.execute();
    }

    /**
     * Returns true when another workstream already has the typed name, ignoring case. Example:
     * with workstreams id 3 "Design" and id 5 "Build" and id 3 selected, typing "build" matches id
     * 5 and returns true. Typing "DESIGN" returns false because id 3 is skipped.
     */
    private boolean checkWSDuplicateName() {
        String wsName = workStreamNameEditText.getText().toString();
        boolean nameExist = false;
        for (int i = 0; i < teamInfo.getWorkStreams().size(); i++) {
            // the workstream being edited may keep its own name
            if (teamInfo.getWorkStreams().get(i).getId() != selectedWorkStreamId
                    && wsName.equalsIgnoreCase(teamInfo.getWorkStreams().get(i).getName())) {
                nameExist = true;
                break;
            }
        }
        return nameExist;
    }

    static class WorkStreamSelectedListener implements AdapterView.OnItemSelectedListener {
        final EditWorkStreamActivity activity;

        WorkStreamSelectedListener(EditWorkStreamActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position indexes teamInfo's workstream list directly, which holds because the
            // adapter was built on that list.
            com.brilalor.android.app.model.TeamWorkStream workStream = (TeamWorkStream) activity.teamInfo.getWorkStreams().get(position);
            activity.spinnerAdapter.setSelected(workStream.getId());
            activity.workStreamNameEditText.setText(workStream.getName());
            activity.workStreamGoalEditText.setText(workStream.getDescription());
            // Once set, onSaveClick and checkWSDuplicateName refer to the workstream whose values
            // were just loaded into the fields.
            activity.selectedWorkStreamId = workStream.getId();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    static class BlankNameOkListener implements DialogInterface.OnClickListener {
        final EditWorkStreamActivity activity;

        BlankNameOkListener(EditWorkStreamActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    static class DuplicateNameOkListener implements DialogInterface.OnClickListener {
        final EditWorkStreamActivity activity;

        DuplicateNameOkListener(EditWorkStreamActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Handles UpdateWorkStreamTask results for the edit screen. Codes it does not handle go to
     * BrilaLorHandler.
     */
    static class UpdateWorkStreamHandler extends BrilaLorHandler {
        final EditWorkStreamActivity activity;

        UpdateWorkStreamHandler(EditWorkStreamActivity activity) {
            this.activity = activity;
        }

        @Override
        public ProgressDialog getProgressDialog() {
            // Gives the base handler the wait dialog that onSaveClick opened.
            return activity.progressDialog;
        }

        @Override
        public Activity getCurrentActivity() {
            return activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs before the switch, so the wait dialog closes for any result code, including
            // those passed to the base handler.
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            switch (msg.what) {
                case 728: // workstream updated
                    // -1 is Activity.RESULT_OK. It is set before the dialog, so it is already in
                    // place when the OK listener calls onBackPressed.
                    activity.setResult(-1);
                    new WBDialog(activity).setTitle(R.string.app_name).setMessage(R.string.text_message_update_ws_success).setOnOkClickListener(new UpdateSuccessOkListener(this)).show();
                    return;
                case 729: // workstream update failed
                    new WBDialog(activity).setTitle(R.string.app_name).setMessage(R.string.text_message_workstream_update_failed).setOnOkClickListener(new UpdateFailedOkListener(this)).show();
                    return;
                default:
                    super.handleMessage(msg);
                    return;
            }
        }
    }

    static class UpdateSuccessOkListener implements DialogInterface.OnClickListener {
        final UpdateWorkStreamHandler handler;

        UpdateSuccessOkListener(UpdateWorkStreamHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Navigation back happens only after the success dialog is acknowledged.
            this.handler.activity.onBackPressed();
        }
    }

    static class UpdateFailedOkListener implements DialogInterface.OnClickListener {
        final UpdateWorkStreamHandler handler;

        UpdateFailedOkListener(UpdateWorkStreamHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
