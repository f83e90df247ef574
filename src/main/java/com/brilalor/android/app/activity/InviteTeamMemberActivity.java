/*
 * Collects one or more e-mail addresses and sends them as team invitations. Each address is typed
 * into the last field; the add button moves that text into a new EditText appended to the
 * container, so the container holds only EditTexts and the last field is always empty after an
 * add. onDoneClick gathers the container fields plus the last field, checks them, logs an
 * analytics event and runs InviteTeamTask with the handler field. The handler shows success or an
 * error list built from errorMessages, which must be set through setErrorMessages before a failure
 * code is handled.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.aware.ErrorMessageAware;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.model.TeamInfo;
import com.brilalor.android.app.task.InviteTeamTask;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class InviteTeamMemberActivity extends WBSuperActivity implements ErrorMessageAware {

    private static final String TAG = InviteTeamMemberActivity.class.getSimpleName();

    EditText emailEditText;

    ViewGroup emailContainerLayout;

    /**
     * -1 in the intent means no team was given; onCreate then falls back to the application's
     * current team.
     */
    private int teamId;

    private TeamInfo teamInfo;


    private ImageButton addMemberImageButton;

    LayoutInflater inflater;

    /**
     * Supplied through ErrorMessageAware and read only when the failure code 761 is handled.
     */
    List<String> errorMessages;

    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addToContainer(R.layout.activity_invite_team_member);

        setUpToolbar();

        teamId = getIntent().getIntExtra("team_id", -1);
        if(teamId == -1) {
            teamId = BrilaLorApplication.currTeamInfo.getTeamId();
        }
        BrilaLorApplication.sendScreenTracker("Team Invite Members");
        BrilaLorApplication wbApp = (BrilaLorApplication) getApplication();

        // The profile id and email are joined with "" so that null values become the string "null"
        // rather than failing.
        Analytics.with(BrilaLorApplication.getContext()).track("A-Invite-Team-View",
                new Properties().putValue("UserId", wbApp.getProfile().getId() + "")
                        .putValue("email", wbApp.getProfile().getEmail() + "")
                        .putValue("TeamId", teamId + ""));


        //inititlaizing event when screen is touch anywhere it hides the keyboard
        ViewGroup linearLayout = (ViewGroup) findViewById(R.id.container);
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches on an EditText keep the keyboard; both branches return false so the
                // touch is not consumed and still reaches the view.
                if ((view instanceof EditText))
                    return false;

                WBUtils.hideSoftKeyboard(InviteTeamMemberActivity.this);
                return false;
            }
        });

        inflater = LayoutInflater.from(this);
        emailEditText = (EditText) findViewById(R.id.edit_text_last_email);
        emailContainerLayout = (ViewGroup) findViewById(R.id.member_email_container);

        addMemberImageButton = (ImageButton) findViewById(R.id.button_add_member);
        addMemberImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row layout is inflated without attaching, only to obtain its first child,
                // which must be an EditText.
                ViewGroup emailView =  (ViewGroup) inflater.inflate(R.layout.layout_add_team_member, emailContainerLayout, false);

                EditText existingEmailEditText = (EditText) emailView.getChildAt(0);
                existingEmailEditText.setText(emailEditText.getText().toString());
                // The EditText is detached from its inflated parent first, because Android refuses
                // to add a view that already has a parent.
                emailView.removeAllViews();

                emailContainerLayout.addView(existingEmailEditText);

                // Clearing the last field keeps it free for the next address and stops onDoneClick
                // from counting this one twice.
                emailEditText.setText("");
            }
        });


    }

    private void setUpToolbar() {

        enableToolBar();
        setToolbarTitleText(getString(R.string.title_team_member_add));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));


    }



    /**
     * hide the keyboard when touched on the screen
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed after hiding the keyboard.
        WBUtils.hideSoftKeyboard(InviteTeamMemberActivity.this);
        return false;
    }




    /**
     * Invoked as a click handler for the done action; it validates the addresses before any
     * network call.
     */
    public void onDoneClick(View view) {
        WBUtils.hideSoftKeyboard(InviteTeamMemberActivity.this);
        int errorMessageId = 0;
        int emailContainerCount = emailContainerLayout.getChildCount();
        boolean containsEmailDuplicate = false;
        boolean isValidEmail = true;
        // Order is container fields first, then the last field, and this order is sent to the
        // task.
        List<String> emailList = new ArrayList();
        // Each child is cast to EditText, which holds only because the add button adds EditTexts
        // and nothing else to the container.
        for(int i = 0; i < emailContainerCount; i++) {
            EditText editText = (EditText) emailContainerLayout.getChildAt(i);
            if(!WBUtils.isEmpty(editText)) {
                if(emailList.contains(editText.getText().toString())) {
                    containsEmailDuplicate = true;
                }
                emailList.add(editText.getText().toString());
            }
        }
        if(!WBUtils.isEmpty(emailEditText)) {
            if(emailList.contains(emailEditText.getText().toString())) {
                containsEmailDuplicate = true;
            }
            emailList.add(emailEditText.getText().toString());
        }


        // One failing address is enough to mark the whole list invalid.
        for(String email : emailList) {
            if(!WBUtils.isStringContainEmail(email)) {
                isValidEmail = false;
            }
        }
        if (containsEmailDuplicate == true) {
            errorMessageId = R.string.text_message_team_email_duplicate;
        }
        else if(isValidEmail == false) {
            errorMessageId = R.string.text_message_team_email_invalid;
        }
        else if(emailList.size() == 0) {
            errorMessageId = R.string.text_message_team_member_email_select;
        }

        if (errorMessageId != 0) {
                new WBDialog(InviteTeamMemberActivity.this).setTitle(
                        R.string.app_name).setMessage(errorMessageId)
                        .setOnOkClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                return;
        }

        BrilaLorApplication wbApp = (BrilaLorApplication) getApplication();

        // The list becomes a JSON array only to be logged as a single analytics property string.
        JSONArray array = new JSONArray(emailList);

        Analytics.with(BrilaLorApplication.getContext()).track("A-Invite-Team",
                new Properties().putValue("UserId", wbApp.getProfile().getId() + "")
                        .putValue("email", wbApp.getProfile().getEmail() + "")
                        .putValue("TeamId", teamId + "")
                        .putValue("InviteTeamMemberEmail", String.valueOf(array)));


        // The dialog is stored so the handler can dismiss it when the task reports back.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.text_wait));
        InviteTeamTask inviteTeamTask = new InviteTeamTask(this, handler);
        inviteTeamTask.setTeamId(teamId);
        inviteTeamTask.setTeamEmails(emailList);
        inviteTeamTask.execute();

    }

    private Handler handler = new BrilaLorHandler() {
        @Override
        public Activity getCurrentActivity() {
            return InviteTeamMemberActivity.this;
        }

        @Override
        public ProgressDialog getProgressDialog() {
            return progressDialog;
        }

        @Override
        public void handleMessage(Message msg) {
            // Dismissed before the switch so it closes for every code; codes other than 760 and
            // 761 do nothing else here.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (msg.what) {

                // invitation sent
                case 760:
                    // RESULT_OK is set before the dialog so the caller sees it even if the
                    // activity finishes in some other way.
                    setResult(Activity.RESULT_OK);

                    new WBDialog(InviteTeamMemberActivity.this).setTitle(
                            R.string.app_name).setMessage(R.string.text_message_invite_team_success)
                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The activity closes only after the user confirms the success
                                    // dialog.
                                    InviteTeamMemberActivity.this.finish();
                                }
                            }).show();
                    break;
                // invitation failed
                case 761:
                    String errorMessage = "";
                    // An empty error list falls back to the generic server error text; otherwise
                    // each message is put on its own line, e.g. two errors give "e1\ne2\n".
                    if(errorMessages.size() == 0) {
                        errorMessage = getString(R.string.text_message_server_error);
                    }
                    else {
                        for(String error : errorMessages) {
                            errorMessage += error + "\n";
                        }
                    }
                    new WBDialog(InviteTeamMemberActivity.this).setTitle(
                            R.string.app_name).setMessage(errorMessage)
                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setErrorMessages(List<String> errorMessages) {
        this.errorMessages = errorMessages;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_brilalor_logo, menu);

        // Returning true makes the inflated logo menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }
}
