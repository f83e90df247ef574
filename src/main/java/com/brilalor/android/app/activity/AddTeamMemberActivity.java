/*
 * Collects email addresses for a new team and submits them with team details taken from the
 * launching Intent. The user types into one bottom field, and the add button moves that text into
 * a new field appended to the member container and then clears the bottom field. onDoneClick
 * gathers the container's fields plus the bottom field, checks them for duplicates and email
 * format, then shows a progress dialog and runs an AddTeamTask. The task reports back through the
 * handler, whose failure case builds its text from whatever list setErrorMessages last stored.
 * Touches and clicks outside edit fields hide the soft keyboard.
 */
package com.brilalor.android.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.aware.ErrorMessageAware;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.task.AddTeamTask;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.List;

public class AddTeamMemberActivity extends WBSuperActivity implements ErrorMessageAware {

    private ScrollView scrollView;
    /**
     * Set through setErrorMessages and read by the handler's 751 case, where a null or empty list
     * falls back to a generic server error text.
     */
    List<String> errorMessages;
    /**
     * The pending input at the bottom of the form. It is not a child of emailContainerLayout, so
     * onDoneClick reads it separately from the container's fields.
     */
    EditText emailEditText;
    /**
     * Holds the EditText fields added by the add button. onDoneClick casts every child to
     * EditText, so any other view type added here would throw a ClassCastException.
     */
    ViewGroup emailContainerLayout;
    private ImageButton addMemberImageButton;
    /**
     * Created in onDoneClick just before the task runs, and dismissed by the handler on any
     * message.
     */
    ProgressDialog progressDialog;
    private String selectedTeamName;
    private int selectedFunctionId;
    LayoutInflater inflater;
    /**
     * Starts as "1", but onCreate overwrites it with the intent extra, which is null when that
     * extra is absent.
     */
    private String mDefaultBoardType = "1";
    /**
     * These lists come from the Intent and are passed unchanged to AddTeamTask.
     */
    private ArrayList<String> wsIdList;
    private ArrayList<String> wsNameList;
    private ArrayList<String> mWorkStreamBoardTypeList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_add_team_member);

        // Setup toolbar
        setUpToolbar();

        scrollView = (ScrollView) this.findViewById(R.id.scroll_view_container);
        scrollView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                WBUtils.hideSoftKeyboard(AddTeamMemberActivity.this);
            }
        });

        ViewGroup container = (ViewGroup) findViewById(R.id.container);
        container.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the event unconsumed, so normal touch handling continues.
                // Keyboard hiding is skipped only when the touched view is itself an EditText.
                if (!(view instanceof EditText)) {
                    WBUtils.hideSoftKeyboard(AddTeamMemberActivity.this);
                }

                return false;
            }
        });

        Intent intent = getIntent();

        selectedTeamName = intent.getStringExtra("team_name");
        // A missing function id defaults to 0.
        selectedFunctionId = intent.getIntExtra("team_function_id", 0);
        wsIdList = intent.getStringArrayListExtra("team_work_stream_id_array");
        wsNameList = intent.getStringArrayListExtra("team_work_stream_name_array");
        mDefaultBoardType = intent.getStringExtra("team_work_stream_default_board_type");
        mWorkStreamBoardTypeList = intent.getStringArrayListExtra("team_work_stream_board_type_array");

        inflater = LayoutInflater.from(this);
        emailEditText = (EditText) findViewById(R.id.edit_text_last_email);
        emailContainerLayout = (ViewGroup) findViewById(R.id.member_email_container);
        addMemberImageButton = (ImageButton) findViewById(R.id.button_add_member);
        addMemberImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inflates the row template without attaching it, takes its first child and copies
                // the pending text into it. It then detaches the child from the template, because
                // addView throws IllegalStateException for a view that still has a parent.
                ViewGroup emailViewGroup = (ViewGroup) inflater.inflate(R.layout.layout_add_team_member, emailContainerLayout, false);
                EditText emailEditText = (EditText) emailViewGroup.getChildAt(0);
                emailEditText.setText(AddTeamMemberActivity.this.emailEditText.getText().toString());
                emailViewGroup.removeAllViews();
                emailContainerLayout.addView(emailEditText);

                // Clears the pending field so the moved address is not collected a second time by
                // onDoneClick.
                AddTeamMemberActivity.this.emailEditText.setText("");
            }
        });
    }

    private void setUpToolbar(){
        enableToolBar();
        setToolbarTitleText(getString(R.string.title_team_member_add));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Receives touches that no view consumed, and returns false so the event is not treated as
     * handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WBUtils.hideSoftKeyboard(this);
        return false;
    }

    /**
     * Receives AddTeamTask's outcome. The two getters expose this screen and its progress dialog
     * to the handler base class.
     */
    private BrilaLorHandler handler = new BrilaLorHandler() {

        @Override
        public Activity getCurrentActivity() {
            return AddTeamMemberActivity.this;
        }

        @Override
        public ProgressDialog getProgressDialog() {
            return progressDialog;
        }

        @Override
        public void handleMessage(Message msg) {
            // Dismisses the wait dialog first, whatever the message turns out to be.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            switch (msg.what) {
                case 751:
                    // Joins the messages, each followed by a newline, so ["a","b"] becomes
                    // "a\nb\n".
                    String serverErrorMessage = "";
                    if (errorMessages == null || errorMessages.size() == 0) {
                        serverErrorMessage = getString(R.string.text_message_server_error);
                    } else {
                        for (String message : errorMessages) {
                            serverErrorMessage += message + "\n";
                        }
                    }
                    // Create Team Fail
                    new WBDialog(AddTeamMemberActivity.this).setTitle(R.string.app_name)
                        .setMessage(serverErrorMessage)
                        .setOnOkClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();
                    break;
                case 750:
                    // Sets result code 207 with an empty Intent before the dialog appears, so the
                    // caller receives it when the OK handler calls onBackPressed.
                    Intent intent = new Intent();
                    AddTeamMemberActivity.this.setResult(207,
                            intent);

                    WBDialog dialog = new WBDialog(AddTeamMemberActivity.this);
                    dialog.setTitle(R.string.app_name).setMessage(R.string.text_message_create_team_success)
                        .setOnOkClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                onBackPressed();
                            }
                        }).show();
                    break;
            }
        }
    };

    public void onDoneClick (View view) {
        WBUtils.hideSoftKeyboard(AddTeamMemberActivity.this);
        int size = emailContainerLayout.getChildCount();
        boolean isDuplicated = false;
        boolean isInvalidEmail = false;

        List<String> teamEmails = new ArrayList<>();
        for (int i = 0; i < size; i ++) {
            EditText emailEditText = (EditText) emailContainerLayout.getChildAt(i);
            if (!WBUtils.isEmpty(emailEditText)) {
                if (teamEmails.contains(emailEditText.getText().toString())) {
                    isDuplicated = true;
                }

                teamEmails.add(emailEditText.getText().toString());
            }
        }

        // The bottom field is checked last, so a pending address that repeats a container entry is
        // also caught.
        if (!WBUtils.isEmpty(emailEditText)) {
            if (teamEmails.contains(emailEditText.getText().toString())) {
                isDuplicated = true;
            }

            teamEmails.add(emailEditText.getText().toString());
        }

        for (String email : teamEmails) {
            if (!WBUtils.isStringContainEmail(email)) {
                isInvalidEmail = true;
            }
        }

        // A value of 0 means no error. When both problems occur, the duplicate message takes
        // priority over the invalid-format message.
        int messageId = 0;
        if (isDuplicated) {
            messageId = R.string.text_message_team_email_duplicate;
        } else if (isInvalidEmail) {
            messageId = R.string.text_message_team_email_invalid;
        }

        if (messageId == 0) {
            // All valid, create team
            progressDialog = ProgressDialog.show(this, "", getString(R.string.text_wait));

            AddTeamTask task = new AddTeamTask(this, handler);
            task.setSelectedTeamName(selectedTeamName);
            task.setSelectedFunctionId(selectedFunctionId);
            task.setDefaultBoardType(mDefaultBoardType);
            task.setWsBoardTypeList(mWorkStreamBoardTypeList);
            task.setWsIdList(wsIdList);
            task.setWsNameList(wsNameList);
            task.setTeamEmails(teamEmails);
            task.execute();
        } else {
            // Error
            new WBDialog(this).setTitle(R.string.app_name).setMessage(messageId)
                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
        }
    }

    @Override
    public void setErrorMessages(List<String> errorMessages) {
        // Stores the list reference as given, for the next failure message.
        this.errorMessages = errorMessages;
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
}
