/*
 * Handles the second registration step. It takes the user data passed from RegisterActivity, lets
 * the user name a team and list member emails, and submits everything with step "finish" through
 * UserRegisterTask; Skip submits the same data without team details. RegisterTeamHandler receives
 * replies on the main thread. On 680 it stores login state in shared preferences and in the
 * application, then starts WorkStreamAndMemberTask with the same handler, and a 520 or 521 from
 * that task opens TodayActivity. The progress dialog shown at submit stays up across both tasks
 * until one of the closing branches dismisses it.
 */
package com.brilalor.android.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.aware.ErrorMessageAware;
import com.brilalor.android.app.aware.LoginAware;
import com.brilalor.android.app.aware.WorkStreamMemberDataAware;
import com.brilalor.android.app.common.Encryptor;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.model.Login;
import com.brilalor.android.app.model.WorkStreamMemberData;
import com.brilalor.android.app.task.UserRegisterTask;
import com.brilalor.android.app.task.WorkStreamAndMemberTask;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RegisterTeamActivity extends WBSuperActivity implements ErrorMessageAware, LoginAware, WorkStreamMemberDataAware {

    private static final String TAG = "RegisterTeamActivity";

    private ImageButton addTeamEmailButton;
    /**
     * Holds one EditText per added member. onAllDoneClick casts every child to EditText, which
     * matches what AddMemberClickListener inserts.
     */
    ViewGroup teamEmailContainer;
    /**
     * Entry field for the next member email; its text moves into teamEmailContainer when the add
     * button is pressed.
     */
    EditText lastEmailEditText;
    List<String> errorMessages;
    ProgressDialog progressDialog;
    LayoutInflater inflater;
    /**
     * Read in the 680 branch for the access token and profile, so it has to be set through
     * setLogin before that message is handled.
     */
    Login login;
    WorkStreamMemberData workStreamMemberData;
    BrilaLorApplication application;
    private TextView skipButtonTextView;
    private EditText teamNameEditText;

    /**
     * User data taken from RegisterActivity's intent extras and resent with every submission from
     * this screen.
     */
    String firstName, lastName, email, password;
    private TextView messageTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addToContainer(R.layout.activity_register_team);
        hideNavigationDrawer();

        // sending the tracker
        BrilaLorApplication.sendScreenTracker("Team Register");

        teamEmailContainer = (ViewGroup)findViewById(R.id.member_email_container);
        addTeamEmailButton = (ImageButton)findViewById(R.id.button_add_member);
        lastEmailEditText = (EditText)findViewById(R.id.edit_text_last_email);
        teamNameEditText = (EditText)findViewById(R.id.edit_text_team_name);
        messageTextView = (TextView) findViewById(R.id.register_message1);
        inflater = LayoutInflater.from(this);
        skipButtonTextView = (TextView)findViewById(R.id.button_skip);

        application = (BrilaLorApplication)getApplication();
        Intent intent = getIntent();
        firstName = intent.getStringExtra("firstname");
        lastName = intent.getStringExtra("lastname");
        email = intent.getStringExtra("email");
        password = intent.getStringExtra("password");

        // The greeting format string receives the first name as its argument.
        String message1= String.format(getString(R.string.test_register_team_message1), firstName);
        messageTextView.setText(message1);
        addTeamEmailButton.setOnClickListener(new AddMemberClickListener(this));
        skipButtonTextView.setOnClickListener(new SkipClickListener(this));
    }

    /**
     * The empty body ignores the back key, so this screen is left only through Done or Skip.
     */
    @Override
    public void onBackPressed() {
    }


    public void onAllDoneClick(View v) {
        int childCount = teamEmailContainer.getChildCount();
        List<String> memberEmails = new ArrayList<String>();
        for (int i=0; i<childCount; i++) {
            EditText currentEditText = (EditText)teamEmailContainer.getChildAt(i);
            if (!WBUtils.isEmpty(currentEditText)) {
                if (!memberEmails.contains(currentEditText.getText().toString())) {
                    memberEmails.add(currentEditText.getText().toString());
                }
            }
        }
        if (!WBUtils.isEmpty(lastEmailEditText)) {
            if (!memberEmails.contains(lastEmailEditText.getText().toString())) {
                memberEmails.add(lastEmailEditText.getText().toString());
            }
        }
        // One invalid address shows a dialog and returns before any request is made; an empty list
        // passes and is sent as is.
        for (String memberEmail :  memberEmails) {
            if (!WBUtils.isStringContainEmail(memberEmail)) {
                new WBDialog(this).setTitle(R.string.app_name)
                        .setMessage(R.string.text_message_team_email_invalid).show();
                return;
            }
        }


        if (WBUtils.isInternetConnected()) {
            progressDialog = ProgressDialog.show(this, "",
                    getString(R.string.text_wait));

            // Uses the same handler as Skip, so both paths share the 680 and 681 handling.
            UserRegisterTask loginUserTask = new UserRegisterTask(RegisterTeamActivity.this, handler);
            loginUserTask.setFirstName(firstName);
            loginUserTask.setLastName(lastName);
            loginUserTask.setEmail(email);
            loginUserTask.setPassword(password);
            loginUserTask.setStep("finish");
            loginUserTask.setTeamName(teamNameEditText.getText().toString());
            loginUserTask.setTeamEmails(memberEmails);
            loginUserTask.execute();
        } else {
            handler.sendEmptyMessage(202);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        WBUtils.hideSoftKeyboard(this);
        return false;
    }

    /**
     * Shared by UserRegisterTask and by the WorkStreamAndMemberTask started on 680, so replies
     * from both tasks arrive here.
     */
    Handler handler = new RegisterTeamHandler(this);

    @Override
    public void setErrorMessages(List<String> errorMessages) {
        this.errorMessages = errorMessages;
    }

    @Override
    public void setLogin(Login login) {
        this.login = login;
    }

    @Override
    public void setWorkStreamMemberData(WorkStreamMemberData workStreamMemberData) {
        this.workStreamMemberData = workStreamMemberData;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Required by LoginAware; this screen keeps no SSO URL.
     */
    @Override
    public void setSSOUrl(String ssoUrl) {
    }

    static class AddMemberClickListener implements android.view.View.OnClickListener {

        final RegisterTeamActivity registerTeamActivity;

        AddMemberClickListener(RegisterTeamActivity registerteamactivity) {
            super();
            registerTeamActivity = registerteamactivity;
        }

        /**
         * Inflates layout_add_member without attaching it, takes its first child as the new field
         * and copies the entry text into it. removeAllViews detaches that field from its inflated
         * parent, because Android throws if a view that already has a parent is added elsewhere.
         * The field is then appended to the container and the entry is cleared, so the entry stays
         * last and empty. An empty entry still adds an empty field, which onAllDoneClick skips.
         */
        public void onClick(View view) {
            ViewGroup viewgroup = (ViewGroup) registerTeamActivity.inflater
                    .inflate(R.layout.layout_add_member, registerTeamActivity.teamEmailContainer, false);
            EditText edittext = (EditText) viewgroup.getChildAt(0);
            edittext.setText(registerTeamActivity.lastEmailEditText.getText().toString());
            viewgroup.removeAllViews();
            registerTeamActivity.teamEmailContainer.addView(edittext);
            registerTeamActivity.lastEmailEditText.setText("");
        }
    }

    static class SkipClickListener implements android.view.View.OnClickListener {

        final RegisterTeamActivity registerTeamActivity;

        SkipClickListener(RegisterTeamActivity registerteamactivity) {
            super();
            registerTeamActivity = registerteamactivity;
        }

        /**
         * Submits the stored user data with step "finish" but with no team name or emails.
         */
        public void onClick(View view) {
            if (WBUtils.isInternetConnected()) {
                registerTeamActivity.progressDialog = ProgressDialog.show(
                        registerTeamActivity, "",
                        registerTeamActivity.getString(R.string.text_wait));
                UserRegisterTask userregistertask = new UserRegisterTask( registerTeamActivity, registerTeamActivity.handler);
                userregistertask.setFirstName(registerTeamActivity.firstName);
                userregistertask.setLastName(registerTeamActivity.lastName);
                userregistertask.setEmail(registerTeamActivity.email);
                userregistertask.setPassword(registerTeamActivity.password);
                userregistertask.setStep("finish");
                userregistertask.execute();
            } else {
                registerTeamActivity.handler.sendEmptyMessage(202);
            }
        }
    }

    /**
     * Only dismisses the dialog it is attached to.
     */
    static class DismissOkListener implements android.content.DialogInterface.OnClickListener {

        DismissOkListener() {
            super();
        }

        public void onClick(DialogInterface dialoginterface, int i) {
            dialoginterface.dismiss();
        }
    }

    /**
     * Runs the sequence after registration. 680 saves login state and starts the workstream fetch,
     * 681 shows errors, 520 and 521 open TodayActivity, and other codes such as 202 go to
     * BrilaLorHandler.
     */
    static class RegisterTeamHandler extends BrilaLorHandler {

        final RegisterTeamActivity registerTeamActivity;

        RegisterTeamHandler(RegisterTeamActivity registerteamactivity)
        {
            super();
            registerTeamActivity = registerteamactivity;

        }

        public Activity getCurrentActivity() {
            return registerTeamActivity;
        }

        public ProgressDialog getProgressDialog() {
            return registerTeamActivity.progressDialog;
        }

        public void handleMessage(Message message) {
            switch (message.what) {
                case 680:

                    // Mode 0 is Context.MODE_PRIVATE. The editor collects the logged-in flag, the
                    // encrypted password and the token, and writes them together at commit.
                    SharedPreferences.Editor editor = registerTeamActivity
                            .getSharedPreferences(
                                    "com.brilalor.android.app.PREFERENCE_BRILALOR",
                                    0).edit();
                    editor.putBoolean("logged_in", true);
                    // If encryption throws, the stack trace is printed and the password key is
                    // left out, but the flag and token are still committed.
                    try {
                        String encryptedPassword = Encryptor
                                .encryptStrAndToBase64(
                                        "ABCDEF",
                                        "abcdef",
                                        registerTeamActivity.password);
                        editor.putString("logged_in_password",
                                encryptedPassword);
                    } catch (UnsupportedEncodingException unsupportedencodingexception) {
                        unsupportedencodingexception.printStackTrace();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    editor.putString("auth_token",
                            registerTeamActivity.login.getAccessToken());
                    editor.commit();
                    // The profile is copied into the application, marked as fetched, written to
                    // the database and used to identify the user, but only when the login carries
                    // one.
                    if (registerTeamActivity.login.getProfile() != null) {
                        registerTeamActivity.application
                                .setProfile(registerTeamActivity.login
                                        .getProfile());
                        registerTeamActivity.application
                                .setProfileFetched(true);
                        BrilaLorApplication.wbDB
                                .createProfile(registerTeamActivity.login
                                        .getProfile());
                        registerTeamActivity.application.identifyUser();
                    }

                    // The progress dialog is not dismissed here; it stays shown while this task
                    // runs and is closed in the 520 or 521 branch.
                    WorkStreamAndMemberTask workstreamandmembertask =
                            new   WorkStreamAndMemberTask(registerTeamActivity, registerTeamActivity.handler);
                    workstreamandmembertask.execute();
                    break;
                case 681:
                    if (registerTeamActivity.progressDialog != null
                            && registerTeamActivity.progressDialog.isShowing()) {
                        registerTeamActivity.progressDialog.dismiss();
                    }
                    // Messages are joined one per line, each followed by a newline. With no stored
                    // messages the generic server error is shown, and the user stays on this
                    // screen to submit again.
                    String errorMessage = "";
                    if (registerTeamActivity.errorMessages == null
                            || registerTeamActivity.errorMessages.size() == 0) {
                        errorMessage = registerTeamActivity
                                .getString(R.string.text_message_server_error);
                    } else {
                        for (Iterator iterator = registerTeamActivity.errorMessages
                                .iterator(); iterator.hasNext();) {
                            String message1 = (String) iterator.next();
                            errorMessage = (new
                                    StringBuilder())
                                    .append(errorMessage)
                                    .append(message1)
                                    .append("\n")
                                    .toString();
                        }

                    }
                    (new WBDialog(registerTeamActivity))
                            .setTitle(R.string.app_name)
                            .setMessage(errorMessage)
                            .setOnOkClickListener(new RegisterErrorOkListener(this)).show();
                    break;
                case 520:
                    if (registerTeamActivity.progressDialog != null
                            && registerTeamActivity.progressDialog
                            .isShowing()) {
                        registerTeamActivity.progressDialog.dismiss();
                    }
                    // Only this branch stores the workstream data in the application; 521 opens
                    // the same screen without it.
                    registerTeamActivity.application
                            .setWorkStreamMemberData(registerTeamActivity.workStreamMemberData);
                    registerTeamActivity.application
                            .setWorkStreamMemberDataFetched(true);
                    // Both closing branches pass from_index 1 to TodayActivity and finish this
                    // screen.
                    Intent i = (new Intent(
                            registerTeamActivity,
                            com.brilalor.android.app.activity.TodayActivity.class))
                            .putExtra("from_index", 1);
                    registerTeamActivity.startActivity(i);
                    registerTeamActivity.finish();
                    break;
                case 521:
                    if (registerTeamActivity.progressDialog != null
                            && registerTeamActivity.progressDialog
                            .isShowing()) {
                        registerTeamActivity.progressDialog.dismiss();
                    }
                    // Reuses the Intent variable declared in the 520 case, since all cases of a
                    // switch share one scope.
                    i = (new Intent(
                            registerTeamActivity,
                            com.brilalor.android.app.activity.TodayActivity.class))
                            .putExtra("from_index", 1);
                    registerTeamActivity.startActivity(i);
                    registerTeamActivity.finish();
                    break;
                default:
                    super.handleMessage(message);
                    break;
            }
        }
    }

    /**
     * OK on the error dialog dismisses it and leaves the screen as it was, so Done or Skip can be
     * tried again.
     */
    static class RegisterErrorOkListener implements android.content.DialogInterface.OnClickListener {

        final RegisterTeamHandler registerTeamHandler;

        RegisterErrorOkListener(RegisterTeamHandler handler)
        {
            super();
            registerTeamHandler = handler;
        }

        public void onClick(DialogInterface dialoginterface, int i) {
            dialoginterface.dismiss();
        }
    }
}
