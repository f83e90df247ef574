package com.brilalor.android.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.aware.ErrorMessageAware;
import com.brilalor.android.app.aware.LoginAware;
import com.brilalor.android.app.aware.WorkStreamMemberDataAware;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.model.Login;
import com.brilalor.android.app.model.WorkStreamMemberData;
import com.brilalor.android.app.task.UserRegisterTask;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.List;

public class RegisterTeamActivity extends WBSuperActivity implements ErrorMessageAware, LoginAware, WorkStreamMemberDataAware {

    private static final String TAG = "RegisterTeamActivity";

    private ImageButton addTeamEmailButton;
    ViewGroup teamEmailContainer;
    EditText lastEmailEditText;
    List<String> errorMessages;
    ProgressDialog progressDialog;
    LayoutInflater inflater;
    Login login;
    WorkStreamMemberData workStreamMemberData;
    BrilaLorApplication application;
    private TextView skipButtonTextView;
    private EditText teamNameEditText;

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

        String message1= String.format(getString(R.string.test_register_team_message1), firstName);
        messageTextView.setText(message1);
        addTeamEmailButton.setOnClickListener(new RegisterTeamActivity$1(this));
        skipButtonTextView.setOnClickListener(new RegisterTeamActivity$2(this));
    }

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

    Handler handler = new RegisterTeamActivity$4(this);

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

    @Override
    public void setSSOUrl(String ssoUrl) {
    }
}
