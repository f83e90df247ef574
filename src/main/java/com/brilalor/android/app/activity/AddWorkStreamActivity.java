/*
 * Lets the user create a work stream for a team with a name, a goal and a board type, and submits
 * it through the work-stream controller. The team id and name come from the launching Intent, and
 * the radio group keeps mBoardType at "1" or "2". onSaveClick rejects a blank name or one already
 * used in the current team, then fills the controller's params and composite key and sends the
 * request with a callback from getUICallbackStub. The callback shows a progress dialog when the
 * operation starts. When the add completes, a success dialog sets RESULT_OK, opens
 * BoardViewActivity for board type "2", and finishes the screen.
 */
package com.brilalor.android.app.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.AddWorkStreamIdAware;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.model.TeamInfo;
import com.brilalor.android.app.model.TeamWorkStream;
import com.brilalor.android.app.objectives.WorkStreamController;
import com.brilalor.android.app.teamwork.BoardViewActivity;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.HashMap;

public class AddWorkStreamActivity extends WBSuperActivity implements AddWorkStreamIdAware {
    /**
     * These are the Intent extra keys read in onCreate.
     */
    public static final String KEY_TEAM_ID = "team_id";
    public static final String KEY_TEAM_NAME = "team_name";

    /**
     * Defaults to 0 when the extra is missing, and is sent as the teamId param in decimal text.
     */
    private int mTeamId;
    private String mTeamName = "";

    private TextView teamNameTextView;
    EditText workStreamNameEditText;
    private EditText workStreamGoalEditText;
    /**
     * Created in operationStarted and dismissed by the completion and failure callbacks.
     */
    ProgressDialog mProgressDialog;
    /**
     * Fetched from WBDataFactory on each save, and later read for the new work stream's id in the
     * success dialog.
     */
    WorkStreamController mWorkStreamController;
    private ProgressDialog progressDialog;
    private int workStreamId;
    /**
     * Holds only "1" (the progress board, which is the default) or "2" (the custom board), as set
     * by the radio group. It is sent as board_type.
     */
    String mBoardType = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_add_workstream);

        // Setup toolbar
        setUpToolbar();
        BrilaLorApplication.sendScreenTracker("Team Workstream Add");

        // retrieve team information
        if (getIntent() != null) {
            mTeamName = getIntent().getStringExtra(KEY_TEAM_NAME);
            mTeamId = getIntent().getIntExtra(KEY_TEAM_ID, 0);
        }

        teamNameTextView = (TextView) findViewById(R.id.text_view_team_name);
        teamNameTextView.setText(mTeamName);
        workStreamNameEditText = (EditText) findViewById(R.id.edit_text_workstream_name);
        workStreamGoalEditText = (EditText) findViewById(R.id.edit_text_workstream_goal);

        // For boardType radio selection
        RadioGroup boardTypeRadioGroup = (RadioGroup) findViewById(R.id.boardTypeRadioGroup);
        boardTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any other checked id leaves mBoardType unchanged.
                if (checkedId == R.id.custom_board) {
                    mBoardType = "2";
                } else if (checkedId == R.id.progress_board) {
                    mBoardType = "1";
                }
            }
        });
    }

    private void setUpToolbar(){
        enableToolBar();
        setToolbarTitleText(getString(R.string.title_team_add_workstream));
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
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in order, so a blank name is reported before any duplicate search. Either failure
     * shows a dialog and returns without a request.
     */
    public void onSaveClick(View view) {
        if (WBUtils.isEmpty(workStreamNameEditText)) {
            new WBDialog(this)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.text_message_workstream_name_blank)
                    .setOnOkClickListener(
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }
                    )
                    .show();
            return;
        } else if (isWSNameDuplicate()) {
            new WBDialog(this)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.text_message_workstream_name_duplicate)
                    .setOnOkClickListener(
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }
                    )
                    .show();
            return;
        }

        mWorkStreamController = (WorkStreamController)
                WBDataFactory.getController(WBDataFactory.EntryType.WORKSTREAM);
        CompositeKey key = new CompositeKey("workstream", "add_workstream");
        // For example, name "Sales", an empty goal, team 12 and a progress board produce
        // {wsName=Sales, obj=, teamId=12, board_type=1}.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("wsName", workStreamNameEditText.getText().toString());
        params.put("obj", workStreamGoalEditText.getText().toString());
        params.put("teamId", mTeamId + "");
        params.put("board_type", mBoardType);

        // Params, key and callback must all be set on the controller before makeRequest starts the
        // call.
        mWorkStreamController.setParams(params);
        mWorkStreamController.setCompositeKey(key);
        UICallback_Stub callback = getUICallbackStub();
        mWorkStreamController.setUICallBack(callback);
        mWorkStreamController.makeRequest(true);
    }

    /**
     * Compares names ignoring case against the team held in BrilaLorApplication.currTeamInfo, so
     * "Sales" matches "sales". With no team info, no name counts as a duplicate.
     */
    private boolean isWSNameDuplicate() {
        String wsName = workStreamNameEditText.getText().toString();
        TeamInfo teamInfo = BrilaLorApplication.currTeamInfo;

        if (null != teamInfo) {
            for (int i = 0; i < teamInfo.getWorkStreams().size(); i ++) {
                TeamWorkStream teamWorkStream = teamInfo.getWorkStreams().get(i);
                if (wsName.equalsIgnoreCase(teamWorkStream.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Builds a fresh callback per request. Completion and failure both dismiss the dialog that
     * operationStarted opened.
     */
    private UICallback_Stub getUICallbackStub() {
        return new UICallback_Stub() {
            public void operationStarted() {

                // Set mProgressDialog to display for getting data from server
                mProgressDialog = ProgressDialog.show(AddWorkStreamActivity.this, "", getString(R.string.text_wait));
            }

            public void operationCompleted(Object obj) {

                // Casts the result to CompositeKey. Only the add_workstream filter leads to the
                // success dialog, but the progress dialog is dismissed in every case.
                if ("add_workstream".equals(((CompositeKey)obj).getFilter())) {
                    showConfirmationDialog();
                }
                mProgressDialog.dismiss();
            }

            // An unauthorized response logs the user out instead of showing any dialog.
            public void operationUnauthorized() {
                logoutUser();
            }

            public void operationFailed(OperationError errCode, Object errorObj) {
                // Posts the failure dialog through runOnUiThread, so it appears on the main thread
                // whichever thread calls back.
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        new WBDialog(AddWorkStreamActivity.this)
                                .setTitle(R.string.app_name)
                                .setMessage(R.string.text_message_workstream_create_failed)
                                .setOnOkClickListener(
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        }
                                )
                                .show();
                    }
                });

                mProgressDialog.dismiss();
            }
        };
    }

    /**
     * Sets RESULT_OK before the dialog is shown, so the caller sees success once finish runs from
     * the OK handler.
     */
    final void showConfirmationDialog() {
        runOnUiThread(new Runnable()
        {
            
            public void run()
            {
                setResult(RESULT_OK);
                new WBDialog(AddWorkStreamActivity.this)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.text_message_create_ws_success)
                        .setOnOkClickListener(
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // mBoardType only ever holds the string literals assigned
                                        // in this class, so this reference comparison is true
                                        // exactly when the custom board was chosen. The board view
                                        // receives the controller's new id and the typed name, and
                                        // the screen finishes either way.
                                        if (mBoardType == "2") {
                                            Intent intent = new Intent(AddWorkStreamActivity.this, BoardViewActivity.class);
                                            intent.putExtra("type_work_stream", mWorkStreamController.getWorkstreamId());
                                            intent.putExtra("work_stream_name", workStreamNameEditText.getText().toString());
                                            startActivity(intent);
                                        }
                                        dialogInterface.dismiss();
                                        finish();
                                    }
                                }
                        )
                        .show();
            }
        });
    }

    @Override
    public void setWorkStreamId(int mWsId) {
        this.workStreamId = mWsId;
    }
}
